package app.menu2;

import app.manager.ProfileStore;
import model.Action;
import model.StyleSheet;

final class DocumentItemAction implements Action {
	
	private MenuBuilder menu;
	private final StyleSheet document;

	
	DocumentItemAction(MenuBuilder menu, StyleSheet document) {
		super();
		this.menu = menu;
		this.document = document;
	}
	
	/**
	 * The current document must be set before reloading, since the reload works on the new current
	 * document.
	 */
	public final void perform() {
		ProfileStore.instance.setActiveProfile(document);
		MenuBuilder.getController(menu).reload();
	}

}
