/*
 * Pushes the list of the books filed under one genre; the callback leads back to the genres.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.CatalogEntry;

final class ShowHeaderListAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final CatalogEntry genre;
    private final Action callback;

    ShowHeaderListAction(LibraryMenu form, MenuView screen, CatalogEntry genre, Action callback) {
        this.form = form; this.screen = screen; this.genre = genre; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(form, genre.getBooks(), screen, callback));
    }

}
