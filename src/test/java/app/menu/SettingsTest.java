/*
 * Drives the settings menus end to end in the emulator and checks both the live objects and what
 * DataStore reads back. Each test taps rows by their localized titles, types into text inputs and
 * picks from select lists. One MenuView is created for the class and made the screen. Before each
 * test the profiles are reloaded and the main settings menu is put back on that view, so each test
 * starts at the top-level settings. Tests that change language, colours, light levels or system
 * properties restore them, because later tests see the same ProfileStore, stored records and view.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.manager.Backlight;
import app.manager.DataStore;
import app.manager.ProfileStore;
import app.menu2.MenuView;
import app.popup.NokiaSupport;
import app.ui.CheckBox;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.MenuItem;
import app.ui.SelectList;
import app.ui.TextInput;
import com.nokia.mid.ui.DeviceControl;
import f.Emulator;
import f.Foliant;
import lang.I18n;
import model.StyleSheet;

/**
 * Issue 7: the language, the reading profiles and the backlight, driven through the settings
 * menus as a user's taps drive them.
 */
public class SettingsTest {
    /**
     * The one menu host shared by all tests; openSettings swaps its menu before each test, and
     * taps go to whatever menu Emulator.menu() reports as shown.
     */
    private static MenuView view;

    @BeforeClass
    public static void startEmulator() {
        // Started first, since the view is then handed to Foliant.display as its screen.
        Emulator.start();
        view = new MenuView();
        Foliant.display.setScreen(view);
    }

    /** Opens the settings as the footer's gears button does, from a fresh profile state. */
    @Before
    public void openSettings() {
        // Reloading from the store drops in-memory profile edits a previous test left unsaved, so
        // each test sees the stored profiles.
        ProfileStore.instance.load();
        view.resetMenu(new MainSettingsMenu().createMainSettings(view, null));
    }

    /**
     * Linear search for the first ListItem whose title equals the text; other rows are skipped.
     * Null comes back when nothing matches, which lets tests assert a row is absent, as for delete
     * on the default profile.
     */
    private static MenuItem item(ListMenu menu, String title) {
        for (int i = 0; i < menu.getCount(); i++) {
            MenuItem it = menu.getItem(i);
            if (it instanceof ListItem && title.equals(((ListItem) it).getTitle())) {
                return it;
            }
        }
        return null;
    }

    /** Taps the row with the given title in the menu shown now. */
    private static void tap(String title) {
        MenuItem it = item(Emulator.menu(), title);
        // A failure here names the missing row and the current menu's title, which points at the
        // wrong navigation step instead of a later NullPointerException.
        assertNotNull(title + " in " + Emulator.menu().getTitle(), it);
        // The test calls the row's pointer handler directly instead of going through the canvas.
        it.onPointer(0, 0);
    }

    /** Opens the text input with the given title, types the text and presses OK. */
    private static void type(String title, String text) throws Exception {
        // The cast throws ClassCastException if the titled row is not a TextInput.
        TextInput input = (TextInput) item(Emulator.menu(), title);
        input.onPointer(0, 0);
        input.getEditor().setString(text);
        // The OK command is a private field of TextInput, read by reflection so that commandAction
        // receives the input's own Command instance rather than a new one.
        Field ok = TextInput.class.getDeclaredField("okCommand");
        ok.setAccessible(true);
        input.commandAction((Command) ok.get(input), input.getEditor());
    }

    /** Opens the select list with the given title and picks the entry with the given label. */
    private static void choose(String title, String label) {
        // The select list opens as a new menu, so the second tap searches the list's entries, not
        // the settings rows.
        tap(title);
        tap(label);
    }

