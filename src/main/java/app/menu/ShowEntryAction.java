/*
 * The way back to the library: pops to a library menu built anew by the stored LibraryMenu, so its
 * counts show the library as it is now, with the callback as its own way back.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowEntryAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ShowEntryAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(form.createLibraryMenu(screen, callback));
    }

}
