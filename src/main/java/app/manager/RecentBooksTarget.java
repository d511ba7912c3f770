package app.manager;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import app.model.book.Book;
import app.popup.VectorSorter;
import model.Filter;
import model.PairComparer;
import model.Section;

/**
 * The "most recent books" shelf: the books, newest first by the time they were last added to the
 * library, split into one section per day named by its date (dd.mm.yyyy).
 */
final class RecentBooksTarget implements Filter, PairComparer {

	RecentBooksTarget (BookCatalog catalog) {
	}

	public final Vector filter(Vector items) {
		Vector books = new Vector();
		for (int i = 0; i < items.size(); i++) {
			books.addElement(items.elementAt(i));
		}
		new VectorSorter().sortWith(books, this);
		Vector sections = new Vector();
		Vector current = null;
		String currentDay = null;
		for (int i = 0; i < books.size(); i++) {
			Book book = (Book) books.elementAt(i);
			String day = dayOf(book.addedTime);
			if (!day.equals(currentDay)) {
				current = new Vector();
				currentDay = day;
				sections.addElement(new Section(day, current));
			}
			current.addElement(book);
		}
		return sections;
	}

	/**
	 * Newer books sort first.
	 */
	public final int compare(Object a, Object b) {
		long t1 = ((Book) a).addedTime;
		long t2 = ((Book) b).addedTime;
		if (t1 == t2) {
			return 0;
		}
		return (t1 > t2) ? -1 : 1;
	}

	private static String dayOf(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		return new StringBuffer().append(day < 10 ? "0" : "").append(day).append('.')
				.append(month < 10 ? "0" : "").append(month).append('.')
				.append(calendar.get(Calendar.YEAR)).toString();
	}
}
