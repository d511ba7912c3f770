/*
 * Opens the book through BookMenuFactory.openBook with the stored ImageInfo and hands it a
 * ReopenBookMenuAction as the next step.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;
import app.model.book.ImageInfo;

final class ContinueReadingAction implements Action {

    /**
     * Package-visible so that ReopenBookMenuAction can reach the factory through owner.owner to
     * rebuild the book menu.
     */
    final BookMenuFactory owner;
    private final MenuView screen;
    private final Book book;
    private final ImageInfo place;
    private final Action callback;

    ContinueReadingAction(BookMenuFactory owner, MenuView screen, Book book, ImageInfo place, Action callback) {
        this.owner = owner; this.screen = screen; this.book = book; this.place = place; this.callback = callback;
    }

    public final void perform() {
        // A new follow-up step is made on every run, with this action's screen, callback and book.
        ReopenBookMenuAction onClose = new ReopenBookMenuAction(this, screen, callback, book);
        BookMenuFactory.openBook(owner, screen, book, place, onClose);
    }

}
