/*
 * Pushes the list of all books in the store of the stored LibraryMenu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowLibraryListAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ShowLibraryListAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(form, form.library.getBooks(), screen, callback));
    }

}
