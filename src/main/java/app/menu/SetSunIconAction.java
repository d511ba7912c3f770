package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetSunIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetSunIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "sun";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
