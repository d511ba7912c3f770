/*
 * The way back to one text style's editor: builds it again, so a new colour shows, and slides it
 * in.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;
import model.TextStyle;

final class BackToTextStyleAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private final TextStyle style;
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    BackToTextStyleAction(ProfileSettingsMenus outer, MenuView screen, Action callback, TextStyle style, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.style = style; this.profile = profile;
    }

    public final void perform() {
        screen.popMenu(ProfileSettingsMenus.createStyleMenu(outer, screen, callback, style, profile));
    }

}
