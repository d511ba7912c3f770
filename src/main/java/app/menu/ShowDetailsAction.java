/*
 * Pushes a file menu for one FileEntry, passing its key and file name; the menu is built on each
 * run from the item's fields at that moment.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class ShowDetailsAction implements Action {
    private final MenuView context;
    private final Action next;
    private final FileEntry item;
    private FileSystemMenu service;

    ShowDetailsAction(FileSystemMenu service, MenuView context, Action next, FileEntry item) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.item = item;
    }

    public final void perform() {
        this.context.pushMenu(this.service.fileMenu(this.context, this.next, item.path, this.item.fileName));
    }
}
