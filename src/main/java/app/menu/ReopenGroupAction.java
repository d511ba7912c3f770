/*
 * The way back to the sections of one group: pops to them, worked out anew from the books.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.NamedRef;
import model.Action;

final class ReopenGroupAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final NamedRef group;
    private final Action callback;

    ReopenGroupAction(LibraryMenu form, MenuView screen, NamedRef group, Action callback) {
        this.form = form; this.screen = screen; this.group = group; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createGroupBooksMenu(form, group, screen, callback));
    }

}
