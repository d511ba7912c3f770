/*
 * Builds the add-book menu on each run and hands it to popMenu on the MenuView, with the follow-up
 * action passed along to that menu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowAddBookMenuAction implements Action {
    private final MenuView context;
    private final Action next;
    private FileSystemMenu service;

    ShowAddBookMenuAction(FileSystemMenu service, MenuView context, Action next) {
        this.service = service;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.popMenu(this.service.addBookMenu(this.context, this.next));
    }
}
