/*
 * Builds the content menu for the stored book with BookMenuFactory's static buildContentMenu,
 * passing in the owner factory and the callback, and then draws it on the stored screen.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.model.book.Book;

final class ShowContentsAction implements Action {

    private BookMenuFactory owner;
    private final MenuView screen;
    private final Book book;
    private final Action callback;

    ShowContentsAction(BookMenuFactory owner, MenuView screen, Book book, Action callback) {
        this.owner = owner; this.screen = screen; this.book = book; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(BookMenuFactory.buildContentMenu(owner, screen, book, callback));
    }

}
