/*
 * Pushes the list of the books of one author; the callback leads back to the authors.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.BookDescription;
import model.Action;

final class ShowAuthorBooksAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final BookDescription author;
    private final Action callback;

    ShowAuthorBooksAction(LibraryMenu libraryMenu, MenuView screen, BookDescription author, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.author = author; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(libraryMenu, author.getBooks(), screen, callback));
    }

}
