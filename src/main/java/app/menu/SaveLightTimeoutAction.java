/*
 * Stores the integer picked in a SelectList as a StyleSheet's indent (light duration), passes it
 * to Foliant.lightSettings only while the sheet is the active profile, and always saves it.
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
        profile.indent = n;
        if (profile.justify) {
            // setTimeout takes minutes as a long.
            Foliant.lightSettings.setTimeout((long)n);
        }
        ProfileStore.instance.saveProfile(profile);
    }
}
