/*
 * Breaks a word into the pieces between which a line may be hyphenated, keeping leading and
 * trailing punctuation on the first and last pieces. hyphenate strips that punctuation, picks the
 * Russian or English hyphenator by character codes and recurses over dash-separated parts. It then
 * scores each gap between letters from the hyphenator's digit patterns and breaks where the score
 * is odd. One lazily built instance holds both hyphenators and the digit and punctuation tables.
 */
package app.manager;

import java.util.Vector;

import app.popup.Utils;
import app.popup.Log;

final public class HyphenManager {
    /**
     * '_' serves both as the word-edge marker and as the break mark inserted between pieces, so a
     * word that already contains it is not split.
     */
    private char breakMark = 0x005f;
    private Hyphenator ruHyphenator;
    private Hyphenator enHyphenator;
    private Vector digits = new Vector();

    private static HyphenManager instance;

    public static HyphenManager getInstance() {
        if (instance == null) {
            instance = new HyphenManager();
        }
        return instance;
    }
    private Vector punctuation = new Vector();

    private HyphenManager() {
        digits.addElement("0");
        digits.addElement("1");
        digits.addElement("2");
        digits.addElement("3");
        digits.addElement("4");
        digits.addElement("5");
        digits.addElement("6");
        digits.addElement("7");
        digits.addElement("8");
        digits.addElement("9");
        ruHyphenator = new RussianHyphenator();
        enHyphenator = new EnglishHyphenator();
        punctuation.addElement(".");
        punctuation.addElement(",");
        punctuation.addElement("!");
        punctuation.addElement("?");
        punctuation.addElement("/");
        punctuation.addElement("\\");
        punctuation.addElement("-");
        punctuation.addElement(")");
        punctuation.addElement(":");
        punctuation.addElement(";");
        punctuation.addElement("$");
        punctuation.addElement("+");
        punctuation.addElement("=");
        punctuation.addElement("'");
        punctuation.addElement("\"");
        punctuation.addElement("]");
        punctuation.addElement("}");
        punctuation.addElement("(");
        punctuation.addElement("[");
        punctuation.addElement("{");
    }


