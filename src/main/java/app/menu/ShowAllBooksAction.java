/*
 * Pushes the list of all books in the store of the stored LibraryMenu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowAllBooksAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    ShowAllBooksAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(libraryMenu, libraryMenu.library.getBooks(), screen, callback));
    }

}
