/*
 * Icon-picker listener: stores "phone" as the profile's icon key, saves the profile through
 * ProfileStore.instance.saveProfile, and then runs the callback. The ProfileSettingsMenus argument is
 * not kept.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetPhoneIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetPhoneIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "phone";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
