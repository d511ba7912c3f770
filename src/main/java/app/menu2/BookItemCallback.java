package app.menu2;

import app.menu.FileSystemMenu;
import app.menu.ItemHandler;
import model.Action;
import model.FileEntry;

/**
 * Draws a folder menu for a chosen book through the outer action's view.
 */
final class BookItemCallback implements ItemHandler {
	private OpenBookAction outer;
	private final FileSystemMenu builder;

	BookItemCallback(OpenBookAction outer,
			FileSystemMenu builder) {
		this.outer = outer;
		this.builder = builder;
	}

	public final void handle(FileEntry book, Action point) {
		this.outer.controller.pushMenu(this.builder.createFolderMenu(outer.controller, book, point));
	}
}
