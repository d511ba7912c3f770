/*
 * Imports a file that is not FB2 into its placeholder Book (a TXT book keeps its file name as
 * title), then marks it version 1 and stores it again.
 */
package app.menu;

import app.manager.BookStore;
import app.model.book.Book;
import f.manager.importer.BookImporter;
import model.Action;
import model.BookFile;

final class BookImportTask implements Action {
    private final BookFile item;
    private final Book task;
    private final BookStore holder;

    BookImportTask(ImportBookAction owner, BookFile item, Book task, BookStore holder) {
        this.item = item;
        this.task = task;
        this.holder = holder;
    }

    public final void perform() {
        new BookImporter().importBook(item, this.task);
        this.task.version = 1;
        this.holder.addBook(this.task);
    }
}
