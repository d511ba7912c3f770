package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import model.Action;

/**
 * Action that, when run, rebuilds a bookmarks menu for one folder and swaps it into the view in
 * place of the current menu.
 */
final class MenuTask implements Action {
  private BookMenuFactory owner;
  private final MenuView target;
  private final Book folder;
  private final Action listener;

  MenuTask(BookMenuFactory owner, MenuView target, Book folder, Action listener) {
    this.owner = owner;
    this.target = target;
    this.folder = folder;
    this.listener = listener;
  }

  public final void perform() {
    // The menu is built at execution time, not at construction, so it reflects the folder's
    // contents when the user picks the item.
    this.target.replaceMenu(BookMenuFactory.buildBookmarksMenu(this.owner, this.target, this.folder, this.listener));
  }
}
