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
import model.BookFile;

final class DeleteFileAction implements Action {
    private final BookFile item;
    private final Action callback;

    DeleteFileAction(ConfirmDeleteFileAction outer, BookFile item, Action callback) {
        this.item = item;
        this.callback = callback;
    }

    public final void perform() {
        try {
            FileConnection connection = (FileConnection) Connector.open(this.item.key, Connector.READ_WRITE);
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
