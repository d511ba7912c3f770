/*
 * Draws the main settings menu from a new MainSettingsMenu on the stored screen and passes the
 * callback on; the HomeMenu argument is not kept.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowSettingsMenuAction implements Action {

    private final MenuView screen;
    private final Action callback;
    
    ShowSettingsMenuAction(HomeMenu outer, MenuView screen, Action callback) {
        this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        MainSettingsMenu settingsMenu = new MainSettingsMenu();
        screen.pushMenu(settingsMenu.createMainSettings(screen, callback));
    }

}
