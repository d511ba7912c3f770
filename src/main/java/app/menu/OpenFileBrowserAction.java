/*
 * Opens the file browser. A new FileSystemMenu gets a ShowFileMenuHandler as its handler before
 * its add-book menu is drawn, so that handler can later draw file menus from this same browser
 * instance.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class OpenFileBrowserAction implements Action {

    private final MenuView screen;
    private final Action callback;
    
    OpenFileBrowserAction(HomeMenu outer, MenuView screen, Action callback) {
        this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        FileSystemMenu fileBrowserMenu = new FileSystemMenu();
        fileBrowserMenu.setFileHandler(new ShowFileMenuHandler(this, screen, fileBrowserMenu));
        screen.pushMenu(fileBrowserMenu.addBookMenu(screen, callback));
    }

}
