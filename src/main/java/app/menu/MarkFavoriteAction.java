/*
 * Sets a StyleSheet's icon to "heart", saves it, then runs the follow-up action; next is called
 * without a null check, so it must be set.
 */
package app.menu;

import model.Action;
import model.StyleSheet;
import app.manager.Settings;

final class MarkFavoriteAction implements Action {
    private final StyleSheet book;
    private final Action next;

    MarkFavoriteAction(ProfileSettingsMenus owner, StyleSheet book, Action next) {
        this.book = book;
        this.next = next;
    }

    public final void perform() {
        book.iconName = "heart";
        Settings.instance.saveProfile(book);
        this.next.perform();
    }
}
