/*
 * Pushes the list of all genres.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowRecentAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ShowRecentAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllGenresMenu(form, screen, callback));
    }

}
