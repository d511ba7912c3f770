/*
 * Builds the drives menu on each run and pushes it onto the MenuView, passing the follow-up action
 * on so the new menu can use it.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowDrivesAction implements Action {
    private final MenuView screen;
    private final Action back;
    private FileSystemMenu owner;

    ShowDrivesAction(FileSystemMenu owner, MenuView screen, Action back) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
    }

    public final void perform() {
        screen.pushMenu(this.owner.drivesMenu(this.screen, this.back));
    }
}
