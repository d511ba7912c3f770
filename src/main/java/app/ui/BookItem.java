package app.ui;

import javax.microedition.lcdui.Image;

import app.model.book.Book;
import app.popup.Images;
import model.ImageHolder;

/**
 * A book row: the book's cover, or the book icon when it has none, its title and its authors.
 */
public final class BookItem extends ListItem {

    private Book book;

    public final Book getBook() {
        return book;
    }

    public final void setBook(Book book) {
        this.book = book;
        setTitle(book.title);
        setSubtitle(book.getAuthorsText());
        Image cover = null;
        ImageHolder holder = book.getCover();
        if (holder != null) {
            cover = holder.getImage();
        }
        if (cover == null) {
            cover = Images.get("book");
        }
        setIcon(cover);
    }
}