    public final Vector hyphenate(String originWord) {
        // A word that is null, empty, shorter than 4 or longer than 50 characters comes back
        // unsplit as the only element, so a null word yields a Vector holding null.
        if ("".equals(originWord)
                || originWord == null
                || (originWord.length() > 50)
                || (originWord.length() < 4)) {
            Vector container = new Vector();
            container.addElement(originWord);
            return container;
        }

        Hyphenator hyphenator;
        String word = originWord;
        String leading = "";
        String trailing = "";
        String lang = "";
        // A failure here is only logged; lang then stays "" and the English hyphenator is used.
        try {
            leading = leadingPunctuation(word);
            // Trailing punctuation is sought only after the leading run; e.g. "(well)," gives
            // leading "(", trailing ")," and word "well".
            trailing = trailingPunctuation(word.substring(leading.length()));
            word = word.substring(0, word.length() - trailing.length());
            word = word.substring(leading.length());
            lang = detectLanguage(word);
        } catch (Exception e) {
            Log.error("HyphenManager.hyphenateWord", e);
        }

        // detect language
        if ("ru".equals(lang)) {
            hyphenator = ruHyphenator;
        } else {
            hyphenator = enHyphenator;
        }

        if (word.indexOf(breakMark) != -1) {
            Vector container = new Vector();
            container.addElement(word);
            return container;
        }

        // call our self from parts...
        if (word.indexOf("-") != -1) {
            // E.g. "well-known" recurses on "well-" and "known"; in the first call '-' is trailing
            // punctuation, so it stays on the last piece of "well".
            String[] items = Utils.split(word, "-");
            int count = items.length;
            Vector parts = new Vector();
            for (int index = 0; index < count; index++) {
                // each part gets back its dash, the first the leading and the last the trailing
                // punctuation
                Vector part = hyphenate((index == 0 ? leading : "") + items[index] + (index < count - 1 ? "-" : trailing));
                for (int i = 0; i < part.size(); i++) {
                    parts.addElement(part.elementAt(i));
                }
            }
            return parts;
        }
        // The '_' markers let patterns match at word edges; values holds an entry for each
        // character of the marked word.
        word = "_" + word + "_";
        int length = word.length();
        StringBuffer marked = new StringBuffer(word);
        String lowerWord = word.toLowerCase();
        char value;
        char[] values = new char[length];


        // Every start position is tried with each pattern length that fits, against the lowercased
        // word so that capitals still match.
        int count = length - hyphenator.getMinPatternLength();
        for (int i = 0; i <= count; i++) {
            int max = Math.min(length - i, hyphenator.getMaxPatternLength());
            for (int patternLength = hyphenator.getMinPatternLength(); patternLength <= max; patternLength++) {
                String fragment = lowerWord.substring(i, i + patternLength);
                if (!hyphenator.getPatterns().containsKey(fragment)) {
                    continue;
                }
                String pattern = (String) hyphenator.getPatterns().get(fragment);
                // values[k] scores the gap after character k of the marked word. posJ is one more
                // than the digits already seen in this pattern and turns a digit's index j into
                // that character index; a leading digit scores the gap before the fragment. The
                // highest digit seen for a gap wins.
                int posJ = 1;
                for (int j = 0, xl = pattern.length(); j < xl; j++) {
                    value = pattern.charAt(j);
                    if (digits.contains(new StringBuffer(String.valueOf(value)).toString())) {
                        if (j == 0) {
                            if (values[i - 1] < value) {
                                values[i - 1] = value;
                            }
                        } else {
                            if (values[i + j - posJ] < value) {
                                values[i + j - posJ] = value;
                            }
                        }
                        posJ++;
                    }
                }
            }
        }
        // Gaps are tried from after the second letter to before the last two, so no piece is
        // shorter than two letters; for "_word_" (length 6) only i = 2 is tried, giving "wo" and
        // "rd" when its score is odd.
        int inserted = 0;
        // length includes the two '_' markers
        for (int i = 2; i <= (length - 4); i++) {
            // values holds digit characters, and '0' has an even code, so the char's parity equals
            // the digit's; an untouched slot (0) never breaks.
            if ((values[i] % 2) == 1) {
                marked.insert(i + inserted + 1, breakMark);
                inserted++;
            }
        }
        word = marked.toString();
        word = word.substring(1, marked.length() - 1);
        String[] items = Utils.split(word, new StringBuffer(String.valueOf(breakMark)).toString());
        Vector result = new Vector(items.length);
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (i == 0) {
                item = new StringBuffer(String.valueOf(leading)).append(item).toString();
            }
            if (i == items.length - 1) {
                item = new StringBuffer(String.valueOf(item)).append(trailing).toString();
            }
            result.addElement(item);
        }

        return result;
    }

    /**
     * Any character code above 0x03e8 yields "ru", so Cyrillic letters, which start at 0x0400,
     * pick Russian; a word of only lower codes, such as plain Latin, yields "en".
     */
    private static String detectLanguage(String word) {

        for (int value, j = 0; j < word.length(); j++) {
            value = word.charAt(j);
            if (value > 0x03e8) {
                return "ru";
            }
        }

        return "en";
    }

    private String trailingPunctuation(String word) {
        StringBuffer result = new StringBuffer();
        String ch;
        for (int position = word.length() - 1; position >= 0; position--) {
            ch = word.substring(position, position + 1);


            if (punctuation.contains(ch)) {
                result.insert(0, ch);
            } else {
                break;
            }
        }
        return result.toString();
    }


    private String leadingPunctuation(String word) {
        StringBuffer result = new StringBuffer();
        String ch;


        for (int position = 0; position < word.length(); position++) {
            ch = word.substring(position, position + 1);


            if (punctuation.contains(ch)) {
                result.append(ch);
            } else {
                break;
            }
        }
        return result.toString();
    }
}
