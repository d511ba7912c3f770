/*
 * Runs the BookImporter on a file into an existing Book, then marks it importState 1 and adds it to
 * the BookStore.
 */
package app.menu;

import app.manager.BookStore;
import f.manager.importer.BookImporter;
import model.Action;
import model.FileEntry;
import app.model.book.Book;

final class FinishImportAction implements Action {
    private final FileEntry item;
    private final Book task;
    private final BookStore holder;

    FinishImportAction(ImportBookAction owner, FileEntry item, Book task, BookStore holder) {
        this.item = item;
        this.task = task;
        this.holder = holder;
    }

    public final void perform() {
        new BookImporter().importBook(item, this.task);
        // Set only after importBook returns, so a throwing import leaves the version at the 0 that
        // ImportBookAction gave it.
        this.task.importState = 1;
        this.holder.addBook(this.task);
    }
}
