/*
 * Pushes the list of all authors.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowAuthorsAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ShowAuthorsAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllAuthorsMenu(form, screen, callback));
    }

}
