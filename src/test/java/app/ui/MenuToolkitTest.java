/*
 * Exercises the program's real list menus inside the emulator started once for the class, driving
 * the shared menu view with key codes and with pointer press and release pairs at screen
 * coordinates. Tests build the home menu, or the style and light-level menus through private
 * factories reached by reflection. They push these on the view and read back what is shown through
 * Emulator.menu(). Tests that change the stored theme restore and save the old value in a finally
 * block, so later tests start from the same profile.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import app.manager.ProfileStore;
import app.menu.HomeMenu;
import app.menu.ProfileSettingsMenus;
import app.menu2.MenuView;
import f.Emulator;
import lang.I18n;
import model.Action;
import model.StyleSheet;
import model.TextStyle;

/**
 * The list menus as the program builds them, driven the way a user's keys and taps drive them.
 */
public class MenuToolkitTest {

    /** Height of the menu view's header: rows are tapped below it. */
    private static final int HEADER = 50;

    /**
     * The menu screen set up by the start class; every test drives this one instance, so what one
     * test leaves shown is where the next one begins.
     */
    private static MenuView view;

    @BeforeClass
    public static void startEmulator() {
        Emulator.start();
        view = Emulator.view();
        // view() is null when no MenuView was up by the end of the emulator's startup wait.
        assertNotNull(view);
        // English is loaded so that titles compared with I18n.get and literal strings such as
        // "Yes" match.
        I18n.load("en");
    }

    /** Taps the middle of a row of the menu shown. */
    private static void tap(MenuItem item) {
        // Turns a row's menu-relative position into a screen point: a row at y 40 and 60 high is
        // tapped at 50 + 40 + 30 = 120.
        int y = HEADER + item.getY() + item.getTotalHeight() / 2;
        // A tap is sent as a press followed by a release at the same point, as the touch screen
        // reports it.
        view.onPointerPressed(30, y);
        view.onPointerReleased(30, y);
    }

    /** A back action that leaves a pushed menu the way the program's menus do. */
    private static Action backTo(final ListMenu menu) {
        return new Action() {
            public void perform() {
                // popMenu is given the menu to return to, which is what the menu factories expect
                // from their back action.
                view.popMenu(menu);
            }
        };
    }

    @Test
    public void pushThenBackRestoresThePreviousMenuWithItsSelectionAndScroll() {
        ListMenu home = new HomeMenu().createHomeMenu(view);
        view.setMenu(home);
        // An odd scroll offset, so the restore can be told apart from a reset to zero.
        home.setTop(-7);
        // The assertion below shows that two DOWN presses from the fresh menu end on item 1.
        view.onKey(Canvas.DOWN);
        view.onKey(Canvas.DOWN);
        assertSame(home.getItem(1), home.getFocused());

        // FIRE on the focused row opens the add-book menu as a separate ListMenu.
        view.onKey(Canvas.FIRE);
        ListMenu pushed = Emulator.menu();
        assertNotSame(home, pushed);
        assertEquals(I18n.get("addBook"), pushed.getTitle());
        assertNull("a pushed menu starts without a highlight on a pointer device", pushed.getFocused());

        // LEFT acts as back here; the returned menu is checked by title, offset and focus rather
        // than by identity.
        view.onKey(Canvas.LEFT);
        ListMenu back = Emulator.menu();
        assertEquals(I18n.get("home"), back.getTitle());
        assertEquals(-7, back.getTop());
        assertEquals(1, back.indexOf(back.getFocused()));
        assertEquals(I18n.get("addNewBooks"), ((ListItem) back.getFocused()).getTitle());
    }

    @Test
    public void rowsLieOneUnderTheOtherAndHeadersTakeNoHighlight() {
        ListMenu menu = new ListMenu(view);
        ListItem a = new ListItem();
        a.setTitle("a");
        TextBar bar = new TextBar();
        bar.setText("bar");
        ListItem b = new ListItem();
        b.setTitle("b");
        menu.addItem(a);
        menu.addItem(bar);
        menu.addItem(b);
        // b's top is taken before a grows, to show the layout follows height changes without
        // re-adding rows.
        int bTop = b.getY();
        a.setSubtitle("a second line");
        assertTrue("a row that grows pushes the rows under it down", b.getY() > bTop);
        // Rows stack with no gap: b starts where the bar ends, and the menu's height ends at b's
        // bottom.
        assertEquals(bar.getY() + bar.getTotalHeight(), b.getY());
        assertEquals(b.getY() + b.getTotalHeight(), menu.getTotalHeight());

        // selectAt takes a menu-relative y; a point inside the header bar clears the highlight
        // instead of setting it.
        menu.selectAt(bar.getY() + 1);
        assertNull(menu.getFocused());
        menu.selectAt(b.getY() + 1);
        assertSame(b, menu.getFocused());
        int bY = b.getY();
        // setTop(-5) scrolls the content up 5 pixels, so item positions move with it: b, once at
        // bY, now reports bY - 5 and is found there.
        menu.setTop(-5);
        assertEquals(bY - 5, b.getY());
        assertSame(b, menu.getItemAt(bY - 5));
        // After the 5-pixel scroll the last row ends at getTotalHeight() - 5, so that point is
        // just below every row.
        assertNull(menu.getItemAt(menu.getTotalHeight() - 5));
    }

