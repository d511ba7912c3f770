/*
 * Pushes a file menu built from a BookFile's key and file name, just as ShowDetailsAction does;
 * the menu is made anew on each run.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.BookFile;

final class ShowGenreAction implements Action {
    private final MenuView context;
    private final Action next;
    private final BookFile item;
    private FileSystemMenu service;

    ShowGenreAction(FileSystemMenu service, MenuView context, Action next, BookFile item) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.item = item;
    }

    public final void perform() {
        this.context.pushMenu(this.service.fileMenu(this.context, this.next, item.key, item.fileName));
    }
}
