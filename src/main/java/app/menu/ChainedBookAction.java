/*
 * Opens the book through BookMenuFactory.openBook with the stored ImageInfo and hands it a
 * ChainedBookStepAction as the next step.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;
import app.model.book.ImageInfo;

final class ChainedBookAction implements Action {

    /**
     * Package-visible so that ChainedBookStepAction can reach the factory through owner.owner to
     * rebuild the book menu.
     */
    final BookMenuFactory owner;
    private final MenuView screen;
    private final Book book;
    private final ImageInfo styles;
    private final Action callback;

    ChainedBookAction(BookMenuFactory owner, MenuView screen, Book book, ImageInfo styles, Action callback) {
        this.owner = owner; this.screen = screen; this.book = book; this.styles = styles; this.callback = callback;
    }

    public final void perform() {
        // A new follow-up step is made on every run, with this action's screen, callback and book.
        ChainedBookStepAction onReady = new ChainedBookStepAction(this, screen, callback, book);
        BookMenuFactory.openBook(owner, screen, book, styles, onReady);
    }

}
