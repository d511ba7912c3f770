/*
 * Uses popMenu with the all-authors menu built by LibraryMenu's static builder, passing the stored
 * LibraryMenu as the owner along with the screen and the callback.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToAuthorsAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;
    
    BackToAuthorsAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createAllAuthorsMenu(libraryMenu, screen, callback));
    }

}
