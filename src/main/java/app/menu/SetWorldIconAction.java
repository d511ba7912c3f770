/*
 * Icon-picker listener: sets the profile's icon to "world", saves the profile with
 * ProfileStore.instance.saveProfile, and then runs the callback. It keeps only the profile and the
 * callback.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetWorldIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetWorldIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "world";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
