/*
 * Draws the jump menu that BookMenuFactory's static buildJumpMenu builds for the stored book,
 * passing the owner factory, the screen and the callback through unchanged.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;

final class ShowGoToMenuAction implements Action {

    private BookMenuFactory owner;
    private final MenuView screen;
    private final Book book;
    private final Action callback;

    ShowGoToMenuAction(BookMenuFactory owner, MenuView screen, Book book, Action callback) {
        this.owner = owner; this.screen = screen; this.book = book; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(BookMenuFactory.buildJumpMenu(owner, screen, book, callback));
    }

}
