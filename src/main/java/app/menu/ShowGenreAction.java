/*
 * Pushes a file menu built from a FileEntry's key and file name, just as ShowDetailsAction does;
 * the menu is made anew on each run.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.FileEntry;

final class ShowGenreAction implements Action {
    private final MenuView context;
    private final Action next;
    private final FileEntry item;
    private FileSystemMenu service;

    ShowGenreAction(FileSystemMenu service, MenuView context, Action next, FileEntry item) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.item = item;
    }

    public final void perform() {
        this.context.pushMenu(this.service.fileMenu(this.context, this.next, item.path, item.fileName));
    }
}
