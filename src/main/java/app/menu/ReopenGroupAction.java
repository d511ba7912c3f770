/*
 * The way back to the sections of one group: pops to them, worked out anew from the books.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.NamedRef;
import model.Action;

final class ReopenGroupAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final NamedRef group;
    private final Action callback;

    ReopenGroupAction(LibraryMenu libraryMenu, MenuView screen, NamedRef group, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.group = group; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createGroupSectionsMenu(libraryMenu, group, screen, callback));
    }

}
