/*
 * Builds the add-book menu on each run and hands it to popMenu on the MenuView, with the follow-up
 * action passed along to that menu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToAddBookMenuAction implements Action {
    private final MenuView screen;
    private final Action back;
    private FileSystemMenu owner;

    BackToAddBookMenuAction(FileSystemMenu owner, MenuView screen, Action back) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
    }

    public final void perform() {
        this.screen.popMenu(this.owner.addBookMenu(this.screen, this.back));
    }
}
