/*
 * The way back to the genres: pops to the list of all genres built anew.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToGenresAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    BackToGenresAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createAllGenresMenu(libraryMenu, screen, callback));
    }

}
