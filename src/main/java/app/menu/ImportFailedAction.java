/*
 * Runs when an import fails: the book stays in the library with what was read before the
 * failure (at least its file name as title), marked importState 1 and stored again, so it no longer
 * answers "not ready".
 */
package app.menu;

import app.manager.BookStore;
import app.model.book.Book;
import model.Action;

final class ImportFailedAction implements Action {
    private final BookStore library;
    private final Book book;

    ImportFailedAction(AddToLibraryAction owner, BookStore library, Book book) {
        this.library = library;
        this.book = book;
    }

    public final void perform() {
        this.book.importState = 1;
        this.library.addBook(this.book);
    }
}
