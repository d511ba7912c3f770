package app.manager;

import java.util.Hashtable;

import app.popup.Log;

/**
 * English patterns with a left minimum of 2 and a right minimum of 8.
 */
public final class EnglishHyphenator extends Hyphenator {

	public final int getRightMin() {
		return 8;
	}

	private Hashtable patterns = new Hashtable();

	public final Hashtable getPatterns() {
		return patterns;
	}

	public final int getLeftMin() {
		return 2;
	}

	public EnglishHyphenator() {
		try {
			// load patterns
			String[] stringPatterns = app.io.ResourceReader.readStrings("en.hyphen", "iso");
			Hashtable compiled = new Hashtable();
			for (int i = 3; i <= 9; i++) {
				compiled.put(new Integer(i), stringPatterns[i - 3]);
			}
			loadPatterns(compiled);
		} catch (Exception e) {
			Log.error("HyphenEN.loading", e);
		}
	}

}
