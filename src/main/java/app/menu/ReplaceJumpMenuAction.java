/*
 * The way back to the groups: pops to the list of all groups built anew.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ReplaceJumpMenuAction implements Action {

    private LibraryMenu form;
    private final MenuView screen;
    private final Action callback;

    ReplaceJumpMenuAction(LibraryMenu form, MenuView screen, Action callback) {
        this.form = form; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(LibraryMenu.createAllGroupsMenu(form, screen, callback));
    }

}
