/*
 * Adds a placeholder Book for a chosen file to the library straight away, then queues an import
 * task through TaskManager: ImportFileAction, with ImportFailedAction on failure, for FB2 files
 * and all others alike.
 */
package app.menu;

import app.manager.BookStore;
import app.manager.TaskManager;
import app.model.book.Book;
import model.Action;
import model.BookFile;
import model.StateHolder;
import lang.I18n;

final class AddToLibraryAction implements Action {
    private final BookFile item;
    private final BookStore library;
    private final Action back;

    AddToLibraryAction(FileSystemMenu owner, BookFile item, BookStore library, Action back) {
        this.item = item;
        this.library = library;
        this.back = back;
    }

    public final void perform() {
        StateHolder task;
        Book book = new Book();
        // Version 0 marks the book as not yet imported; ImportFileAction raises it to 1 after
        // importing.
        book.version = 0;
        book.title = item.fileName;
        book.setFileName(item.key);
        // The book is in the library before the import is queued, so it is present there even if
        // the import later fails.
        this.library.addBook(book);

        if (item.isFb2()) {
            ImportFileAction importer = new ImportFileAction(this, this.item, book, this.library);
            ImportFailedAction onFailure = new ImportFailedAction(this, this.library, book);
            task = new StateHolder();
            String str1 = I18n.get("importing");
            str1 = String.valueOf(str1) + " " + item.fileName;
            task.setPrimary(importer);
            task.setSecondary(onFailure);
            TaskManager.getInstance().addTask(task);
        } else {
            ImportFileAction importer = new ImportFileAction(this, this.item, book, this.library);
            ImportFailedAction onFailure = new ImportFailedAction(this, this.library, book);
            task = new StateHolder();
            String str1 = I18n.get("importing");
            str1 = String.valueOf(str1) + " " + item.fileName;
            task.setPrimary(importer);
            task.setSecondary(onFailure);
            TaskManager.getInstance().addTask(task);
        }

        // back is optional and runs right after the task has been queued.
        if (this.back != null) {
            this.back.perform();
        }
    }
}
