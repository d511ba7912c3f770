/*
 * Opens the options of one profile: change settings, rename, picture, activate, delete.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ShowProfileOptionsAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private final StyleSheet profile;
    /**
     * Passed explicitly to the static factory that builds the options menu.
     */
    private ProfileSettingsMenus outer;
    
    ShowProfileOptionsAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.profile = profile;
    }

    public final void perform() {
        // Each run builds a new options menu for the stored profile and pushes it, passing the
        // callback along so that menu can lead back.
        screen.pushMenu(ProfileSettingsMenus.createProfileOptionsMenu(outer, screen, callback, profile));
    }

}
