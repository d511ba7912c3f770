/*
 * Builds the content menu for a Book through BookMenuFactory on each run and hands it to
 * replaceMenu rather than pushMenu, with the follow-up action passed along to the new menu.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;
import app.ui.ListMenu;

final class ApplyLibraryAction implements Action {
    private final MenuView context;
    private final Book step;
    private final Action next;
    private BookMenuFactory service;

    ApplyLibraryAction(BookMenuFactory service, MenuView context, Book step, Action next) {
        this.service = service;
        this.context = context;
        this.step = step;
        this.next = next;
    }

    public final void perform() {
        ListMenu menu = BookMenuFactory.buildContentMenu(this.service, this.context, this.step, this.next);
        this.context.replaceMenu(menu);
    }
}
