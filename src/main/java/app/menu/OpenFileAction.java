/*
 * Hands a BookFile and the follow-up action to the handler returned by the FileSystemMenu's
 * getFileHandler, looked up anew on each run.
 */
package app.menu;

import model.Action;
import model.BookFile;

final class OpenFileAction implements Action {
    private final BookFile item;
    private final Action back;
    private FileSystemMenu owner;

    OpenFileAction(FileSystemMenu owner, BookFile item, Action back) {
        this.owner = owner;
        this.item = item;
        this.back = back;
    }

    public final void perform() {
        this.owner.getFileHandler().handle(item, this.back);
    }
}
