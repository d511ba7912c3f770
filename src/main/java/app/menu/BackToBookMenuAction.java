/*
 * Calls popMenu with the owner factory's book menu for the stored book and passes the callback on.
 * Unlike ReopenBookMenuAction, it uses popMenu instead of replaceMenu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;

final class BackToBookMenuAction implements Action {

    private BookMenuFactory owner;
    private final MenuView screen;
    private final Action callback;
    private final Book book;
    
    BackToBookMenuAction(BookMenuFactory owner, MenuView screen, Action callback, Book book) {
        this.owner = owner; this.screen = screen; this.callback = callback; this.book = book;
    }

    public final void perform() {
        screen.popMenu(owner.createBookMenu(screen, callback, book));
    }

}
