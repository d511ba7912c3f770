/*
 * Rebuilds the folder menu of an archive folder on each run and hands it to popMenu, so going back
 * to that folder shows it as it is now.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class BackToArchiveFolderAction implements Action {
    private final MenuView screen;
    private final Action back;
    private final FileEntry folder;
    private FileSystemMenu owner;

    BackToArchiveFolderAction(FileSystemMenu owner, MenuView screen, Action back, FileEntry folder) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
        this.folder = folder;
    }

    public final void perform() {
        this.screen.popMenu(FileSystemMenu.archiveFolderMenuFor(this.owner, this.screen, this.back, this.folder));
    }
}
