/*
 * Opens the list of a profile's text styles.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ShowBookStylesAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    /**
     * outer is kept only so it can be handed to the static createBookStylesMenu; screen, callback
     * and profile go to that builder unchanged.
     */
    ShowBookStylesAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.profile = profile;
    }

    public final void perform() {
        // pushMenu leaves the current menu underneath, and the styles menu is built anew for the
        // stored profile on each run.
        screen.pushMenu(ProfileSettingsMenus.createBookStylesMenu(outer, screen, callback, profile));
    }

}
