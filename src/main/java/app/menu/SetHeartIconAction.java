/*
 * Sets a StyleSheet's icon to "heart", saves it, then runs the follow-up action; next is called
 * without a null check, so it must be set.
 */
package app.menu;

import model.Action;
import model.StyleSheet;
import app.manager.ProfileStore;

final class SetHeartIconAction implements Action {
    private final StyleSheet profile;
    private final Action next;

    SetHeartIconAction(ProfileSettingsMenus owner, StyleSheet profile, Action next) {
        this.profile = profile;
        this.next = next;
    }

    public final void perform() {
        profile.iconName = "heart";
        ProfileStore.instance.saveProfile(profile);
        this.next.perform();
    }
}
