/*
 * Handles a file chosen in the file browser: FileSystemMenu's OpenFileAction hands the chosen
 * FileEntry and the action that shows its folder again to the handler set with setFileHandler.
 */
package app.menu;

import model.Action;
import model.FileEntry;

public interface ItemHandler {
    void handle(FileEntry item, Action back);
}
