/*
 * Rebuilds the drives menu on each run and hands it to popMenu rather than pushMenu as
 * ShowDrivesAction does.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToDrivesAction implements Action {
    private final MenuView screen;
    private final Action back;
    private FileSystemMenu owner;

    BackToDrivesAction(FileSystemMenu owner, MenuView screen, Action back) {
        this.owner = owner;
        this.screen = screen;
        this.back = back;
    }

    public final void perform() {
        this.screen.popMenu(this.owner.drivesMenu(this.screen, this.back));
    }
}
