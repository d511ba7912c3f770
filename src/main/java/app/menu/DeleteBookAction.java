/*
 * Removes the book from the library (BookStore.removeBook) and leaves its menu through the
 * callback, which builds the menu it returns to anew, so the book is gone from it.
 */
package app.menu;

import app.manager.BookStore;
import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

final class DeleteBookAction implements Action {

    private final MenuView screen;
    private final Book book;
    private final Action callback;

    DeleteBookAction(ConfirmDeleteBookAction outer, MenuView screen, Book book, Action callback) {
        this.screen = screen; this.book = book; this.callback = callback;
    }

    public final void perform() {
        BookStore.instance.removeBook(book);
        callback.perform();
    }

}
