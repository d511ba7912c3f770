/*
 * Asks whether to delete a file: the yes button deletes it and runs the follow-up action, which
 * shows the folder again; the no button only closes the dialog.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import app.popup.MessageDialog;
import lang.I18n;
import model.Action;
import model.FileEntry;
import model.Button;

final class ConfirmDeleteFileAction implements Action {
    private final FileEntry item;
    private final MenuView context;
    private final Action next;

    ConfirmDeleteFileAction(FileSystemMenu service, FileEntry item, MenuView context, Action next) {
        this.item = item;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(I18n.get("delete"));
        dialog.setMessage(this.item.fileName);
        dialog.setIcon(Images.get("delete"));

        Button yesButton = new Button(0, 0);
        yesButton.text = I18n.get("yes");
        yesButton.action = new DeleteFileAction(this, this.item, this.next);
        dialog.setPrimaryButton(yesButton);

        Button noButton = new Button(0, 0);
        noButton.text = I18n.get("no");
        dialog.setSecondaryButton(noButton);

        this.context.showDialog(dialog);
    }
}
