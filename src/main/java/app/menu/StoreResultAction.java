/*
 * Copies the colour held by a ColorMenuBuilder into a StyleSheet and saves the sheet; getColor is
 * read at run time, so it records whatever was chosen by then.
 */
package app.menu;

import model.Action;
import model.StyleSheet;
import app.manager.Settings;

final class StoreResultAction implements Action {
    private final StyleSheet book;
    private final ColorMenuBuilder holder;

    StoreResultAction(ImportSequenceAction owner, StyleSheet book, ColorMenuBuilder holder) {
        this.book = book;
        this.holder = holder;
    }

    public final void perform() {
        this.book.backgroundColor = this.holder.getColor();
        Settings.instance.saveProfile(this.book);
    }
}
