/*
 * The way back to a profile's options: builds them again, so a new picture or name shows, and
 * slides them in.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class BackToProfileOptionsAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private final StyleSheet style;
    private ProfileSettingsMenus outer;
    
    BackToProfileOptionsAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet style) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.style = style;
    }

    public final void perform() {
        screen.popMenu(ProfileSettingsMenus.createProfileOptionsMenu(outer, screen, callback, style));
    }

}
