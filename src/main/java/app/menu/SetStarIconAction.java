/*
 * Icon-picker listener: sets the profile's icon key to "star", saves the profile through
 * ProfileStore.instance.saveProfile, and then runs the callback so the caller can move on.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetStarIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetStarIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "star";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
