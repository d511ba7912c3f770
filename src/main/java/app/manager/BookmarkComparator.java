package app.manager;

import model.PairComparer;
import app.model.book.ImageInfo;

/**
 * Orders items by ascending scale
 */
final class BookmarkComparator implements PairComparer {

	BookmarkComparator (BookmarkRegistry registry) {
	}

	public final int compare(Object a, Object b) {
		ImageInfo a1 = (ImageInfo) a;
		ImageInfo b1 = (ImageInfo) b;
		
		if (a1.scale == b1.scale) {
			return 0;
		}
		// Returns -1, 0 or 1 by comparing scale directly, so there is no subtraction that could
		// overflow.
		return (a1.scale > b1.scale) ? 1 : -1; 
	}
	
}
