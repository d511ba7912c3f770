/*
 * Switches the menu view to the main settings menu unless the gears footer button is already
 * selected. It selects that button first and then resets the view's menu.
 */
package app.menu2;

import app.menu.MainSettingsMenu;
import model.Action;

final class OpenSettingsAction implements Action {
	private MenuView view;

	OpenSettingsAction(MenuView view) {
		this.view = view;
	}

	public final void perform() {
		if (MenuView.getGearsButton(view).selected) {
			return;
		}
		MenuView.selectFooterButton(view, MenuView.getGearsButton(view));

		MainSettingsMenu settingsMenu = new MainSettingsMenu();

		view.resetMenu(settingsMenu.createMainSettings(view, null));
	}
}
