/*
 * The way back to the groups: pops to the list of all groups built anew.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToGroupsAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    BackToGroupsAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createAllGroupsMenu(libraryMenu, screen, callback));
    }

}
