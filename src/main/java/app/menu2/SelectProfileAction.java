package app.menu2;

import app.manager.ProfileStore;
import model.Action;
import model.StyleSheet;

final class SelectProfileAction implements Action {
	
	private MenuBuilder menu;
	private final StyleSheet profile;

	
	SelectProfileAction(MenuBuilder menu, StyleSheet profile) {
		super();
		this.menu = menu;
		this.profile = profile;
	}
	
	/**
	 * The current profile must be set before reloading, since the reload works on the new current
	 * profile.
	 */
	public final void perform() {
		ProfileStore.instance.setActiveProfile(profile);
		MenuBuilder.getController(menu).reload();
	}

}
