/*
 * Selects the footer book button and resets the view to a file menu whose chosen files go to a
 * BookItemCallback; does nothing when that button is already selected.
 */
package app.menu2;

import app.menu.FileSystemMenu;
import app.ui.ListMenu;
import model.Action;

final class OpenAddBookMenuAction implements Action {
	final MenuView view;

	OpenAddBookMenuAction(MenuView view) {
		this.view = view;
	}

	public final void perform() {
		if (MenuView.getBookButton(view).selected) {
			return;
		}
		MenuView.selectFooterButton(view, MenuView.getBookButton(view));
		final FileSystemMenu fileMenu = new FileSystemMenu();
		fileMenu.setFileHandler(
				new BookItemCallback(this, fileMenu));

		ListMenu books = fileMenu.addBookMenu(view, null);
		view.resetMenu(books);
	}
}
