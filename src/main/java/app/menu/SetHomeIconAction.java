/*
 * Icon-picker listener: sets the profile's icon to "home", saves the changed profile through
 * ProfileStore.instance.saveProfile, and then runs the stored callback.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetHomeIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetHomeIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "home";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
