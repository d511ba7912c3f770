package app.menu2;

import java.util.Vector;

import app.menu.FileSystemMenu;
import model.Action;

final class OpenBookAction implements Action {
	final MenuView controller;

	OpenBookAction(MenuView controller) {
		this.controller = controller;
	}

	public final void perform() {
		// Ignored while the book button is busy; otherwise the button is selected and the file
		// menu is built.
		if (MenuView.getBookButton(controller).busy) {
			return;
		}
		MenuView.selectButton(controller, MenuView.getBookButton(controller));
		final FileSystemMenu castedBook = new FileSystemMenu();
		// The callback builds the folder menu with this same builder when a book item is handled.
		castedBook.setSettings(
				new BookItemCallback(this, castedBook));

		Vector books = castedBook.addBookMenu(controller, null);
		controller.resetMenu(books);
	}
}
