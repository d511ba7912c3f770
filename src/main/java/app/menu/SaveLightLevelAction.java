/*
 * Stores the integer picked in a SelectList as a StyleSheet's lightLevel (light intensity), passes
 * it to Foliant.backlight only while the sheet is the active profile, and always saves it.
 */
package app.menu;

import f.Foliant;
import app.ui.SelectList;
import model.StyleSheet;
import app.manager.ProfileStore;

final class SaveLightLevelAction implements model.Action {
    private final SelectList list;
    private final StyleSheet profile;

    SaveLightLevelAction(ProfileSettingsMenus owner, SelectList list, StyleSheet profile) {
        this.list = list;
        this.profile = profile;
    }

    public final void perform() {
        // The selection must be an Integer; any other type throws ClassCastException before
        // anything changes.
        int n = ((Integer) this.list.getSelectedValue()).intValue();
        profile.lightLevel = n;
        if (profile.active) {
            Foliant.backlight.setLevel(n);
        }
        ProfileStore.instance.saveProfile(profile);
    }
}
