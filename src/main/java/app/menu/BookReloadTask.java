/*
 * Runs when the import of a TXT or other file fails: the book stays in the library with its
 * file name as title, marked version 1 and stored again, so it no longer answers "not ready".
 */
package app.menu;

import app.manager.BookStore;
import app.model.book.Book;
import model.Action;

final class BookReloadTask implements Action {
    private final BookStore library;
    private final Book task;

    BookReloadTask(ImportBookAction owner, BookStore library, Book task) {
        this.library = library;
        this.task = task;
    }

    public final void perform() {
        this.task.version = 1;
        this.library.addBook(this.task);
    }
}
