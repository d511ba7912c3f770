package app.manager;

import java.util.Hashtable;

import app.io.ResourceReader;
import app.popup.Log;

/**
 * Patterns must stay at least 1 character from the left edge and match at most 7 characters.
 */
final public class RussianHyphenator extends Hyphenator {
    public final int getLeftMin() {
        return 1;
    }

    public final int getRightMin() {
        return 7;
    }

    private Hashtable patterns = new Hashtable();

    public final Hashtable getPatterns() {
        return patterns;
    }

    public RussianHyphenator() {
        try {
            String[] resource = ResourceReader.readStrings("ru.hyphen", "win1251");
            Hashtable table = new Hashtable();
            // The resource is read as win1251 lines; line i-2 becomes the pattern group for key i,
            // keys 2 to 10. A load failure is only logged, leaving the table empty.
            for (int i = 2; i <= 10; i++) {
                table.put(new Integer(i), resource[i - 2]);
            }
            loadPatterns(table);
        } catch (Exception x) {
            Log.error("HyphenRU.loading", x);
        }
    }
}
