package app.menu2;

import app.menu.FileSystemMenu;
import app.menu.ItemHandler;
import model.Action;
import model.FileEntry;

/**
 * Draws a folder menu for a chosen item through the outer action's view.
 */
final class BookItemCallback implements ItemHandler {
	private OpenAddBookMenuAction outer;
	private final FileSystemMenu builder;

	BookItemCallback(OpenAddBookMenuAction outer,
			FileSystemMenu builder) {
		this.outer = outer;
		this.builder = builder;
	}

	public final void handle(FileEntry item, Action back) {
		this.outer.view.pushMenu(this.builder.createFileMenu(outer.view, item, back));
	}
}
