/*
 * Pushes the list of all genres.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowAllGenresAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    ShowAllGenresAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        // A new genres menu is built on every run rather than once at construction; pushMenu
        // stacks it over the current menu, and the callback is passed on unchanged.
        screen.pushMenu(LibraryMenu.createAllGenresMenu(libraryMenu, screen, callback));
    }

}
