package app.manager;

import java.util.Vector;

import app.model.book.Book;
import app.model.book.ImageInfo;

/**
 * Keeps every stored item in memory and mirrors each change to the record store; one shared
 * instance is created when the class loads.
 */
public final class BookmarkRegistry {

	public static BookmarkRegistry instance	= new BookmarkRegistry();

	private static Class itemClass;

	/** Vector of bookmarks/notes of all books */
	private Vector items				= new Vector();

	/** Database interaction implementation */
	private DataStore store				= new DataStore();
	
	private app.popup.VectorSorter sorter		= new app.popup.VectorSorter();

	BookmarkRegistry () {
		// The item class is looked up once and cached in a static field, so later calls skip
		// Class.forName; a lookup failure is rethrown as NoClassDefFoundError.
		Class cl = itemClass;
		if (cl == null) {
			try {
				cl = Class.forName("app.model.book.ImageInfo");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			itemClass = cl;
		}
		// The store name is the class name, so it must match the store that saveItem writes to. If
		// loading fails, loadList returns null and every later search here fails.
		items = store.loadList(cl);
	}

	/**
	 * Returns the single kind 0 item for the book, or null if there is none.
	 */
	public final ImageInfo findPlace(Book book) {
		return findPlaceOf(book.getId());
	}

	/**
	 * Search for item in list by bookId (bookmarks, notes). 
	 */
	private ImageInfo findPlaceOf(int bookId) {
		// Linear scan that returns the first match; saveItem keeps at most one kind 0 item
		// per bookId value.
		for (int i = 0; i < items.size(); i++) {
			// search just for items with kind == 0
			if (itemAt(i).bookId == bookId && itemAt(i).kind == 0) {
				return itemAt(i);
			}
		}
		return null;
	}

	/**
	 * Builds a new vector of the book's kind 2 items, sorted by ascending percent; it is empty
	 * when none match.
	 */
	public final Vector getContents(Book book) {
		int bookId = book.getId();
		Vector result = new Vector();
		for (int i = 0; i < items.size(); i++) {
			// search just for items with kind == 2
			if (itemAt(i).bookId == bookId && itemAt(i).kind == 2) {
				result.addElement(itemAt(i));
			}
		}
		sortItems(result);
		return result;
	}

	private void sortItems(Vector result) {
		sorter.sortWith(result, new BookmarkComparator(this));
	}

	/**
	 * Same as getContents, but for items with kind 1.
	 */
	public final Vector getBookmarks(Book book) {
		int bookId = book.getId();
		Vector result = new Vector();
		for (int i = 0; i < items.size(); i++) {
			// search just for items with kind == 1
			if (itemAt(i).bookId == bookId && itemAt(i).kind == 1) {
				result.addElement(itemAt(i));
			}
		}
		sortItems(result);
		return result;
	}
	
	private ImageInfo itemAt (int i) {
		return (ImageInfo) items.elementAt(i);
	}

	public final void saveItem(ImageInfo mark) {
		// A kind 0 item replaces the existing one for the same bookId value and takes over
		// its record id, so the store updates that record instead of adding a second one.
		if (mark.kind == 0) {
			ImageInfo old = findPlaceOf(mark.bookId);
			if (old != null) {
				mark.setId(old.getId());
				items.removeElement(old);
			}
		}
		items.addElement(mark);
		// This write runs after the item is added in memory, so a failed write leaves the
		// in-memory list ahead of the store.
		store.saveOrUpdateObject(mark);
	}

	/**
	 * Appends every given item and writes them all to the store in one open/close.
	 */
	public final void addItems(Vector items) {
		for (int i = 0; i < items.size(); i++) {
			this.items.addElement(items.elementAt(i));
		}
		Class cl = itemClass;
		if (cl == null) {
			try {
				cl = Class.forName("app.model.book.ImageInfo");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			itemClass = cl;
		}
		store.saveOrUpdateObjects(items, cl);
	}
	
}
