package app.manager;

import model.PairComparer;
import app.model.book.ImageInfo;

/**
 * Orders items by ascending percent
 */
final class BookmarkComparator implements PairComparer {

	BookmarkComparator (BookmarkRegistry registry) {
	}

	public final int compare(Object a, Object b) {
		ImageInfo a1 = (ImageInfo) a;
		ImageInfo b1 = (ImageInfo) b;
		
		if (a1.percent == b1.percent) {
			return 0;
		}
		// Returns -1, 0 or 1 by comparing percent directly, so there is no subtraction that could
		// overflow.
		return (a1.percent > b1.percent) ? 1 : -1; 
	}
	
}
