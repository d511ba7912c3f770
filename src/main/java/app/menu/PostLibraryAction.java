/*
 * Rebuilds the drives menu on each run and hands it to popMenu rather than pushMenu as
 * ShowLibraryAction does.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class PostLibraryAction implements Action {
    private final MenuView context;
    private final Action next;
    private FileSystemMenu service;

    PostLibraryAction(FileSystemMenu service, MenuView context, Action next) {
        this.service = service;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.popMenu(this.service.drivesMenu(this.context, this.next));
    }
}
