/*
 * Deletes a file through FileConnection, then runs the callback, which shows the folder again.
 * A file that cannot be deleted is only logged.
 */
package app.menu;

import app.popup.Log;
import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import model.Action;
import model.FileEntry;

final class DeleteFileAction implements Action {
    private final FileEntry item;
    private final Action callback;

    DeleteFileAction(ConfirmDeleteFileAction outer, FileEntry item, Action callback) {
        this.item = item;
        this.callback = callback;
    }

    public final void perform() {
        try {
            FileConnection connection = (FileConnection) Connector.open(this.item.path, Connector.READ_WRITE);
            try {
                connection.delete();
            } finally {
                connection.close();
            }
        } catch (IOException e) {
            Log.error("DeleteFileAction.perform", e);
        }
        this.callback.perform();
    }
}
