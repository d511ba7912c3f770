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
    /**
     * The profile whose settings the pushed menu shows.
     */
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    ShowProfileSettingsAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.profile = profile;
    }

    public final void perform() {
        // Unlike the static factories used by the other actions here, this is an instance call on
        // outer, so outer must be non-null when perform runs or a NullPointerException is thrown.
        screen.pushMenu(outer.createProfileSettingsMenu(screen, callback, profile));
    }

}
