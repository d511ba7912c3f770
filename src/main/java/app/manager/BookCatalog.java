/*
 * Creates a single shared catalog when the class loads, with two shelves: most recent books and
 * book types. Each shelf is a named reference whose target is given this catalog.
 */
package app.manager;

import java.util.Vector;

import app.model.book.NamedRef;
import lang.I18n;

/**
 * Top level shelves of the book catalog.
 */
public final class BookCatalog {

	private static BookCatalog instance = new BookCatalog();
	private Vector shelves = new Vector();
	
	/**
	 * Returns the live vector, so a caller's changes alter the catalog itself.
	 */
	public final Vector getShelves() {
		return shelves;
	}

	public static BookCatalog getInstance() {
		return instance;
	}

	private BookCatalog () {
		
		NamedRef b;
		
		// top level: categories
		
		// 1. top read:
		b = new NamedRef();
		b.setName(I18n.get("mostRecentBooks"));
		b.setTarget(new RecentBooksTarget(this));
		shelves.addElement(b);
		
		// 2. book types:
		b = new NamedRef();
		b.setName(I18n.get("bookTypes"));
		b.setTarget(new BookTypesTarget(this));
		shelves.addElement(b);
		
	}

}
