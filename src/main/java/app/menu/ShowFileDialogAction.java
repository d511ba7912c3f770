/*
 * Pushes the folder menu of a folder inside an archive; the menu is built on each run from the
 * folder's entries.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class ShowFileDialogAction implements Action {
    private final MenuView context;
    private final Action next;
    private final FileEntry item;
    private FileSystemMenu service;

    ShowFileDialogAction(FileSystemMenu service, MenuView context, Action next, FileEntry item) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.item = item;
    }

    public final void perform() {
        this.context.pushMenu(FileSystemMenu.folderMenuFor(this.service, this.context, this.next, this.item));
    }
}
