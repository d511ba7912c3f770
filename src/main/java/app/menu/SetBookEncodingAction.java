/*
 * Applies the encoding list's choice to a book, saves it, and rebuilds the book menu so the menu
 * shows the new value.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.BookStore;
import app.model.book.Book;

final class SetBookEncodingAction implements Action {

    private BookMenuFactory owner;
    private final Book book;
    private final SelectList encodingList;
    private final MenuView screen;
    private final Action callback;

    SetBookEncodingAction(BookMenuFactory owner, Book book, SelectList encodingList, MenuView screen, Action callback) {
        this.owner = owner; this.book = book; this.encodingList = encodingList; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        // The list's value is cast to String, so a value of any other type throws
        // ClassCastException here, before the book is saved or the menu changes.
        book.setSummary((String) encodingList.getSelectedValue());
        BookStore.instance.saveBook(book);
        // The book is saved first and the menu rebuilt afterwards, so the new book menu is built
        // from the updated Book and uses replaceMenu rather than drawBuffer.
        screen.replaceMenu(owner.createBookMenu(screen, callback, book));
    }

}
