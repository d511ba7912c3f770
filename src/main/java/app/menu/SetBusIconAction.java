/*
 * Icon-picker listener: writes "bus" into the profile's icon field, saves the profile through
 * ProfileStore.instance, and then runs the callback it was given.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetBusIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetBusIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "bus";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
