/*
 * Pushes the list of all groups.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowAllGroupsAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    ShowAllGroupsAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        // libraryMenu goes in as an explicit argument because createAllGroupsMenu is static; the
        // new menu gets the callback unchanged and is pushed over the current one rather than
        // replacing it.
        screen.pushMenu(LibraryMenu.createAllGroupsMenu(libraryMenu, screen, callback));
    }

}
