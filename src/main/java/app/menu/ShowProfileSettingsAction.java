/*
 * Opens one profile's settings: text styles, background colour, light control.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ShowProfileSettingsAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private final StyleSheet style;
    private ProfileSettingsMenus outer;
    
    ShowProfileSettingsAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet style) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.style = style;
    }

    public final void perform() {
        screen.pushMenu(outer.createProfileMenu(screen, callback, style));
    }

}
