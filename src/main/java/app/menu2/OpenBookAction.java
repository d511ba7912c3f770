package app.menu2;

import app.menu.FileSystemMenu;
import app.ui.ListMenu;
import model.Action;

final class OpenBookAction implements Action {
	final MenuView controller;

	OpenBookAction(MenuView controller) {
		this.controller = controller;
	}

	public final void perform() {
		// Ignored while the book button is busy; otherwise the button is selected and the file
		// menu is built.
		if (MenuView.getBookButton(controller).selected) {
			return;
		}
		MenuView.selectFooterButton(controller, MenuView.getBookButton(controller));
		final FileSystemMenu castedBook = new FileSystemMenu();
		// The callback builds the folder menu with this same builder when a book item is handled.
		castedBook.setFileHandler(
				new BookItemCallback(this, castedBook));

		ListMenu books = castedBook.addBookMenu(controller, null);
		controller.resetMenu(books);
	}
}
