package app.menu2;

import app.menu.MainSettingsMenu;
import model.Action;

final class OpenSettingsAction implements Action {
	private MenuView controller;

	OpenSettingsAction(MenuView controller) {
		this.controller = controller;
	}

	public final void perform() {
		// Ignored while the gears button is busy, so repeated taps do not rebuild the settings
		// menu.
		if (MenuView.getGearsButton(controller).selected) {
			return;
		}
		MenuView.selectFooterButton(controller, MenuView.getGearsButton(controller));

		MainSettingsMenu settingsMenu = new MainSettingsMenu();

		controller.resetMenu(settingsMenu.createMainSettings(controller, null));
	}
}
