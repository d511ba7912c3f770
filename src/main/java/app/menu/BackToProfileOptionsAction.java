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
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    BackToProfileOptionsAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.profile = profile;
    }

    public final void perform() {
        screen.popMenu(ProfileSettingsMenus.createProfileOptionsMenu(outer, screen, callback, profile));
    }

}
