/*
 * Clears the library of the stored LibraryMenu (books, their records, options and profiles) and
 * shows its library menu built anew, so every count reads 0.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class EraseLibraryAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    EraseLibraryAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        libraryMenu.library.clearAll();
        screen.setMenu(libraryMenu.createLibraryMenu(screen, callback));
    }

}
