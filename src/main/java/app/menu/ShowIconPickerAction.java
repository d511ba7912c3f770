/*
 * Opens the nine pictures a profile can have.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ShowIconPickerAction implements Action {

    private final MenuView screen;
    private final Action callback;
    /**
     * The profile whose picture is being chosen; it is passed on to the picker menu and not
     * changed here.
     */
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    ShowIconPickerAction(ProfileSettingsMenus outer, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer; this.screen = screen; this.callback = callback; this.profile = profile;
    }

    public final void perform() {
        // The picker menu is built anew on every run through the static factory, using the stored
        // outer instance.
        screen.pushMenu(ProfileSettingsMenus.createIconPickerMenu(outer, screen, callback, profile));
    }

}
