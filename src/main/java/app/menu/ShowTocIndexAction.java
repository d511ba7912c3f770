/*
 * Pushes the list of the books of one author; the callback leads back to the authors.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.BookDescription;
import model.Action;

final class ShowTocIndexAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final BookDescription author;
    private final Action callback;

    ShowTocIndexAction(LibraryMenu form, MenuView screen, BookDescription author, Action callback) {
        this.form = form; this.screen = screen; this.author = author; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllBooksMenu(form, author.getBooks(), screen, callback));
    }

}
