/*
 * Opens the editor of one text style of a profile.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;
import model.TextStyle;

final class ShowTextStyleAction implements Action {

    private final MenuView screen;
    private final Action callback;
    /**
     * The style to edit, kept alongside the profile; both are passed to the editor menu.
     */
    private final TextStyle style;
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    ShowTextStyleAction(ProfileSettingsMenus outer, MenuView screen, Action callback, TextStyle style, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.style = style; this.profile = profile;
    }

    public final void perform() {
        // Each run builds a new editor menu from the stored values and pushes it onto the screen,
        // with the callback as its way back.
        screen.pushMenu(ProfileSettingsMenus.createStyleMenu(outer, screen, callback, style, profile));
    }

}
