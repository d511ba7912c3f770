/*
 * Pushes the list of the books filed under one genre; the callback leads back to the genres.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.CatalogEntry;

final class ShowGenreBooksAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final CatalogEntry genre;
    private final Action callback;

    ShowGenreBooksAction(LibraryMenu libraryMenu, MenuView screen, CatalogEntry genre, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.genre = genre; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(libraryMenu, genre.getBooks(), screen, callback));
    }

}
