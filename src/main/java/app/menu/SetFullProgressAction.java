/*
 * Opens a Book through BookMenuFactory.openBook with a new ImageInfo whose percent is 100.0, the
 * fixed counterpart of ResetProgressAction's 0.0 and of SetDoubleValueAction's typed value.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class SetFullProgressAction implements Action {
    private final MenuView context;
    private final Book step;
    private final Action next;
    private BookMenuFactory service;

    SetFullProgressAction(BookMenuFactory service, MenuView context, Book step, Action next) {
        this.service = service;
        this.context = context;
        this.step = step;
        this.next = next;
    }

    public final void perform() {
        ImageInfo options;
        (options = new ImageInfo()).percent = 100.0;
        BookMenuFactory.openBook(this.service, this.context, this.step, options, this.next);
    }
}
