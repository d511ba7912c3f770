/*
 * Pushes the folder menu of one drive, passing its key and file name; the menu is built on each
 * run from the drive's fields at that moment.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class OpenDriveAction implements Action {
    private final MenuView screen;
    private final Action back;
    private final FileEntry drive;
    private FileSystemMenu owner;

    OpenDriveAction(FileSystemMenu owner, MenuView screen, Action back, FileEntry drive) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
        this.drive = drive;
    }

    public final void perform() {
        this.screen.pushMenu(this.owner.folderMenu(this.screen, this.back, drive.path, this.drive.fileName));
    }
}
