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
    private final StyleSheet style;
    private ProfileSettingsMenus outer;
    
    ShowBookStylesAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet style) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.style = style;
    }

    public final void perform() {
        screen.pushMenu(ProfileSettingsMenus.createBookStylesMenu(outer, screen, callback, style));
    }

}
