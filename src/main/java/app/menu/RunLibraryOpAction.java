/*
 * Opens a Book through BookMenuFactory.openBook with ImageInfo options fixed when the action was
 * made; unlike SetFullProgressAction or ResetProgressAction it builds no options of its own, so
 * the caller decides them.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class RunLibraryOpAction implements Action {
    private final MenuView context;
    private final Book step;
    private final ImageInfo options;
    private final Action next;
    private BookMenuFactory service;

    RunLibraryOpAction(BookMenuFactory service, MenuView context, Book step, ImageInfo options, Action next) {
        this.service = service;
        this.context = context;
        this.step = step;
        this.options = options;
        this.next = next;
    }

    public final void perform() {
        BookMenuFactory.openBook(this.service, this.context, this.step, this.options, this.next);
    }
}
