/*
 * ItemHandler that, given a FileEntry root and a callback, draws that root's file menu using the
 * FileSystemMenu it was built with. It keeps the screen and the browser but not the outer action.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class ShowFileMenuHandler implements ItemHandler {

    private final MenuView screen;
    private final FileSystemMenu fileBrowserMenu;
    
    ShowFileMenuHandler(OpenFileBrowserAction outer, MenuView screen, FileSystemMenu fileBrowserMenu) {
        this.screen = screen; this.fileBrowserMenu = fileBrowserMenu;
    }

    public final void handle(FileEntry root, Action callback) {
        screen.pushMenu(fileBrowserMenu.createFileMenu(screen, root, callback));
    }

}
