/*
 * Stores the integer picked in a SelectList as a StyleSheet's lightTimeoutMinutes (light duration), passes it
 * to Foliant.backlight only while the sheet is the active profile, and always saves it.
 */
package app.menu;

import f.Foliant;
import app.ui.SelectList;
import model.StyleSheet;
import app.manager.Settings;

final class ApplyLongSetting implements model.Action {
    private final SelectList source;
    private final StyleSheet book;

    ApplyLongSetting(ProfileSettingsMenus owner, SelectList source, StyleSheet book) {
        this.source = source;
        this.book = book;
    }

    public final void perform() {
        int n = ((Integer) this.source.layoutText()).intValue();
        book.lightTimeoutMinutes = n;
        if (book.active) {
            // setTimeout takes minutes as a long.
            Foliant.backlight.setTimeout((long)n);
        }
        Settings.instance.saveProfile(book);
    }
}
