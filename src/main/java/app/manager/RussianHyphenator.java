/*
 * Supplies Russian patterns to HyphenManager; the constructor reads the ru.hyphen resource as
 * windows-1251 lines and passes them to the inherited loadPatterns.
 */
package app.manager;

import java.util.Hashtable;

import app.io.ResourceReader;
import app.popup.Log;

/**
 * Russian patterns, matched 1 to 7 letters at a time.
 */
final public class RussianHyphenator extends Hyphenator {
    public final int getMinPatternLength() {
        return 1;
    }

    public final int getMaxPatternLength() {
        return 7;
    }

    private Hashtable patterns = new Hashtable();

    public final Hashtable getPatterns() {
        return patterns;
    }

    public RussianHyphenator() {
        try {
            String[] lines = ResourceReader.readLines("ru.hyphen", "win1251");
            Hashtable byLength = new Hashtable();
            for (int i = 2; i <= 10; i++) {
                byLength.put(new Integer(i), lines[i - 2]);
            }
            loadPatterns(byLength);
        } catch (Exception x) {
            Log.error("HyphenRU.loading", x);
        }
    }
}
