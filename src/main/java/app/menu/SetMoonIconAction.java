package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class SetMoonIconAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    SetMoonIconAction(ProfileSettingsMenus outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        profile.iconName = "moon";
        ProfileStore.instance.saveProfile(profile);
        callback.perform();
    }

}
