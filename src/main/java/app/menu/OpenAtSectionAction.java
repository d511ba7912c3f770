/*
 * Opens a Book through BookMenuFactory.openBook with ImageInfo place fixed when the action was
 * made; unlike GoToEndAction or ReadFromStartAction it builds no place of its own, so
 * the caller decides it.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;

final class OpenAtSectionAction implements Action {
    private final MenuView screen;
    private final Book book;
    private final ImageInfo place;
    private final Action onClose;
    private BookMenuFactory owner;

    OpenAtSectionAction(BookMenuFactory owner, MenuView screen, Book book, ImageInfo place, Action onClose) {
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