    /**
     * Finds a profile by name in the store's current vector; null when absent, which is how
     * deletion is checked. With duplicate names the first one wins.
     */
    private static StyleSheet profile(String name) {
        for (int i = 0; i < ProfileStore.instance.getProfiles().size(); i++) {
            StyleSheet p = (StyleSheet) ProfileStore.instance.getProfiles().elementAt(i);
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Reads the profile's record back from DataStore by its id, so assertions see what was
     * persisted rather than the live object; a deleted profile gives null.
     */
    private static StyleSheet stored(StyleSheet p) {
        return (StyleSheet) DataStore.loadObject(p.getId(), StyleSheet.class);
    }

    /** Opens book settings, then the options of the named profile. */
    private static void openProfile(String name) {
        // Works only from the main settings menu: book settings lists the profiles by name, and
        // tapping one opens its options.
        tap(I18n.get("bookSettings"));
        tap(name);
    }

    @Test
    public void chosenLanguageIsStoredAndSpokenByTheMenus() {
        // Captured before switching so that the last assertions can prove the English titles came
        // back.
        String english = I18n.get("commonSettings");
        tap(english);
        // The entry's label is written as escaped characters; the assertion below requires that
        // picking it sets the language code ru.
        choose(I18n.get("language"), "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
        // The finally block switches back to English even when an assertion fails, since the
        // current language and the stored options outlive this test.
        try {
            assertEquals("ru", I18n.getCurrent());
            assertFalse(english.equals(I18n.get("commonSettings")));
            // the rebuilt menu and the settings menu it goes back to speak Russian
            assertEquals(I18n.get("commonSettings"), Emulator.menu().getTitle());
            // Going back must land on a menu that already holds the translated book settings
            // title, so the parent menu was rebuilt too.
            Emulator.menu().getBackAction().perform();
            assertNotNull(item(Emulator.menu(), I18n.get("bookSettings")));
            // a restart reads the language from the stored options
            model.Settings options = (model.Settings) DataStore.loadObject(1, model.Settings.class);
            assertEquals("ru", options.languageCode);
        } finally {
            // The menu is reset first because after a failure it could be anywhere in the settings
            // tree.
            view.resetMenu(new MainSettingsMenu().createMainSettings(view, null));
            tap(I18n.get("commonSettings"));
            choose(I18n.get("language"), "English");
        }
        assertEquals("en", I18n.getCurrent());
        assertEquals(english, Emulator.menu().getTitle());
    }

    @Test
    public void profileIsMadeChangedActivatedKeptAndDeleted() throws Exception {
        // Element 0 is expected to be the default profile; after the reload below it must still
        // sit at index 0.
        StyleSheet first = (StyleSheet) ProfileStore.instance.getProfiles().elementAt(0);
        assertTrue(first.isDefault());
        tap(I18n.get("bookSettings"));
        assertEquals(I18n.get("active"), ((ListItem) item(Emulator.menu(), first.name)).getSubtitle());
        tap(I18n.get("createNewProfile"));
        // Typing the name and confirming creates the profile; the test then looks it up by that
        // name.
        type(I18n.get("newProfile"), "Night");
        StyleSheet night = profile("Night");
        assertNotNull(night);
        assertFalse(night.isDefault());
        // back on the list, which shows the new profile
        tap("Night");
        // The first Night tap opens the profile's options. In the picture list a row is also
        // titled Night, and the iconName checked after the reload is moon.
        tap(I18n.get("chooseProfilePicture"));
        tap("Night");
        tap(I18n.get("changeSettings"));
        tap(I18n.get("lightControl"));
        // 40% and permanent must come back after the reload as lightLevel 40 and
        // lightTimeoutMinutes -1.
        choose(I18n.get("intensivity"), "40%");
        choose(I18n.get("duration"), I18n.get("permanent"));
        // Back from light control to the change-settings menu, where the colour and style rows
        // are.
        Emulator.menu().getBackAction().perform();
        tap(I18n.get("backgroundColor"));
        tap(I18n.get("black"));
        tap(I18n.get("bookStyles"));
        // The text style's row is titled with the style's name; bold and strikeout are toggles,
        // and center alignment is stored as 0, as checked below.
        tap(night.textStyle.name);
        tap(I18n.get("fontBold"));
        tap(I18n.get("fontStrikeout"));
        choose(I18n.get("alignment"), I18n.get("center"));
        assertTrue(night.textStyle.isBold());
        // Three backs climb from the text style to the profile's options, where activate is.
        Emulator.menu().getBackAction().perform();
        Emulator.menu().getBackAction().perform();
        Emulator.menu().getBackAction().perform();
        // Activation moves the active subtitle: the default profile's row loses it and Night's row
        // gains it.
        tap(I18n.get("activate"));
        assertSame(night, ProfileStore.instance.getTheme());
        assertNull(((ListItem) item(Emulator.menu(), first.name)).getSubtitle());
        assertEquals(I18n.get("active"), ((ListItem) item(Emulator.menu(), "Night")).getSubtitle());

        // a restart reads everything back from the record store
        ProfileStore.instance.load();
        StyleSheet again = ProfileStore.instance.getTheme();
        assertEquals("Night", again.name);
        assertEquals(first.getId(), ((StyleSheet) ProfileStore.instance.getProfiles().elementAt(0)).getId());
        assertEquals("moon", again.iconName);
        assertEquals(40, again.lightLevel);
        assertEquals(-1, again.lightTimeoutMinutes);
        assertEquals(0, again.backgroundColor);
        assertTrue(again.textStyle.isBold());
        assertTrue(again.textStyle.strikeout);
        assertEquals(0, again.textStyle.alignment);
        assertFalse(((StyleSheet) ProfileStore.instance.getProfiles().elementAt(0)).textStyle.isBold());

        // delete asks first; yes removes it and the default profile is active again
        view.resetMenu(new MainSettingsMenu().createMainSettings(view, null));
        openProfile("Night");
        tap(I18n.get("delete"));
        // The confirmation dialog is a private field of MenuView. Its primary button is pressed
        // directly, then the field is cleared so the view does not keep the dialog for the next
        // test.
        Field f = MenuView.class.getDeclaredField("dialog");
        f.setAccessible(true);
        app.popup.MessageDialog dialog = (app.popup.MessageDialog) f.get(view);
        dialog.getPrimaryButton().activate();
        f.set(view, null);
        assertNull(profile("Night"));
        assertNull(stored(again));
        // With Night gone, the active theme falls back to a default profile, and its stored record
        // is marked active.
        assertTrue(ProfileStore.instance.getTheme().isDefault());
        assertTrue(stored(ProfileStore.instance.getTheme()).active);
    }

    @Test
    public void defaultProfileCannotBeDeleted() {
        StyleSheet first = (StyleSheet) ProfileStore.instance.getProfiles().elementAt(0);
        // The default profile's options offer no delete row.
        openProfile(first.name);
        assertNull(item(Emulator.menu(), I18n.get("delete")));
        // Even called directly, outside the menu, deleteProfile leaves the default first in the
        // list and in storage.
        ProfileStore.instance.deleteProfile(first);
        assertSame(first, ProfileStore.instance.getProfiles().elementAt(0));
        assertNotNull(stored(first));
    }

    @Test
    public void copiedProfileOwnsCopiesOfTheStyles() throws Exception {
        StyleSheet first = (StyleSheet) ProfileStore.instance.getProfiles().elementAt(0);
        // The original size is kept to check that the copy's edit does not reach it.
        int size = first.textStyle.getFontSize();
        tap(I18n.get("bookSettings"));
        tap(I18n.get("createNewProfile"));
        // In the copy dialog the text input is titled with the source profile's name; typing Copy
        // names the new profile.
        tap(I18n.get("copyProfile"));
        type(first.name, "Copy");
        StyleSheet copy = profile("Copy");
        assertNotNull(copy);
        assertEquals(first.styles.size(), copy.styles.size());
        // Each style must be a distinct object with a distinct stored id, or an edit to the copy
        // would change the first profile's records.
        for (int i = 0; i < copy.styles.size(); i++) {
            assertNotSame(first.styles.elementAt(i), copy.styles.elementAt(i));
            assertFalse(((model.Entity) copy.styles.elementAt(i)).getId() == ((model.Entity) first.styles.elementAt(i)).getId());
        }
        // textStyle must be element 0 of styles, so edits through either path reach the same
        // object.
        assertSame(copy.textStyle, copy.styles.elementAt(0));
        // a new size for the copy's text leaves the first profile's text as it was
        view.resetMenu(new MainSettingsMenu().createMainSettings(view, null));
        openProfile("Copy");
        tap(I18n.get("changeSettings"));
        tap(I18n.get("bookStyles"));
        tap(copy.textStyle.name);
        // size + 10 is typed; a size of 16, for example, becomes 26, and the reload must show 26
        // for Copy and still 16 for the first profile.
        type(I18n.get("size"), String.valueOf(size + 10));
        ProfileStore.instance.load();
        assertEquals(size + 10, profile("Copy").textStyle.getFontSize());
        assertEquals(size, ((StyleSheet) ProfileStore.instance.getProfiles().elementAt(0)).textStyle.getFontSize());
        // Removes the copy so the later tests see only the profiles they started with.
        ProfileStore.instance.deleteProfile(profile("Copy"));
    }

    @Test
    public void typedColourThatIsNotHexLeavesTheColour() throws Exception {
        StyleSheet first = (StyleSheet) ProfileStore.instance.getProfiles().elementAt(0);
        int color = first.backgroundColor;
        openProfile(first.name);
        tap(I18n.get("changeSettings"));
        tap(I18n.get("backgroundColor"));
        // Held to check that a rejected entry leaves this colour menu on screen.
        ListMenu colours = Emulator.menu();
        // blue is not read as a colour, so neither the object nor its stored record changes.
        type(I18n.get("selfDefined"), "blue");
        assertEquals(color, first.backgroundColor);
        assertEquals(color, stored(first).backgroundColor);
        assertSame(colours, Emulator.menu());
        // A hex string without prefix is taken as the colour: 123abc becomes 0x123abc, which is
        // 1194684.
        type(I18n.get("selfDefined"), "123abc");
        assertEquals(0x123abc, first.backgroundColor);
        assertEquals(0x123abc, stored(first).backgroundColor);
        // Restores and saves the original colour so the shared first profile is unchanged for
        // later tests.
        first.backgroundColor = color;
        ProfileStore.instance.saveProfile(first);
    }

    /**
     * NokiaSupport keeps its device check in a static field. Clearing it makes the next check read
     * the system properties as this test has set them.
     */
    private static void resetNokiaDetection() throws Exception {
        Field f = NokiaSupport.class.getDeclaredField("nokiaDeviceCache");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for the light to reach level; true when a level between was seen on the way. */
    private static boolean fadesTo(int level, int from) throws InterruptedException {
        // Polls up to 600 times 5 ms, about 3 s, until the lights equal level. between records any
        // reading strictly between the two ends: from 100 to 30, any value 31 to 99. If none is
        // seen, the result is false even when the level was reached.
        boolean between = false;
        for (int i = 0; i < 600 && DeviceControl.getLights() != level; i++) {
            int now = DeviceControl.getLights();
            between |= now > Math.min(level, from) && now < Math.max(level, from);
            Thread.sleep(5);
        }
        return between;
    }

    @Test
    public void activeProfileDrivesTheLightOnlyOnNokia() throws Exception {
        Backlight saved = Foliant.backlight;
        StyleSheet first = (StyleSheet) ProfileStore.instance.getProfiles().elementAt(0);
        int intensity = first.lightLevel;
        try {
            // Setting both properties and then clearing the detection cache makes NokiaSupport
            // report a supported device for the first half.
            System.setProperty("microedition.platform", "Nokia6300/07.21");
            System.setProperty("com.nokia.mid.ui.version", "1.2");
            resetNokiaDetection();
            // The lights start at 100 and a new Backlight is installed, so the fade to 30 starts
            // from a known level.
            DeviceControl.setLights(0, 100);
            Foliant.backlight = Backlight.create(100, 0);
            openProfile(first.name);
            tap(I18n.get("changeSettings"));
            tap(I18n.get("lightControl"));
            choose(I18n.get("intensivity"), "30%");
            // Choosing 30% must pass through values in between and end exactly at 30.
            assertTrue(fadesTo(30, 100));
            assertEquals(30, DeviceControl.getLights());

            // Properties removed and cache cleared again: choosing 70% must store the level in the
            // profile but leave the lights at 30 after 200 ms.
            System.getProperties().remove("microedition.platform");
            System.getProperties().remove("com.nokia.mid.ui.version");
            resetNokiaDetection();
            Foliant.backlight = Backlight.create(100, 0);
            choose(I18n.get("intensivity"), "70%");
            Thread.sleep(200);
            assertEquals(30, DeviceControl.getLights());
            assertEquals(70, first.lightLevel);
        } finally {
            System.getProperties().remove("microedition.platform");
            System.getProperties().remove("com.nokia.mid.ui.version");
            resetNokiaDetection();
            Foliant.backlight = saved;
            first.lightLevel = intensity;
            ProfileStore.instance.saveProfile(first);
        }
    }
}
