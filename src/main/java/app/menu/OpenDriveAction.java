/*
 * Pushes the folder menu of one drive, passing its key and file name; the menu is built on each
 * run from the drive's fields at that moment.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.BookFile;

final class OpenDriveAction implements Action {
    private final MenuView screen;
    private final Action back;
    private final BookFile drive;
    private FileSystemMenu owner;

    OpenDriveAction(FileSystemMenu owner, MenuView screen, Action back, BookFile drive) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
        this.drive = drive;
    }

    public final void perform() {
        this.screen.pushMenu(this.owner.folderMenu(this.screen, this.back, drive.key, this.drive.fileName));
    }
}
