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
    private final MenuView screen;
    private final Action back;

    ConfirmDeleteFileAction(FileSystemMenu owner, FileEntry item, MenuView screen, Action back) {
        this.item = item;
        this.screen = screen;
        this.back = back;
    }

    public final void perform() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(I18n.get("delete"));
        dialog.setMessage(this.item.fileName);
        dialog.setIcon(Images.get("delete"));

        Button yesButton = new Button(0, 0);
        yesButton.text = I18n.get("yes");
        yesButton.action = new DeleteFileAction(this, this.item, this.back);
        dialog.setPrimaryButton(yesButton);

        Button noButton = new Button(0, 0);
        noButton.text = I18n.get("no");
        dialog.setSecondaryButton(noButton);

        this.screen.showDialog(dialog);
    }
}
