/*
 * Opens a Book through BookMenuFactory.openBook with a fresh ImageInfo whose percent is 0.0; a new
 * options object is made on each run, so no earlier percent carries over.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class ResetProgressAction implements Action {
    private final MenuView context;
    private final Book step;
    private final Action next;
    private BookMenuFactory service;

    ResetProgressAction(BookMenuFactory service, MenuView context, Book step, Action next) {
        this.service = service;
        this.context = context;
        this.step = step;
        this.next = next;
    }

    public final void perform() {
        ImageInfo options;
        (options = new ImageInfo()).percent = 0.0;
        BookMenuFactory.openBook(this.service, this.context, this.step, options, this.next);
    }
}
