package lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The program's strings in the chosen language. Each language is a jar resource
 * <code>/lang/&lt;code&gt;.txt</code> in UTF-8, one <code>key=text</code> a line.
 */
public final class I18n {

    /**
     * The languages offered: code and the language's own name.
     */
    private static final String[][] LANGUAGES = {
            {"en", "English"},
            {"ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"}};

    private static Hashtable strings;

    private static String current;

    private I18n() {
    }

    /**
     * The text for key in the current language; the key itself when it has none.
     */
    public static String get(String key) {
        if (strings == null) {
            load(defaultLanguageCode());
        }
        String s = (String) strings.get(key);
        if (s == null) {
            return key;
        }
        return s;
    }

    /**
     * Code of the phone's language when it is one offered, else English.
     */
    public static String defaultLanguageCode() {
        String locale = System.getProperty("microedition.locale");
        if (locale != null) {
            locale = locale.toLowerCase();
            for (int i = 0; i < LANGUAGES.length; i++) {
                if (locale.startsWith(LANGUAGES[i][0])) {
                    return LANGUAGES[i][0];
                }
            }
        }
        return LANGUAGES[0][0];
    }

    /**
     * Makes the language with the given code current; an unknown code (or null) loads the
     * default one.
     */
    public static void load(String code) {
        String found = null;
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i][0].equals(code)) {
                found = code;
            }
        }
        if (found == null) {
            found = defaultLanguageCode();
        }
        Hashtable table = new Hashtable();
        try {
            read("/lang/" + found + ".txt", table);
        } catch (IOException e) {
            app.popup.Log.error("I18n.load", e);
        }
        strings = table;
        current = found;
    }

    private static void read(String resource, Hashtable table) throws IOException {
        InputStream in = I18n.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("no resource " + resource);
        }
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        try {
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    putLine(line.toString(), table);
                    line.setLength(0);
                } else if (c != '\r' && c != 0xfeff) {
                    line.append((char) c);
                }
            } while (c != -1);
        } finally {
            reader.close();
        }
    }

    private static void putLine(String line, Hashtable table) {
        int eq = line.indexOf('=');
        if (eq > 0 && !line.startsWith("#")) {
            table.put(line.substring(0, eq).trim(), line.substring(eq + 1));
        }
    }

    /**
     * The languages offered, each a String[] {code, name}.
     */
    public static Vector getLanguages() {
        Vector v = new Vector();
        for (int i = 0; i < LANGUAGES.length; i++) {
            v.addElement(new String[] {LANGUAGES[i][0], LANGUAGES[i][1]});
        }
        return v;
    }

    /**
     * Code of the current language.
     */
    public static String getCurrent() {
        if (current == null) {
            load(defaultLanguageCode());
        }
        return current;
    }
}
