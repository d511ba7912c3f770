/*
 * Follow-up step for ContinueReadingAction: replaces the current menu with a new book menu, built by
 * the factory reached through owner.owner, for the stored screen, callback and book.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;

final class ReopenBookMenuAction implements Action {

    private ContinueReadingAction owner;
    private final MenuView screen;
    private final Action callback;
    private final Book book;
    
    ReopenBookMenuAction(ContinueReadingAction owner, MenuView screen, Action callback, Book book) {
        this.owner = owner; this.screen = screen; this.callback = callback; this.book = book;
    }

    public final void perform() {
        screen.replaceMenu(owner.owner.createBookMenu(screen, callback, book));
    }

}
