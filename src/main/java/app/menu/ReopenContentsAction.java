/*
 * Builds the content menu for a Book through BookMenuFactory on each run and hands it to
 * replaceMenu rather than pushMenu, with the follow-up action passed along to the new menu.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

final class ReopenContentsAction implements Action {
    private final MenuView screen;
    private final Book book;
    private final Action back;
    private BookMenuFactory owner;

    ReopenContentsAction(BookMenuFactory owner, MenuView screen, Book book, Action back) {
        this.owner = owner;
        this.screen = screen;
        this.book = book;
        this.back = back;
    }

    public final void perform() {
        this.screen.replaceMenu(BookMenuFactory.buildContentMenu(this.owner, this.screen, this.book, this.back));
    }
}
