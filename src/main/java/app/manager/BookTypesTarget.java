package app.manager;

import java.util.Vector;

import app.model.book.Book;
import model.Filter;
import model.Section;

/**
 * The "book types" shelf: the books split by file type, FB2 then TXT; a type with no books gets
 * no section.
 */
final class BookTypesTarget implements Filter {

	private static final String[] NAMES = {"FB2", "TXT"};

	/** Book.fileType of each section, in the order of NAMES */
	private static final int[] TYPES = {1, 0};

	BookTypesTarget (BookCatalog catalog) {
	}

	public final Vector filter(Vector items) {
		Vector sections = new Vector();
		for (int t = 0; t < TYPES.length; t++) {
			Vector books = new Vector();
			for (int i = 0; i < items.size(); i++) {
				Book book = (Book) items.elementAt(i);
				if (book.fileType == TYPES[t]) {
					books.addElement(book);
				}
			}
			if (books.size() > 0) {
				sections.addElement(new Section(NAMES[t], books));
			}
		}
		return sections;
	}
}
