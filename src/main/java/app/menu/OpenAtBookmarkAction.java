/*
 * Opens a Book with ImageInfo place captured at construction, making the same call as
 * OpenAtSectionAction; the same place object is passed on every run, so changes made to it before
 * a run take effect.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class OpenAtBookmarkAction implements Action {
    private final MenuView screen;
    private final Book book;
    private final ImageInfo place;
    private final Action onClose;
    private BookMenuFactory owner;

    OpenAtBookmarkAction(BookMenuFactory owner, MenuView screen, Book book, ImageInfo place, Action onClose) {
        this.owner = owner;
        this.screen = screen;
        this.book = book;
        this.place = place;
        this.onClose = onClose;
    }

    public final void perform() {
        BookMenuFactory.openBook(this.owner, this.screen, this.book, this.place, this.onClose);
    }
}
