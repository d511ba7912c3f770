/*
 * Builds the jump menu for a Book through BookMenuFactory on each run and hands it to replaceMenu,
 * passing the follow-up action along to the new menu.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

final class ReopenGoToMenuAction implements Action {
    private final MenuView screen;
    private final Book book;
    private final Action back;
    private BookMenuFactory owner;

    ReopenGoToMenuAction(BookMenuFactory owner, MenuView screen, Book book, Action back) {
        this.owner = owner;
        this.screen = screen;
        this.book = book;
        this.back = back;
    }

    public final void perform() {
        this.screen.replaceMenu(BookMenuFactory.buildJumpMenu(this.owner, this.screen, this.book, this.back));
    }
}
