/*
 * The way back to the library: pops to a library menu built anew by the stored LibraryMenu, so its
 * counts show the library as it is now, with the callback as its own way back.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToLibraryMenuAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    BackToLibraryMenuAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(libraryMenu.createLibraryMenu(screen, callback));
    }

}
