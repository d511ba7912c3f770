package app.manager;

import java.util.Vector;

import app.popup.Utils;
import app.popup.Log;

final public class HyphenManager {
    private char softHyphen = 0x005f;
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


    /**
     * Null, empty, shorter than 4 or longer than 50 characters are returned whole in a one-element
     * vector.
     */
    public final Vector hyphenate(String originWord) {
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
        String x1 = "";
        String x2 = "";
        String lang = "";
        try {
            // Leading and trailing punctuation are cut off here and put back on the first and last
            // pieces.
            x1 = leadingPunctuation(word);
            x2 = trailingPunctuation(word.substring(x1.length()));
            word = word.substring(0, word.length() - x2.length());
            word = word.substring(x1.length());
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

        // A word that already contains the marker character is not split again.
        if (word.indexOf(softHyphen) != -1) {
            Vector container = new Vector();
            container.addElement(word);
            return container;
        }

        // call our self from parts...
        if (word.indexOf("-") != -1) {
            String[] items = Utils.split(word, "-");
            int count = items.length;
            Vector x3 = new Vector();
            for (int value = 0; value < count; value++) {
                // each part gets back its dash, the first the leading and the last the trailing
                // punctuation
                Vector part = hyphenate((value == 0 ? x1 : "") + items[value] + (value < count - 1 ? "-" : x2));
                for (int i = 0; i < part.size(); i++) {
                    x3.addElement(part.elementAt(i));
                }
            }
            return x3;
        }
        // The '_' markers let patterns match at word edges; values holds an entry for each
        // character of the marked word.
        word = "_" + word + "_";
        int length = word.length();
        StringBuffer len = new StringBuffer(word);
        String lowerWord = word.toLowerCase();
        char value;
        char[] values = new char[length];


        int count = length - hyphenator.getLeftMin();
        for (int i = 0; i <= count; i++) {
            int max = Math.min(length - i, hyphenator.getRightMin());
            for (int len2 = hyphenator.getLeftMin(); len2 <= max; len2++) {
                String position = lowerWord.substring(i, i + len2);
                if (!hyphenator.getPatterns().containsKey(position)) {
                    continue;
                }
                String x = (String) hyphenator.getPatterns().get(position);
                int posJ = 1;
                // Digits in a pattern are weights between letters; each position keeps the
                // largest, and posJ skips over digits already read.
                for (int j = 0, xl = x.length(); j < xl; j++) {
                    value = x.charAt(j);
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
        int posolish = 0;
        // length includes the two '_' markers
        for (int i = 2; i <= (length - 4); i++) {
            if ((values[i] % 2) == 1) {
                len.insert(i + posolish + 1, softHyphen);
                posolish++;
            }
        }
        word = len.toString();
        word = word.substring(1, len.length() - 1);
        String[] items = Utils.split(word, new StringBuffer(String.valueOf(softHyphen)).toString());
        Vector result = new Vector(items.length);
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (i == 0) {
                item = new StringBuffer(String.valueOf(x1)).append(item).toString();
            }
            if (i == items.length - 1) {
                item = new StringBuffer(String.valueOf(item)).append(x2).toString();
            }
            result.addElement(item);
        }

        return result;
    }

    /**
     * Any character above 0x03e8 counts as Russian; everything else is English.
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
        String character;
        String i;
        for (int position = word.length() - 1; position >= 0; position--) {
            i = word.substring(position, position + 1);


            if (punctuation.contains(i)) {
                character = i;
                result.insert(0, character);
            } else {
                break;
            }
        }
        return result.toString();
    }


    private String leadingPunctuation(String word) {
        StringBuffer result = new StringBuffer();
        String i;


        for (int position = 0; position < word.length(); position++) {
            i = word.substring(position, position + 1);


            if (punctuation.contains(i)) {
                result.append(i);
            } else {
                break;
            }
        }
        return result.toString();
    }
}
