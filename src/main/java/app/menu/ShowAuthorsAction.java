/*
 * Pushes the list of all authors.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowAuthorsAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    /**
     * The constructor only stores its arguments and builds nothing, so one instance can be reused
     * and each run of perform pushes a newly created authors menu.
     */
    ShowAuthorsAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllAuthorsMenu(libraryMenu, screen, callback));
    }

}
