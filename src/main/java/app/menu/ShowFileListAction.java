/*
 * Rebuilds the folder menu of an archive folder on each run and hands it to popMenu, so going back
 * to that folder shows it as it is now.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class ShowFileListAction implements Action {
    private final MenuView context;
    private final Action next;
    private final FileEntry folder;
    private FileSystemMenu service;

    ShowFileListAction(FileSystemMenu service, MenuView context, Action next, FileEntry folder) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.folder = folder;
    }

    public final void perform() {
        this.context.popMenu(FileSystemMenu.folderMenuFor(this.service, this.context, this.next, this.folder));
    }
}
