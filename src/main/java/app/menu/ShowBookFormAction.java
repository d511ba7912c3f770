/*
 * Uses popMenu with the all-authors menu built by LibraryMenu's static builder, passing the stored
 * LibraryMenu as the owner along with the screen and the callback.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowBookFormAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;
    
    ShowBookFormAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createAllAuthorsMenu(form, screen, callback));
    }

}
