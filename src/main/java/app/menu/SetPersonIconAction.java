/*
 * Icon-picker listener: sets the profile's icon key to "person", saves the profile through
 * ProfileStore.instance.saveProfile, and then runs the callback given at construction.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetPersonIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetPersonIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "person";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
