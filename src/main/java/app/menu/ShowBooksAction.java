/*
 * Builds the jump menu for a Book through BookMenuFactory on each run and hands it to replaceMenu,
 * passing the follow-up action along to the new menu.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

final class ShowBooksAction implements Action {
    private final MenuView context;
    private final Book step;
    private final Action next;
    private BookMenuFactory service;

    ShowBooksAction(BookMenuFactory service, MenuView context, Book step, Action next) {
        this.service = service;
        this.context = context;
        this.step = step;
        this.next = next;
    }

    public final void perform() {
        this.context.replaceMenu(BookMenuFactory.buildJumpMenu(this.service, this.context, this.step, this.next));
    }
}
