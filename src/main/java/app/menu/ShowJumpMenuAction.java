/*
 * The way back to the genres: pops to the list of all genres built anew.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowJumpMenuAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ShowJumpMenuAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createAllGenresMenu(form, screen, callback));
    }

}
