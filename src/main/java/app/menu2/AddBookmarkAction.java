package app.menu2;

import model.Action;

/**
 * This action calls addBookmark (stores a bookmark) on the controller that MenuBuilder hands over.
 */
final class AddBookmarkAction implements Action {
    private MenuBuilder menuBuilder;

    AddBookmarkAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).addBookmark();
    }
}
