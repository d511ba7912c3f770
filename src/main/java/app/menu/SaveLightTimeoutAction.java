/*
 * Stores the integer picked in a SelectList as a StyleSheet's lightTimeoutMinutes (light duration), passes it
 * to Foliant.backlight only while the sheet is the active profile, and always saves it.
 */
package app.menu;

import f.Foliant;
import app.ui.SelectList;
import model.StyleSheet;
import app.manager.ProfileStore;

final class SaveLightTimeoutAction implements model.Action {
    private final SelectList list;
    private final StyleSheet profile;

    SaveLightTimeoutAction(ProfileSettingsMenus owner, SelectList list, StyleSheet profile) {
        this.list = list;
        this.profile = profile;
    }

    public final void perform() {
        int n = ((Integer) this.list.getSelectedValue()).intValue();
        profile.lightTimeoutMinutes = n;
        if (profile.active) {
            // setTimeout takes minutes as a long.
            Foliant.backlight.setTimeout((long)n);
        }
        ProfileStore.instance.saveProfile(profile);
    }
}
