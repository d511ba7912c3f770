/*
 * Acts on a book according to its importState field. State 1 draws a book menu from a new
 * BookMenuFactory, with the callback passed on. State 0 shows an information dialog saying the
 * book is not ready, with one OK button.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import app.popup.MessageDialog;
import model.Action;
import lang.I18n;
import model.Button;
import app.model.book.Book;

final class ShowBookIfReadyAction implements Action {

    /**
     * The libraryMenu field is package-visible rather than private, unlike the other fields, so other
     * classes in this package can read it.
     */
    final LibraryMenu libraryMenu;
    private final Book book;
    private final MenuView screen;
    private final Action callback;
    private final java.util.Vector books;
    private final Action listBack;

    ShowBookIfReadyAction(LibraryMenu libraryMenu, Book book, MenuView screen, Action callback, java.util.Vector books, Action listBack) {
        this.libraryMenu = libraryMenu; this.book = book; this.screen = screen; this.callback = callback; this.books = books; this.listBack = listBack;
    }

    public final void perform() {
        // Only the exact values 1 and 0 are handled; any other state, for example 2 or -1, falls
        // through both branches and leaves the screen unchanged.
        if (book.importState == 1) {
            // Book is ready, open its menu.
            screen.pushMenu(new BookMenuFactory().createBookMenu(screen, callback, book));
        }
        else
        if (book.importState == 0) {
            // Book is not ready yet, tell the user.
            MessageDialog warning = new MessageDialog();
            warning.setTitle(I18n.get("bookNotReady"));
            warning.setMessage(I18n.get("bookNotReadyMessage"));
            warning.setIcon(Images.get("info"));
            warning.setPrimaryButton(new Button("OK"));
            screen.showDialog(warning);
        }
    }

}
