/*
 * Opens the menu of the last opened book from a new BookMenuFactory; the callback is the book
 * menu's way back.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

final class ShowLastBookMenuAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;
    private final Book book;

    ShowLastBookMenuAction(LibraryMenu libraryMenu, MenuView screen, Action callback, Book book) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback; this.book = book;
    }

    public final void perform() {
        screen.pushMenu(new BookMenuFactory().createBookMenu(screen, callback, book));
    }

}
