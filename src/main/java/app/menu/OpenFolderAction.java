/*
 * Pushes a folder menu built from a FileEntry's key and file name, just as OpenDriveAction does;
 * the menu is made anew on each run.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class OpenFolderAction implements Action {
    private final MenuView screen;
    private final Action back;
    private final FileEntry folder;
    private FileSystemMenu owner;

    OpenFolderAction(FileSystemMenu owner, MenuView screen, Action back, FileEntry folder) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
        this.folder = folder;
    }

    public final void perform() {
        this.screen.pushMenu(this.owner.folderMenu(this.screen, this.back, folder.path, folder.fileName));
    }
}
