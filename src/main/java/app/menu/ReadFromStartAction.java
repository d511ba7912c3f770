/*
 * Opens a Book through BookMenuFactory.openBook with a fresh ImageInfo whose percent is 0.0; a new
 * place is made on each run, so no earlier percent carries over.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class ReadFromStartAction implements Action {
    private final MenuView screen;
    private final Book book;
    private final Action onClose;
    private BookMenuFactory owner;

    ReadFromStartAction(BookMenuFactory owner, MenuView screen, Book book, Action onClose) {
        this.owner = owner;
        this.screen = screen;
        this.book = book;
        this.onClose = onClose;
    }

    public final void perform() {
        ImageInfo place;
        (place = new ImageInfo()).percent = 0.0;
        BookMenuFactory.openBook(this.owner, this.screen, this.book, place, this.onClose);
    }
}
