/*
 * Opens a Book through BookMenuFactory.openBook with a new ImageInfo whose percent is 100.0, the
 * fixed counterpart of ReadFromStartAction's 0.0 and of GoToPercentAction's typed value.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class GoToEndAction implements Action {
    private final MenuView screen;
    private final Book book;
    private final Action onClose;
    private BookMenuFactory owner;

    GoToEndAction(BookMenuFactory owner, MenuView screen, Book book, Action onClose) {
        this.owner = owner;
        this.screen = screen;
        this.book = book;
        this.onClose = onClose;
    }

    public final void perform() {
        ImageInfo place;
        (place = new ImageInfo()).percent = 100.0;
        BookMenuFactory.openBook(this.owner, this.screen, this.book, place, this.onClose);
    }
}
