/*
 * The activate entry of a profile's options: makes the profile the active one (the reader and
 * the backlight follow it) and runs the callback.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class ActivateProfileAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    ActivateProfileAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        ProfileStore.instance.setActiveProfile(profile);
        callback.perform();
    }

}
