/*
 * Renames a profile to the text typed into the input, saves it and shows its options again under
 * the new name.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.TextInput;
import app.manager.ProfileStore;
import model.StyleSheet;

final class RenameProfileAction implements Action {

    private final StyleSheet profile;
    private final TextInput input;
    private final MenuView screen;
    private final Action callback;
    private ProfileSettingsMenus outer;
    
    RenameProfileAction(ProfileSettingsMenus outer, StyleSheet profile, TextInput input, MenuView screen, Action callback) {
        this.outer = outer; this.profile = profile; this.input = input; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        profile.name = input.getText();
        ProfileStore.instance.saveProfile(profile);
        screen.replaceMenu(ProfileSettingsMenus.createProfileOptionsMenu(outer, screen, callback, profile));
    }

}
