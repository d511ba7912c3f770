/*
 * The way back from a book menu to a list of books: pops to the list built anew from the stored
 * vector, less any book the library no longer holds, so a book deleted meanwhile is gone from it
 * even when the vector is a group section's own copy; the callback is the list's own way back.
 */
package app.menu;

import java.util.Vector;
import app.menu2.MenuView;
import model.Action;

final class BackToBookListAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Vector books;
    private final Action callback;

    BackToBookListAction(LibraryMenu libraryMenu, MenuView screen, Vector books, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.books = books; this.callback = callback;
    }

    public final void perform() {
        for (int i = books.size() - 1; i >= 0; i--) {
            if (!libraryMenu.library.getBooks().contains(books.elementAt(i))) {
                books.removeElementAt(i);
            }
        }
        screen.popMenu(LibraryMenu.createAllBooksMenu(libraryMenu, books, screen, callback));
    }

}
