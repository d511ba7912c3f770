/*
 * Pushes the list of all groups.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowBookmarkJumpAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ShowBookmarkJumpAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(LibraryMenu.createAllGroupsMenu(form, screen, callback));
    }

}
