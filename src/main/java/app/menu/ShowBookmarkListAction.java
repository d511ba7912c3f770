/*
 * Pushes the sections of one group; the callback leads back to the groups.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.NamedRef;
import model.Action;

final class ShowBookmarkListAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final NamedRef group;
    private final Action callback;

    ShowBookmarkListAction(LibraryMenu form, MenuView screen, NamedRef group, Action callback) {
        this.form = form; this.screen = screen; this.group = group; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createGroupBooksMenu(form, group, screen, callback));
    }

}