    @Test
    public void aTextInputEditCallsBackWithTheTypedValueAndCancelKeepsTheOldOne() throws Exception {
        StyleSheet profile = ProfileStore.instance.getTheme();
        TextStyle style = profile.textStyle;
        int oldSize = style.getFontSize();
        ListMenu home = Emulator.menu();
        // Back returns to whatever menu the view shows now.
        ListMenu menu = createStyleMenu(backTo(home), style, profile);
        view.pushMenu(menu);
        // Item 1 of the style menu is the font-size field.
        TextInput size = (TextInput) menu.getItem(1);
        assertEquals(String.valueOf(oldSize), size.getText());
        try {
            tap(size);
            TextBox editor = size.getEditor();
            assertNotNull("the tap opens the editor", editor);
            assertEquals(String.valueOf(oldSize), editor.getString());
            editor.setString("33");
            // Cancel must leave the field, the stored size and the shown menu as they were.
            size.commandAction(new Command("Cancel", Command.CANCEL, 2), editor);
            assertEquals(String.valueOf(oldSize), size.getText());
            assertEquals(oldSize, style.getFontSize());
            assertSame(menu, Emulator.menu());

            tap(size);
            editor = size.getEditor();
            editor.setString("33");
            // OK writes 33 to the style, and its callback builds a new style menu whose item 1
            // shows the new value.
            size.commandAction(new Command("OK", Command.OK, 1), editor);
            assertEquals(33, style.getFontSize());
            assertNotSame("the callback rebuilt the style menu", menu, Emulator.menu());
            assertEquals("33", ((TextInput) Emulator.menu().getItem(1)).getText());
        } finally {
            // Puts the old size back and saves it, so the stored profile is unchanged for later
            // tests.
            style.setFontSize(oldSize);
            ProfileStore.instance.saveProfile(style);
        }
    }

    private static ListMenu createStyleMenu(Action back, TextStyle style, StyleSheet profile) throws Exception {
        // The factory is private and static, with the ProfileSettingsMenus instance as its first
        // declared parameter, so invoke gets a null receiver and a new instance as the first
        // argument.
        java.lang.reflect.Method m = ProfileSettingsMenus.class.getDeclaredMethod("createStyleMenu",
                ProfileSettingsMenus.class, MenuView.class, Action.class, TextStyle.class, StyleSheet.class);
        m.setAccessible(true);
        return (ListMenu) m.invoke(null, new ProfileSettingsMenus(), view, back, style, profile);
    }

    private static ListMenu createLightControlMenu(Action back, StyleSheet profile) throws Exception {
        java.lang.reflect.Method m = ProfileSettingsMenus.class.getDeclaredMethod("createLightControlMenu",
                ProfileSettingsMenus.class, MenuView.class, Action.class, StyleSheet.class);
        m.setAccessible(true);
        return (ListMenu) m.invoke(null, new ProfileSettingsMenus(), view, back, profile);
    }

    @Test
    public void aSelectListPickCallsBackWithTheNewValueOnlyWhenItChanged() throws Exception {
        StyleSheet profile = ProfileStore.instance.getTheme();
        int oldLevel = profile.lightLevel;
        // A known starting level makes the selected entry predictable.
        profile.lightLevel = 80;
        ListMenu menu = createLightControlMenu(backTo(Emulator.menu()), profile);
        view.pushMenu(menu);
        SelectList intensity = (SelectList) menu.getItem(0);
        assertEquals(new Integer(80), intensity.getSelectedValue());
        try {
            tap(intensity);
            ListMenu choices = Emulator.menu();
            assertNotSame(menu, choices);
            // The tap opens a separate menu of ten choices, in which entry 5 reads "50%".
            assertEquals(10, choices.getCount());
            assertEquals("50%", ((ListItem) choices.getItem(5)).getTitle());

            // A pick returns to the list's menu, updates the shown value and writes 50 into the
            // profile.
            tap(choices.getItem(5));
            assertSame("a pick goes back to the list's menu", menu, Emulator.menu());
            assertEquals(new Integer(50), intensity.getSelectedValue());
            assertEquals(50, profile.lightLevel);
            assertTrue(intensity.isModified());

            // An array cell lets the anonymous listener change a counter the test can read.
            final int[] calls = {0};
            intensity.setChangeListener(new Action() {
                public void perform() {
                    calls[0]++;
                }
            });
            tap(intensity);
            // Entry 5 is already the selected one, so the listener must not run.
            tap(Emulator.menu().getItem(5));
            assertEquals("picking the chosen entry again changes nothing", 0, calls[0]);
            tap(intensity);
            // Back from the choices menu must close it without a pick and without calling the
            // listener.
            view.back();
            assertSame("back leaves the choices without a pick", menu, Emulator.menu());
            assertEquals(0, calls[0]);
            assertEquals(new Integer(50), intensity.getSelectedValue());
        } finally {
            // Restores and saves the old level, whatever the assertions did.
            profile.lightLevel = oldLevel;
            ProfileStore.instance.saveProfile(profile);
        }
    }

