/*
 * Builds a folder menu from the two stored strings and hands it to popMenu; the same folderMenu call
 * backs OpenDriveAction, which uses pushMenu and takes the strings from a FileEntry instead.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToFolderAction implements Action {
    private final MenuView screen;
    private final Action back;
    private final String folderKey;
    private final String folderTitle;
    private FileSystemMenu owner;

    BackToFolderAction(FileSystemMenu owner, MenuView screen, Action back, String folderKey, String folderTitle) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
        this.folderKey = folderKey;
        this.folderTitle = folderTitle;
    }

    public final void perform() {
        this.screen.popMenu(this.owner.folderMenu(this.screen, this.back, this.folderKey, this.folderTitle));
    }
}
