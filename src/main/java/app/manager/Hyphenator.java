package app.manager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base hyphenator. Patterns are stored keyed by their letters with the
 * digits removed.
 */
public abstract class Hyphenator {

	/**
	 * Hyphenator for a language; subclasses give the patterns table and the fewest and most
	 * letters matched against it at a time.
	 */
	public abstract int getMinPatternLength ();

	public abstract int getMaxPatternLength ();

	public abstract Hashtable getPatterns ();

	/**
	 * Each entry maps a pattern length to a string of concatenated patterns
	 * of that length.
	 */
	protected final void loadPatterns (Hashtable stringPatterns) {
		// Example: for key 4 and "a1bcx2yz", the patterns "a1bc" and "x2yz" are stored as "abc" ->
		// "a1bc" and "xyz" -> "x2yz". A string whose length is not a multiple of the key makes
		// substring throw.
		Enumeration keys = stringPatterns.keys();
		while (keys.hasMoreElements()) {
			Integer key = (Integer) keys.nextElement();
			String patternStr = (String) stringPatterns.get(key);
			for (int i = 0; i < patternStr.length(); i += key.intValue()) {
				String pattern = patternStr.substring(i, i + key.intValue());
				String line = pattern;
				char[] lineCh = line.toCharArray();
				StringBuffer buff = new StringBuffer();
				for (int k = 0; k < lineCh.length; k++) {
					// Drops digits 0 to 9 so the map key is only the pattern letters; the stored
					// value keeps the digits.
					if (lineCh[k] != '0' && lineCh[k] != '1'
						&& lineCh[k] != '2' && lineCh[k] != '3'
						&& lineCh[k] != '4' && lineCh[k] != '5'
						&& lineCh[k] != '6' && lineCh[k] != '7'
						&& lineCh[k] != '8' && lineCh[k] != '9') {
						buff.append(lineCh[k]);
					}
				}
				line = buff.toString();
				// A pattern whose letters match an earlier one replaces it.
				getPatterns().put(line, pattern);
			}
		}
	}

}
