/*
 * Builds the drives menu on each run and pushes it onto the MenuView, passing the follow-up action
 * on so the new menu can use it.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowLibraryAction implements Action {
    private final MenuView context;
    private final Action next;
    private FileSystemMenu service;

    ShowLibraryAction(FileSystemMenu service, MenuView context, Action next) {
        this.service = service;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        context.pushMenu(this.service.drivesMenu(this.context, this.next));
    }
}
