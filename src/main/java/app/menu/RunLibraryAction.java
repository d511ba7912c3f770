/*
 * Opens a Book with ImageInfo options captured at construction, making the same call as
 * RunLibraryOpAction; the same options object is passed on every run, so changes made to it before
 * a run take effect.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class RunLibraryAction implements Action {
    private final MenuView context;
    private final Book step;
    private final ImageInfo options;
    private final Action next;
    private BookMenuFactory service;

    RunLibraryAction(BookMenuFactory service, MenuView context, Book step, ImageInfo options, Action next) {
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
