package model;

import app.model.book.Book;
import lang.I18n;

import java.util.Vector;

public final class CatalogEntry {
    private String title;
    private String pathKey;
    private Vector listeners = new Vector();
    private CatalogEntry parent;
    private Vector children = new Vector();

    public final Vector getListeners() {
        return this.listeners;
    }

    /**
     * A listener that is already present is not added again, so each listener appears at most
     * once.
     */
    public final void addListener(Book listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }

    }

    public final CatalogEntry getParent() {
        return this.parent;
    }

    public final void addChild(CatalogEntry child) {
        this.children.addElement(child);
        // The child is not removed from any previous parent's children.
        child.parent = this;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getPath() {
        return I18n.get(this.pathKey);
    }

    /**
     * Only the titles are compared. Any object that is not a CatalogEntry causes a
     * ClassCastException.
     */
    public final boolean equals(Object otherObject) {
        if (otherObject == null) {
            return false;
        } else {
            CatalogEntry other = (CatalogEntry) otherObject;
            return this.title.equals(other.title);
        }
    }

    public CatalogEntry(String title, String pathKey) {
        this.pathKey = pathKey;
        this.title = title;
    }
}
