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

final class SetDoubleValueAction implements Action {
    private BookMenuFactory service;
    private final TextInput field;
    private final MenuView context;
    private final Book step;
    private final Action next;

    SetDoubleValueAction(BookMenuFactory service, TextInput field, MenuView context, Book step, Action next) {
        this.service = service;
        this.field = field;
        this.context = context;
        this.step = step;
        this.next = next;
    }

    public final void perform() {
        ImageInfo options = new ImageInfo();
        try {
            options.percent = Double.parseDouble(this.field.getText());
        } catch (NumberFormatException e) {
            // an empty field opens the book at its start
        }
        BookMenuFactory.openBook(this.service, this.context, this.step, options, this.next);
    }
}
