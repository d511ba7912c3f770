/*
 * Asks whether to delete the book from the library: a dialog whose Yes button runs
 * DeleteBookAction with the stored book, screen and callback, and whose No button only closes it.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.popup.Images;
import app.popup.MessageDialog;
import model.Action;
import model.Button;
import lang.I18n;

final class ConfirmDeleteBookAction implements Action {

    private BookMenuFactory owner;
    private final MenuView screen;
    private final Book book;
    private final Action callback;

    ConfirmDeleteBookAction(BookMenuFactory owner, MenuView screen, Book book, Action callback) {
        this.owner = owner; this.screen = screen; this.book = book; this.callback = callback;
    }

    public final void perform() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(book.title);
        dialog.setMessage(I18n.get("deleteBookMessage"));
        dialog.setIcon(Images.get("delete"));
        Button yesButton = new Button(0, 0);
        yesButton.text = I18n.get("yes");
        yesButton.action = new DeleteBookAction(this, screen, book, callback);
        dialog.setPrimaryButton(yesButton);
        Button noButton = new Button(0, 0);
        noButton.text = I18n.get("no");
        dialog.setSecondaryButton(noButton);
        screen.showDialog(dialog);
    }

}
