/*
 * Stores the integer picked in a SelectList as a StyleSheet's lineSpacing, passes it to
 * Foliant.lightSettings only while the sheet is enabled, and always saves the sheet.
 */
package app.menu;

import f.Foliant;
import app.ui.SelectList;
import model.StyleSheet;
import app.manager.Settings;

final class ApplyLongSetting implements f.ui.Action {
    private final SelectList source;
    private final StyleSheet book;

    ApplyLongSetting(ProfileSettingsMenus owner, SelectList source, StyleSheet book) {
        this.source = source;
        this.book = book;
    }

    public final void run() {
        int n = ((Integer) this.source.layoutText()).intValue();
        book.lineSpacing = n;
        if (book.enabled) {
            // The cast makes Java pick the long overload of apply, unlike the int call in
            // ApplyIntSetting.
            Foliant.lightSettings.apply((long)n);
        }
        Settings.instance.save(book);
    }
}
