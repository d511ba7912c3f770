package app.manager;

import java.util.Hashtable;
import java.util.Vector;

import app.io.ResourceReader;
import app.popup.Log;
import model.CatalogEntry;

/**
 * The FB2 genres. The genre list resource has one line per group: the group's name, then the
 * genre codes it holds. Books are filed under the groups; the map leads from a genre code to its
 * entry, whose parent is the group. A group's display name is the string "genre_" + its name.
 */
public final class GenreRegistry {

	/**
	 * Created when the class loads, as BookStore asks for it in its constructor.
	 */
	private static GenreRegistry instance = new GenreRegistry();

	/** The groups, in the order of the resource */
	private Vector groups = new Vector();

	/** Genre code -> its CatalogEntry */
	private Hashtable genreMap = new Hashtable();

	public static GenreRegistry getInstance() {
		return instance;
	}

	public final Vector getGroups() {
		return groups;
	}

	public final Hashtable getGenreMap() {
		return genreMap;
	}

	private GenreRegistry () {
		try {
			String[] lines = ResourceReader.readLines("genres.txt", "utf-8");
			for (int i = 0; i < lines.length; i++) {
				Vector words = split(lines[i]);
				if (words.size() == 0) {
					continue;
				}
				String name = (String) words.elementAt(0);
				CatalogEntry group = new CatalogEntry(name, "genre_" + name);
				groups.addElement(group);
				for (int j = 1; j < words.size(); j++) {
					String code = (String) words.elementAt(j);
					CatalogEntry genre = new CatalogEntry(code, "genre_" + name);
					group.addChild(genre);
					genreMap.put(code, genre);
				}
			}
		} catch (Exception e) {
			Log.error("GenreRegistry.loading", e);
		}
	}

	private static Vector split(String line) {
		Vector words = new Vector();
		int start = -1;
		for (int i = 0; i <= line.length(); i++) {
			boolean blank = (i == line.length()) || (line.charAt(i) <= ' ');
			if (blank && start >= 0) {
				words.addElement(line.substring(start, i));
				start = -1;
			} else if (!blank && start < 0) {
				start = i;
			}
		}
		return words;
	}
}
