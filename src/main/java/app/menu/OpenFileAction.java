/*
 * Hands a FileEntry and the follow-up action to the handler returned by the FileSystemMenu's
 * getFileHandler, looked up anew on each run.
 */
package app.menu;

import model.Action;
import model.FileEntry;

final class OpenFileAction implements Action {
    private final FileEntry item;
    private final Action back;
    private FileSystemMenu owner;

    OpenFileAction(FileSystemMenu owner, FileEntry item, Action back) {
        this.owner = owner;
        this.item = item;
        this.back = back;
    }

    public final void perform() {
        this.owner.getFileHandler().handle(item, this.back);
    }
}
