package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

/**
 * Action that, when run, rebuilds a bookmarks menu for one book and swaps it into the view in
 * place of the current menu.
 */
final class ReopenBookmarksAction implements Action {
  private BookMenuFactory owner;
  private final MenuView screen;
  private final Book book;
  private final Action back;

  ReopenBookmarksAction(BookMenuFactory owner, MenuView screen, Book book, Action back) {
    this.owner = owner;
    this.screen = screen;
    this.book = book;
    this.back = back;
  }

  public final void perform() {
    // The menu is built at execution time, not at construction, so it reflects the book's
    // bookmarks when the user picks the item.
    this.screen.replaceMenu(BookMenuFactory.buildBookmarksMenu(this.owner, this.screen, this.book, this.back));
  }
}
