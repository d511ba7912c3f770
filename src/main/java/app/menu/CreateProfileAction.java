/*
 * Makes a new profile from the default settings, named with the text typed into the input,
 * saves it (it joins the profile list) and runs the callback.
 */
package app.menu;

import model.Action;
import app.ui.TextInput;
import app.manager.ProfileStore;
import model.StyleSheet;

final class CreateProfileAction implements Action {

    private final TextInput input;
    private final Action callback;
    
    CreateProfileAction(ProfileSettingsMenus outer, TextInput input, Action callback) {
        this.input = input; this.callback = callback;
    }

    public final void perform() {
        StyleSheet profile = new StyleSheet();
        profile.name = input.getText();
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
