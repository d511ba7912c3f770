/*
 * Hands a FileEntry and the follow-up action to runTask on the object returned by the
 * FileSystemMenu's getSettings, looked up anew on each run.
 */
package app.menu;

import model.Action;
import model.FileEntry;

final class RunTaskAction implements Action {
    private final FileEntry item;
    private final Action next;
    private FileSystemMenu service;

    RunTaskAction(FileSystemMenu service, FileEntry item, Action next) {
        this.service = service;
        this.item = item;
        this.next = next;
    }

    public final void perform() {
        this.service.getSettings().handle(item, this.next);
    }
}
