/*
 * A node in a tree of catalogue categories, identified by its code, whose display name is looked
 * up from its key through I18n on every call. addChild links child and parent both ways. addBook
 * keeps the book list free of duplicates, as judged by Book.equals through Vector.contains.
 */
package model;

import app.model.book.Book;
import lang.I18n;

import java.util.Vector;

public final class CatalogEntry {
    private String code;
    private String nameKey;
    private Vector books = new Vector();
    private CatalogEntry parent;
    private Vector children = new Vector();

    /**
     * Returns the live vector, so changes made through it bypass the duplicate check in addBook.
     */
    public final Vector getBooks() {
        return this.books;
    }

    public final void addBook(Book book) {
        if (!this.books.contains(book)) {
            this.books.addElement(book);
        }

    }

    public final CatalogEntry getParent() {
        return this.parent;
    }

    public final void addChild(CatalogEntry child) {
        this.children.addElement(child);
        child.parent = this;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDisplayName() {
        return I18n.get(this.nameKey);
    }

    /**
     * Only the codes are compared. Any object that is not a CatalogEntry causes a
     * ClassCastException.
     */
    public final boolean equals(Object otherObject) {
        if (otherObject == null) {
            return false;
        } else {
            CatalogEntry other = (CatalogEntry) otherObject;
            return this.code.equals(other.code);
        }
    }

    public CatalogEntry(String code, String nameKey) {
        this.nameKey = nameKey;
        this.code = code;
    }
}
