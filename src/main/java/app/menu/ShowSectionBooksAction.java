/*
 * Pushes the list of the books of one section of a group; the callback leads back to the
 * sections.
 */
package app.menu;

import java.util.Vector;
import app.menu2.MenuView;
import model.Action;

final class ShowSectionBooksAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Vector books;
    private final Action callback;

    ShowSectionBooksAction(LibraryMenu libraryMenu, MenuView screen, Vector books, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.books = books; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(libraryMenu, books, screen, callback));
    }

}
