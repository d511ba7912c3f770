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
import model.FileEntry;
import model.Task;
import lang.I18n;

final class AddToLibraryAction implements Action {
    private final FileEntry item;
    private final BookStore library;
    private final Action back;

    AddToLibraryAction(FileSystemMenu owner, FileEntry item, BookStore library, Action back) {
        this.item = item;
        this.library = library;
        this.back = back;
    }

    public final void perform() {
        Task task;
        Book book = new Book();
        // importState 0 marks the book as not yet imported; ImportFileAction raises it to 1 after
        // importing.
        book.importState = 0;
        book.title = item.fileName;
        book.setFileName(item.path);
        // The book is in the library before the import is queued, so it is present there even if
        // the import later fails.
        this.library.addBook(book);

        if (item.isFb2()) {
            ImportFileAction importer = new ImportFileAction(this, this.item, book, this.library);
            ImportFailedAction onFailure = new ImportFailedAction(this, this.library, book);
            task = new Task();
            String str1 = I18n.get("importing");
            str1 = String.valueOf(str1) + " " + item.fileName;
            task.setJob(importer);
            task.setErrorHandler(onFailure);
            TaskManager.getInstance().addTask(task);
        } else {
            ImportFileAction importer = new ImportFileAction(this, this.item, book, this.library);
            ImportFailedAction onFailure = new ImportFailedAction(this, this.library, book);
            task = new Task();
            String str1 = I18n.get("importing");
            str1 = String.valueOf(str1) + " " + item.fileName;
            task.setJob(importer);
            task.setErrorHandler(onFailure);
            TaskManager.getInstance().addTask(task);
        }

        // back is optional and runs right after the task has been queued.
        if (this.back != null) {
            this.back.perform();
        }
    }
}
