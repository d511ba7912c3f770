/*
 * Selects the view's library footer button and resets the view to a newly built library menu.
 */
package app.menu2;

import app.menu.LibraryMenu;
import model.Action;

final class OpenLibraryMenuAction implements Action {
	private MenuView view;

	OpenLibraryMenuAction(MenuView view) {
		this.view = view;
	}

	public final void perform() {
		// An already selected library button leaves the current menu untouched.
		if (MenuView.getLibraryButton(view).selected) {
			return;
		}
		MenuView.selectFooterButton(view, MenuView.getLibraryButton(view));
		view.resetMenu(new LibraryMenu().createLibraryMenu(view, null));
	}
}
