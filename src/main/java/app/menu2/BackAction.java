package app.menu2;

import model.Action;

/**
 * Performing it navigates back in the view.
 */
final class BackAction implements Action {
	private MenuView view;

	BackAction(MenuView view) {
		this.view = view;
	}

	public final void perform() {
		view.back();
	}
}
