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

final class ImportFileAction implements Action {
    private final FileEntry item;
    private final Book book;
    private final BookStore library;

    ImportFileAction(AddToLibraryAction owner, FileEntry item, Book book, BookStore library) {
        this.item = item;
        this.book = book;
        this.library = library;
    }

    public final void perform() {
        new BookImporter().importBook(item, this.book);
        // Set only after importBook returns, so a throwing import leaves the version at the 0 that
        // AddToLibraryAction gave it.
        this.book.importState = 1;
        this.library.addBook(this.book);
    }
}
