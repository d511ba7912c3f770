/*
 * Draws the bookmarks menu that BookMenuFactory.buildBookmarksMenu returns for the stored book.
 * The owner factory, the screen and the callback go to the builder unchanged.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;

final class ShowBookmarksAction implements Action {

    private BookMenuFactory owner;
    private final MenuView screen;
    private final Book book;
    private final Action callback;

    ShowBookmarksAction(BookMenuFactory owner, MenuView screen, Book book, Action callback) {
        this.owner = owner; this.screen = screen; this.book = book; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(BookMenuFactory.buildBookmarksMenu(owner, screen, book, callback));
    }

}
