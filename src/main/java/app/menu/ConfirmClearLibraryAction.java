/*
 * Asks whether to clear the library: a dialog whose Yes button runs EraseLibraryAction with the
 * stored LibraryMenu, screen and callback, and whose No button only closes it.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import app.popup.MessageDialog;
import model.Action;
import model.Button;
import lang.I18n;

final class ConfirmClearLibraryAction implements Action {

    private LibraryMenu libraryMenu;
    private final MenuView screen;
    private final Action callback;

    ConfirmClearLibraryAction(LibraryMenu libraryMenu, MenuView screen, Action callback) {
        this.libraryMenu = libraryMenu; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(I18n.get("clearLibrary"));
        dialog.setMessage(I18n.get("clearLibraryMessage"));
        dialog.setIcon(Images.get("delete"));
        Button yesButton = new Button(0, 0);
        yesButton.text = I18n.get("yes");
        yesButton.action = new EraseLibraryAction(libraryMenu, screen, callback);
        dialog.setPrimaryButton(yesButton);
        Button noButton = new Button(0, 0);
        noButton.text = I18n.get("no");
        dialog.setSecondaryButton(noButton);
        screen.showDialog(dialog);
    }

}