    @Test
    public void aCheckBoxTogglesOnEachTapAndTellsItsListener() throws Exception {
        StyleSheet profile = ProfileStore.instance.getTheme();
        TextStyle style = profile.textStyle;
        boolean wasBold = style.isBold();
        ListMenu menu = createStyleMenu(backTo(Emulator.menu()), style, profile);
        view.pushMenu(menu);
        CheckBox bold = null;
        // The first CheckBox is taken; the title check below confirms it is the bold switch.
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItem(i) instanceof CheckBox) {
                bold = (CheckBox) menu.getItem(i);
                break;
            }
        }
        assertEquals(I18n.get("fontBold"), bold.getTitle());
        assertEquals(wasBold, bold.isChecked());
        try {
            // Each tap flips both the box and the style it edits, and a second tap brings back the
            // start value.
            tap(bold);
            assertEquals(!wasBold, bold.isChecked());
            assertEquals(!wasBold, style.isBold());
            tap(bold);
            assertEquals(wasBold, bold.isChecked());
            assertEquals(wasBold, style.isBold());
        } finally {
            style.setBold(wasBold);
            ProfileStore.instance.saveProfile(style);
        }
    }

    @Test
    public void bothLanguagesHoldEveryKeyTheCodeAsksFor() throws Exception {
        Set keys = new HashSet();
        // The pattern captures only string literals passed straight to I18n.get; the path is
        // resolved against the working directory.
        collectKeys(new File("src/main/java"), Pattern.compile("I18n\\.get\\(\"([^\"]+)\""), keys);
        // Fails if the scan found no sources, which would otherwise make the key checks pass
        // vacuously.
        assertTrue(keys.size() > 50);
        Properties en = strings("en");
        Properties ru = strings("ru");
        for (java.util.Iterator i = keys.iterator(); i.hasNext();) {
            String key = (String) i.next();
            // The "" default makes a missing key and an empty value fail alike.
            assertTrue("en lacks " + key, en.getProperty(key, "").length() > 0);
            assertTrue("ru lacks " + key, ru.getProperty(key, "").length() > 0);
        }
        // Both files must define the same keys, including any the scan does not find.
        assertEquals(en.keySet(), ru.keySet());

        I18n.load("ru");
        assertEquals("ru", I18n.getCurrent());
        // Switching to Russian changes both the current code and what a known key returns.
        assertEquals("\u0414\u0430", I18n.get("yes"));
        // An unknown code falls back to the default language, and a missing key comes back as the
        // key itself.
        I18n.load("xx");
        assertEquals("an unknown code falls back to a language offered", I18n.defaultLanguageCode(), I18n.getCurrent());
        assertEquals("noSuchKey", I18n.get("noSuchKey"));
        // English is restored for the tests that follow.
        I18n.load("en");
        assertEquals("Yes", I18n.get("yes"));
    }

    private static void collectKeys(File dir, Pattern p, Set keys) throws Exception {
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                collectKeys(files[i], p, keys);
            } else if (files[i].getName().endsWith(".java")) {
                // The buffer is sized from the file length, and readFully keeps reading until it
                // is full.
                byte[] b = new byte[(int) files[i].length()];
                InputStream in = new FileInputStream(files[i]);
                try {
                    new java.io.DataInputStream(in).readFully(b);
                } finally {
                    in.close();
                }
                // Sources are decoded as UTF-8 before matching.
                Matcher m = p.matcher(new String(b, "UTF-8"));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
    }

    private static Properties strings(String code) throws Exception {
        // Language files are read from the classpath as /lang/<code>.txt.
        InputStream in = I18n.class.getResourceAsStream("/lang/" + code + ".txt");
        assertNotNull(in);
        // Properties.load(Reader) reads the UTF-8 text as characters, where load(InputStream)
        // would take the bytes as ISO-8859-1.
        Reader r = new InputStreamReader(in, "UTF-8");
        Properties p = new Properties();
        p.load(r);
        r.close();
        assertFalse(p.isEmpty());
        return p;
    }
}
