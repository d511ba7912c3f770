/*
 * Parses the text of a TextInput as a double (0 when it is empty), puts it as the percent of a fresh
 * ImageInfo and opens the Book with it through BookMenuFactory.openBook.
 */
package app.menu;

import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.ImageInfo;
import model.Action;
import app.ui.TextInput;

final class GoToPercentAction implements Action {
    private BookMenuFactory owner;
    private final TextInput percentInput;
    private final MenuView screen;
    private final Book book;
    private final Action onClose;

    GoToPercentAction(BookMenuFactory owner, TextInput percentInput, MenuView screen, Book book, Action onClose) {
        this.owner = owner;
        this.percentInput = percentInput;
        this.screen = screen;
        this.book = book;
        this.onClose = onClose;
    }

    public final void perform() {
        ImageInfo place = new ImageInfo();
        try {
            place.percent = Double.parseDouble(this.percentInput.getText());
        } catch (NumberFormatException e) {
            // an empty field opens the book at its start
        }
        BookMenuFactory.openBook(this.owner, this.screen, this.book, place, this.onClose);
    }
}
