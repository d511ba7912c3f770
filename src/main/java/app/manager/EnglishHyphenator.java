/*
 * Loads English hyphenation patterns from the en.hyphen resource into the base class's table, and
 * sets matching to 2 to 8 letters.
 */
package app.manager;

import java.util.Hashtable;

import app.popup.Log;

/**
 * English patterns, matched 2 to 8 letters at a time.
 */
public final class EnglishHyphenator extends Hyphenator {

	public final int getMaxPatternLength() {
		return 8;
	}

	private Hashtable patterns = new Hashtable();

	public final Hashtable getPatterns() {
		return patterns;
	}

	public final int getMinPatternLength() {
		return 2;
	}

	public EnglishHyphenator() {
		try {
			// load patterns
			String[] lines = app.io.ResourceReader.readLines("en.hyphen", "iso");
			Hashtable byLength = new Hashtable();
			for (int i = 3; i <= 9; i++) {
				byLength.put(new Integer(i), lines[i - 3]);
			}
			loadPatterns(byLength);
		} catch (Exception e) {
			Log.error("HyphenEN.loading", e);
		}
	}

}
