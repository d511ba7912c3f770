/*
 * Adds a placeholder Book for a chosen file to the library straight away, then queues an import
 * task through TaskManager: FinishImportAction, with BookRefreshTask on failure, for FB2 files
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

final class ImportBookAction implements Action {
    private final FileEntry item;
    private final BookStore library;
    private final Action next;

    ImportBookAction(FileSystemMenu owner, FileEntry item, BookStore library, Action next) {
        this.item = item;
        this.library = library;
        this.next = next;
    }

    public final void perform() {
        Task taskHolder;
        Book task = new Book();
        // importState 0 marks the book as not yet imported; FinishImportAction raises it to 1 after
        // importing.
        task.importState = 0;
        task.title = item.fileName;
        task.setFileName(item.path);
        // The book is in the library before the import is queued, so it is present there even if
        // the import later fails.
        this.library.addBook(task);

        if (item.isFb2()) {
            FinishImportAction importer = new FinishImportAction(this, this.item, task, this.library);
            BookRefreshTask refresh = new BookRefreshTask(this, this.library, task);
            taskHolder = new Task();
            String str1 = I18n.get("importing");
            str1 = String.valueOf(str1) + " " + item.fileName;
            taskHolder.setJob(importer);
            taskHolder.setErrorHandler(refresh);
            TaskManager.getInstance().addTask(taskHolder);
        } else {
            FinishImportAction importer = new FinishImportAction(this, this.item, task, this.library);
            BookRefreshTask refresh = new BookRefreshTask(this, this.library, task);
            taskHolder = new Task();
            String str1 = I18n.get("importing");
            str1 = String.valueOf(str1) + " " + item.fileName;
            taskHolder.setJob(importer);
            taskHolder.setErrorHandler(refresh);
            TaskManager.getInstance().addTask(taskHolder);
        }

        // next is optional and runs right after the task has been queued.
        if (this.next != null) {
            this.next.perform();
        }
    }
}
