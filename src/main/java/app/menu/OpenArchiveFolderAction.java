/*
 * Pushes the folder menu of a folder inside an archive; the menu is built on each run from the
 * folder's entries.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class OpenArchiveFolderAction implements Action {
    private final MenuView screen;
    private final Action back;
    private final FileEntry folder;
    private FileSystemMenu owner;

    OpenArchiveFolderAction(FileSystemMenu owner, MenuView screen, Action back, FileEntry folder) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
        this.folder = folder;
    }

    public final void perform() {
        this.screen.pushMenu(FileSystemMenu.archiveFolderMenuFor(this.owner, this.screen, this.back, this.folder));
    }
}
