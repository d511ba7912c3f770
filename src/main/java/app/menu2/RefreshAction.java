package app.menu2;

import model.Action;

/**
 * Despite its name, performing it navigates back in the view.
 */
final class RefreshAction implements Action {
	private MenuView controller;

	RefreshAction(MenuView controller) {
		this.controller = controller;
	}

	public final void perform() {
		controller.back();
	}
}
