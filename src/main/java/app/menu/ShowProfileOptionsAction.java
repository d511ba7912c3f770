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
    private final StyleSheet style;
    private ProfileSettingsMenus outer;
    
    ShowProfileOptionsAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet style) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.style = style;
    }

    public final void perform() {
        screen.pushMenu(ProfileSettingsMenus.createProfileOptionsMenu(outer, screen, callback, style));
    }

}
