/*
 * Stores the integer picked in a SelectList as a StyleSheet's lightLevel (light intensity), passes
 * it to Foliant.backlight only while the sheet is the active profile, and always saves it.
 */
package app.menu;

import f.Foliant;
import app.ui.SelectList;
import model.StyleSheet;
import app.manager.Settings;

final class ApplyIntSetting implements model.Action {
    private final SelectList source;
    private final StyleSheet book;

    ApplyIntSetting(ProfileSettingsMenus owner, SelectList source, StyleSheet book) {
        this.source = source;
        this.book = book;
    }

    public final void perform() {
        // The selection must be an Integer; any other type throws ClassCastException before
        // anything changes.
        int n = ((Integer) this.source.layoutText()).intValue();
        book.lightLevel = n;
        if (book.active) {
            Foliant.backlight.setLevel(n);
        }
        Settings.instance.saveProfile(book);
    }
}
