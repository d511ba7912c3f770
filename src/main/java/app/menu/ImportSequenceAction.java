/*
 * Opens a colour chooser for a StyleSheet: a new ColorMenuBuilder is made on each run and shared
 * with a StoreResultAction, so the colour picked in that menu is what gets saved, and the menu
 * starts from the sheet's current colour.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ImportSequenceAction implements Action {
    private final MenuView context;
    private final Action next;
    private final StyleSheet book;

    ImportSequenceAction(ProfileSettingsMenus service, MenuView context, Action next, StyleSheet book) {
        this.context = context;
        this.next = next;
        this.book = book;
    }

    public final void perform() {
        ColorMenuBuilder holder = new ColorMenuBuilder();
        StoreResultAction action = new StoreResultAction(this, this.book, holder);
        context.pushMenu(holder.createColorMenu(action, this.next, this.context, this.book.backgroundColor));
    }
}
