package app.menu2;

import app.menu.LibraryMenu;
import model.Action;

final class OpenBookmarkAction implements Action {
	private MenuView controller;

	OpenBookmarkAction(MenuView controller) {
		this.controller = controller;
	}

	public final void perform() {
		// While the library button is busy the tap is ignored, which stops a second load from
		// starting.
		if (MenuView.getLibraryButton(controller).selected) {
			return;
		}
		MenuView.selectFooterButton(controller, MenuView.getLibraryButton(controller));
		controller.resetMenu(new LibraryMenu().createLibraryMenu(controller, null));
	}
}
