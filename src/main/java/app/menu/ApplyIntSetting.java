/*
 * Stores the integer picked in a SelectList as a StyleSheet's fontSize, passes it to
 * Foliant.lightSettings only while the sheet is enabled, and always saves the sheet.
 */
package app.menu;

import f.Foliant;
import app.ui.SelectList;
import model.StyleSheet;
import app.manager.Settings;

final class ApplyIntSetting implements f.ui.Action {
    private final SelectList source;
    private final StyleSheet book;

    ApplyIntSetting(ProfileSettingsMenus owner, SelectList source, StyleSheet book) {
        this.source = source;
        this.book = book;
    }

    public final void run() {
        // The selection must be an Integer; any other type throws ClassCastException before
        // anything changes.
        int n = ((Integer) this.source.layoutText()).intValue();
        book.fontSize = n;
        if (book.enabled) {
            Foliant.lightSettings.apply(n);
        }
        Settings.instance.save(book);
    }
}
