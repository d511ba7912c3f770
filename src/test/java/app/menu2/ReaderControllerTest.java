/*
 * Exercises the book reader Controller the way a user reaches it. A test book is written to the
 * emulator's c: root and opened from its book menu. The reader is then driven with game-action
 * keys, pointer presses, drags and radial-menu picks. Private state of Controller, RadialMenu and
 * BookStatusBar is read through reflection helpers: the first line, its book position, the mode
 * and the status bar. The stored place, bookmarks and options are checked through BookmarkRegistry
 * and OptionsHolder. One 600-line book is added once for the class; tests that need other books
 * add them and remove them again. After each test, any Controller left on screen is closed.
 */
package app.menu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import app.manager.BookLayout;
import app.manager.BookStore;
import app.manager.BookmarkRegistry;
import app.manager.OptionsHolder;
import app.manager.ProfileStore;
import app.menu.BookMenuFactory;
import app.model.book.Book;
import app.popup.Images;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.MenuItem;
import app.ui.TextInput;
import app.ui.block.Block;
import f.Emulator;
import f.Foliant;
import lang.I18n;
import model.Action;
import model.StyleSheet;

/**
 * J13 (turning pages, the place kept), J14 (the radial menu) and J15 (the status bar), driven as a
 * user does: the book opened from its book menu, keys and taps on the reader, the radial menu
 * picked with the keys.
 */
public class ReaderControllerTest {

    /**
     * Shared 600-line test book; its stored place carries over between tests, which
     * continueReading relies on.
     */
    private static Book book;

    @BeforeClass
    public static void setUp() throws Exception {
        Emulator.start();
        StringBuffer text = new StringBuffer();
        // Each line carries a distinct number from 1000 to 1599, so all lines have the same length
        // and a bookmark's line text is unique.
        for (int i = 0; i < 600; i++) {
            text.append("Line ").append(1000 + i).append(" of the test book, with a few words more.\r\n");
        }
        book = book("reader.txt", text.toString());
        book.title = "Reader test";
        BookStore.instance.addBook(book);
    }

    @After
    public void closeReader() {
        // Closing here also covers tests that fail midway, so the next open() starts from the
        // menus.
        if (Emulator.screen() instanceof Controller) {
            ((Controller) Emulator.screen()).close();
        }
    }

    @Test
    public void keysTurnPagesAndTheClosedPlaceIsWhereTheBookReopens() throws Exception {
        // fromStart sits under the goTo submenu, which open() taps first.
        Controller c = open(I18n.get("fromStart"));
        assertEquals(0, first(c));

        key(c, Canvas.RIGHT);
        int page2 = first(c);
        assertTrue("right turns to the next page", page2 > 0);
        // Turning with right or left switches the stored view mode to slide.
        assertEquals(Controller.SLIDE_MODE, OptionsHolder.instance.getOptions().viewMode);
        // The saved place may lag the turn, so the test polls up to 100 times 10 ms for it to
        // match the new first line's position.
        for (int i = 0; i < 100 && !String.valueOf(page2).equals(stored()); i++) {
            Thread.sleep(10);
        }
        assertEquals("a turn saves the place", String.valueOf(page2), stored());
        key(c, Canvas.RIGHT);
        assertTrue(first(c) > page2);
        key(c, Canvas.LEFT);
        assertEquals("left turns back", page2, first(c));

        // Down scrolls instead of turning and switches the stored mode to scroll; the test expects
        // three ups after one down to reach position 0 again.
        key(c, Canvas.DOWN);
        assertTrue("down scrolls on", first(c) > page2);
        assertEquals(Controller.SCROLL_MODE, OptionsHolder.instance.getOptions().viewMode);
        key(c, Canvas.UP);
        key(c, Canvas.UP);
        key(c, Canvas.UP);
        assertEquals("up scrolls back to the start", 0, first(c));
        key(c, Canvas.DOWN);
        int place = first(c);

        // Exit returns to the menu view, on the goTo menu the book was opened from, with the place
        // at close stored.
        pick(c, "exit");
        assertSame("close goes back to the menus", Emulator.view(), Emulator.screen());
        assertEquals("the menu it came from", I18n.get("goTo"), Emulator.menu().getTitle());
        assertEquals(String.valueOf(place), stored());

        // continueReading is on the book menu itself, so open() skips the goTo tap.
        Controller again = open(I18n.get("continueReading"));
        assertEquals("continue resumes at the closed place", place, first(again));
        assertEquals("the stored mode comes back", Controller.SCROLL_MODE, mode(again));
        pick(again, "exit");
        // This time the book came from the book menu, so exit returns to the menu titled with the
        // book.
        assertEquals(book.title, Emulator.menu().getTitle());
    }

    @Test
    public void theFourModesTurnByDragSwipeAndTaps() throws Exception {
        Controller c = open(I18n.get("fromStart"));
        int h = Foliant.display.getHeight();
        int w = Foliant.display.getWidth();

        // A 20 px swipe must not turn and springs back to 0; a full swipe from w - 20 to 20 turns
        // on.
        c.setMode(Controller.SLIDE_MODE);
        drag(c, w - 20, h / 2, w - 40, h / 2);
        assertEquals("a short swipe springs back", 0, first(c));
        drag(c, w - 20, h / 2, 20, h / 2);
        int next = first(c);
        assertTrue("a swipe left turns on", next > 0);
        drag(c, 20, h / 2, w - 20, h / 2);
        assertEquals("a swipe right turns back", 0, first(c));

        c.setMode(Controller.TAP_HORIZONTAL_MODE);
        // In tap-horizontal mode, taps 10 px from the right and left edges turn on and back; the
        // right tap must reach the same page as the swipe did.
        tap(c, w - 10, h / 2);
        assertEquals("a tap on the right turns on", next, first(c));
        tap(c, 10, h / 2);
        assertEquals("a tap on the left turns back", 0, first(c));

        c.setMode(Controller.TAP_VERTICAL_MODE);
        // In tap-vertical mode a tap 100 px above the bottom scrolls on and one 10 px from the top
        // scrolls back.
        tap(c, w / 2, h - 100);
        assertTrue("a tap low scrolls on", first(c) > 0);
        tap(c, w / 2, 10);
        assertEquals("a tap high scrolls back", 0, first(c));
        assertFalse(Controller.getRadialMenu(c).opened);
        // A press held without release; the loop polls up to 300 times 10 ms for the radial menu
        // to open, and the later release must not turn.
        c.onPointerPressed(w / 2, h - 100);
        for (int i = 0; i < 300 && !Controller.getRadialMenu(c).opened; i++) {
            Thread.sleep(10);
        }
        assertTrue("a long press opens the radial menu", Controller.getRadialMenu(c).opened);
        c.onPointerReleased(w / 2, h - 100);
        assertEquals("and does not turn", 0, first(c));
        // A tap at 1,1 falls outside the radial menu's items and closes it.
        tap(c, 1, 1);
        assertFalse("a tap off its items closes it", Controller.getRadialMenu(c).opened);

        c.setMode(Controller.SCROLL_MODE);
        // A 100 px upward drag in scroll mode moves the text on.
        drag(c, w / 2, h / 2, w / 2, h / 2 - 100);
        assertTrue("a drag up scrolls on", first(c) > 0);
    }

    @Test
    public void radialMenuBookmarksStatusBarAndPaging() throws Exception {
        // Opened at the stored place and turned once; that first line's text is later the title of
        // the bookmark row.
        Controller c = open(I18n.get("continueReading"));
        c.setMode(Controller.SLIDE_MODE);
        key(c, Canvas.RIGHT);
        int marked = first(c);
        String line = text(c);

        RadialMenu radial = Controller.getRadialMenu(c);
        // Twice, fire opens the radial menu and down must select one of its current items, read
        // through private fields; the tap at 1,1 closes it again.
        for (int i = 0; i < 2; i++) {
            c.onKey(Canvas.FIRE);
            c.onKey(Canvas.DOWN);
            assertTrue("down selects an item of the menu open now",
                    ((Vector) field(radial, "items")).contains(field(radial, "selectedItem")));
            tap(c, 1, 1);
        }

        int notes = BookmarkRegistry.instance.getBookmarks(book).size();
        pick(c, "bookmark_add");
        assertEquals(notes + 1, BookmarkRegistry.instance.getBookmarks(book).size());

        boolean shown = status(c).shown;
        // Toggling twice checks both directions and the stored option, and leaves the bar as it
        // was.
        pick(c, "status");
        assertEquals("the status bar is shown or hidden", !shown, status(c).shown);
        assertEquals("and stays so", !shown, OptionsHolder.instance.getOptions().showStatusLine);
        pick(c, "status");
        assertEquals(shown, status(c).shown);

        // paging opens a submenu: top_bottom gives tap-vertical, left_right tap-horizontal and
        // scroll_vertical scroll; the middle check reads the stored option instead of the
        // controller.
        pick(c, "paging");
        pick(c, "top_bottom");
        assertEquals(Controller.TAP_VERTICAL_MODE, mode(c));
        pick(c, "paging");
        pick(c, "left_right");
        assertEquals(Controller.TAP_HORIZONTAL_MODE, OptionsHolder.instance.getOptions().viewMode);
        pick(c, "paging");
        pick(c, "scroll_vertical");
        assertEquals(Controller.SCROLL_MODE, mode(c));
        // Two downs move away from the marked place, so reopening from the bookmark has to jump
        // back.
        key(c, Canvas.DOWN);
        key(c, Canvas.DOWN);

        pick(c, "exit");
        assertSame(Emulator.view(), Emulator.screen());
        tap(I18n.get("bookmarks"));
        ListMenu marks = Emulator.menu();
        assertEquals(I18n.get("bookmarks"), marks.getTitle());
        // The bookmark row is titled with the marked line's text.
        tap(line);

        Controller back = (Controller) Emulator.screen();
        assertEquals("the bookmark reopens at its line", marked, first(back));
        // Exit after opening from a bookmark builds and shows the bookmarks menu again.
        pick(back, "exit");
        assertEquals("its menu is built again", I18n.get("bookmarks"), Emulator.menu().getTitle());
    }

    @Test
    public void statusBarShowsPercentAndATapOnItSeeks() throws Exception {
        Controller c = open(I18n.get("fromStart"));
        c.setMode(Controller.SLIDE_MODE);
        // The bar's visibility is stored and may be off after an earlier test, so it is switched
        // on when hidden.
        if (!status(c).shown) {
            c.toggleStatusLine();
        }
        BookStatusBar bar = status(c);
        int w = Foliant.display.getWidth();
        // y is the vertical middle of the bar at the bottom of the screen; with a 640 px screen
        // and a 30 px bar, y = 640 - 15 = 625.
        int y = Foliant.display.getHeight() - bar.barHeight / 2;

        // The expected percent comes from the bar's private percentAt for that x; the tolerance is
        // one percent.
        double target = percentAt(bar, w / 2);
        c.onPointerPressed(w / 2, y);
        c.onPointerReleased(w / 2, y);
        assertEquals("a tap on the bar seeks there", target, percent(c), 1);
        // The tip for the current position must end in % and its number must parse back to that
        // position within 0.01.
        String tip = tip(bar, c.getPosition());
        assertTrue(tip, tip.endsWith("%"));
        assertEquals(c.getPosition(), Double.parseDouble(tip.substring(0, tip.length() - 1)), 0.01);

        // Press near the right end, drag to a quarter, release: the seek follows where the pointer
        // ends, not where it started.
        c.onPointerPressed(w - 5, y);
        c.onPointerDragged(w / 4, y);
        c.onPointerReleased(w / 4, y);
        assertEquals("a drag seeks where it ends", percentAt(bar, w / 4), percent(c), 1);
        // x = 3 must map to the start, position 0.
        c.onPointerPressed(3, y);
        c.onPointerReleased(3, y);
        assertEquals("the left end is the start", 0, first(c));

        // One bar height higher the tap misses the bar: it opens the radial menu and the position
        // stays 0.
        c.onPointerPressed(w / 2, y - bar.barHeight);
        c.onPointerReleased(w / 2, y - bar.barHeight);
        assertTrue("a tap above the bar is not a seek", Controller.getRadialMenu(c).opened);
        assertEquals(0, first(c));
    }

    @Test
    public void autoscrollMovesOnASwipeSpeedsItAndATapStopsIt() throws Exception {
        Controller c = open(I18n.get("fromStart"));
        int h = Foliant.display.getHeight();
        int w = Foliant.display.getWidth();
        // Autoscroll switches to scroll mode and moves on its own; the loop waits up to 500 times
        // 10 ms for the first line to leave 0.
        pick(c, "autoscroll");
        assertEquals(Controller.SCROLL_MODE, mode(c));
        for (int i = 0; i < 500 && first(c) == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue("it scrolls on by itself", first(c) > 0);

        // Speed is compared as step[1] * 1000 / step[0]: {50, 2} gives 40, {25, 2} gives 80.
        int[] slow = Controller.getAutoScrollStep(c);
        drag(c, w / 2, h / 2, w / 2, h / 2 - 60);
        Thread.sleep(300);
        int[] fast = Controller.getAutoScrollStep(c);
        assertTrue("a swipe up speeds it up", fast[1] * 1000 / fast[0] > slow[1] * 1000 / slow[0]);
        drag(c, w / 2, h / 2, w / 2, h / 2 + 60);
        Thread.sleep(300);
        // assertSame requires the very array object of the slow step, not just equal values.
        assertSame("a swipe down slows it down", slow, Controller.getAutoScrollStep(c));

        // A tap ends autoscroll; after 100 ms to settle, the position must not change over the
        // next 500 ms.
        tap(c, w / 2, h / 2);
        assertFalse("a tap stops it", c.autoScrolling);
        Thread.sleep(100);
        int at = first(c);
        Thread.sleep(500);
        assertEquals(at, first(c));
    }

    @Test
    public void theProfileItemLaysTheBookOutAgainInTheChosenProfile() throws Exception {
        StyleSheet first = ProfileStore.instance.getTheme();
        // A new profile with font size 16 and icon star, so its radial item can be found by that
        // image.
        StyleSheet small = new StyleSheet();
        small.iconName = "star";
        small.textStyle.setFontSize(16);
        ProfileStore.instance.saveProfile(small);
        try {
            Controller c = open(I18n.get("fromStart"));
            c.setMode(Controller.SLIDE_MODE);
            int lines = lines(c);
            // The profile item shows the active profile's icon; picking it offers the profiles,
            // and star selects the new one.
            pick(c, first.iconName);
            pick(c, "star");
            assertSame(small, ProfileStore.instance.getTheme());
            assertEquals("the place is kept", 0, first(c));
            // Laid out again in the new profile, the page keeps position 0 and holds more lines
            // than before.
            assertTrue("smaller lines, more of them", lines(c) > lines);
        } finally {
            // The original profile is made active again before the new one is deleted.
            ProfileStore.instance.setActiveProfile(first);
            ProfileStore.instance.deleteProfile(small);
        }
    }

    /** Go to a typed percentage; with the field left empty, to the start. */
    @Test
    public void goToATypedPercentageOrTheStartWhenLeftEmpty() throws Exception {
        // toPercent is a text entry: 50 must land within one percent of the middle, and an empty
        // value opens at position 0.
        Controller c = open(book, I18n.get("toPercent"), "50");
        assertEquals(50, percent(c), 1);
        c.close();
        assertEquals(0, first(open(book, I18n.get("toPercent"), "")));
    }

    /** A screen that changes only its height gets page buffers of its new size, and shows the page. */
    @Test
    public void aHeightChangeResizesThePageBuffers() throws Exception {
        Controller c = open(I18n.get("fromStart"));
        c.setMode(Controller.SLIDE_MODE);
        try {
            // Only the height changes, to 600; the width stays 360.
            resize(600);
            assertEquals(600, ((Image) field(c, "bufferImage")).getHeight());
            assertEquals(600, ((Image) field(c, "secondBufferImage")).getHeight());
            // offscreenBuffer is GameCanvas's private image behind Foliant.display.
            Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
            buffer.setAccessible(true);
            // The whole 360 by 600 buffer is read; it counts as drawn when any pixel differs from
            // the first, so a single flat colour fails.
            int[] shown = new int[360 * 600];
            ((Image) buffer.get(Foliant.display)).getRGB(shown, 0, 360, 0, 0, 360, 600);
            boolean drawn = false;
            for (int i = 0; i < shown.length; i++) {
                drawn |= shown[i] != shown[0];
            }
            assertTrue("the page is drawn on the screen of the new size", drawn);
            // After the resize the radial menu must draw through the graphics the display gives
            // for this controller.
            assertSame("and the radial menu", Foliant.display.graphicsFor(c), field(Controller.getRadialMenu(c), "graphics"));
        } finally {
            // Back to 360 by 640 even if an assertion failed.
            resize(640);
        }
    }

    /** As the phone tells a new screen size. */
    private static void resize(int height) {
        // Sets the emulated display's area and paintable area, then has the display access report
        // a size change.
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        screen.setDisplayRectangle(new Rectangle(0, 0, 360, height));
        screen.setDisplayPaintable(new Rectangle(0, 0, 360, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }

    /** A book shorter than a screen, or empty, opens at the top and stays still; a key still works. */
    @Test(timeout = 20000)
    public void aShortOrEmptyBookStaysStillAndTakesKeys() throws Exception {
        // Four short lines, then an empty text; neither fills a screen.
        String[] texts = {"A short line.\nA short line.\nA short line.\nA short line.\n", ""};
        for (int i = 0; i < texts.length; i++) {
            Book small = book("short" + i + ".txt", texts[i]);
            BookStore.instance.addBook(small);
            Controller c = open(small, I18n.get("continueReading"));
            Thread.sleep(300);
            // After 300 ms no scroll animation may be pending.
            assertFalse("it stays still", Controller.isScrollPending(c));
            assertEquals("its text at the top", 0, firstLine(c).getY());
            // as the phone sends them: on the event thread, the second during the first one's pull-back
            for (int k = 0; k < 2; k++) {
                // Sent through the display access, so both presses take the device's event path
                // instead of a direct onKey call.
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Foliant.display.getKeyCode(Canvas.DOWN));
            }
            // The loop ends only after the runnable posted with callSerially has run and no scroll
            // is pending; the 20 s timeout bounds it.
            final boolean[] handled = {false};
            Display.getDisplay(Foliant.instance).callSerially(new Runnable() {
                public void run() {
                    handled[0] = true;
                }
            });
            while (!handled[0] || Controller.isScrollPending(c)) {
                Thread.sleep(10);
            }
            // Pulled back means no line above the first; its y must lie between 0 and a quarter of
            // the screen, 0 to 160 for 640 px.
            assertNull("the text is pulled back", firstLine(c).getAbove());
            int y = firstLine(c).getY();
            assertTrue("and rests in the top quarter", y >= 0 && y <= Foliant.display.getHeight() / 4);
            c.close();
            BookStore.instance.removeBook(small);
        }
    }

    /** At a book's end, TXT and FB2, the first page drawn is whole: lines from the top down to the last. */
    @Test
    public void aBookOpenedAtItsEndShowsAWholePage() throws Exception {
        StringBuffer txt = new StringBuffer();
        StringBuffer fb2 = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><FictionBook><body>");
        // 60 lines or paragraphs per book, enough that the end page is a full screen.
        for (int i = 0; i < 60; i++) {
            txt.append("Line ").append(i).append(" of the TXT book, with a few words more.\n");
            fb2.append("<p>Paragraph ").append(i).append(" of the FB2 book, with a few words more.</p>");
        }
        String[] texts = {txt.toString(), fb2.append("</body></FictionBook>").toString()};
        String[] names = {"end.txt", "end.fb2"};
        for (int b = 0; b < names.length; b++) {
            Book atEnd = book(names[b], texts[b]);
            BookStore.instance.addBook(atEnd);
            // toEnd opens at the last page; the animation is awaited before line positions are
            // read.
            Controller c = open(atEnd, I18n.get("toEnd"));
            waitAnimation(c);
            Block line = firstLine(c);
            assertTrue(names[b] + ": the page starts at the top", line.getY() <= 0);
            // Walks from the first visible line to the controller's lastLine; each line must start
            // exactly where the one above it ends.
            while (line != field(c, "lastLine")) {
                assertEquals("no gap", line.getY() + line.getHeight(), line.getBelow().getY());
                line = line.getBelow();
            }
            // The last line must have nothing below it and must end at least three quarters down
            // the screen, 480 px of 640.
            assertNull("down to the book's last line", line.getBelow());
            assertTrue(names[b] + ": the page is filled", line.getY() + line.getHeight() >= Foliant.display.getHeight() * 3 / 4);
            c.close();
            BookStore.instance.removeBook(atEnd);
        }
    }

    // ----- helpers -----

    /** A UTF-8 book written to drive c:, not yet in the library. */
    private static Book book(String name, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(Emulator.root(), name));
        out.write(text.getBytes("UTF-8"));
        out.close();
        Book book = new Book();
        book.setFileName("file:///c/" + name);
        book.setSummary("utf-8");
        return book;
    }

    /** Shows the book menu and taps the row with the given title (a place to open at). */
    private static Controller open(String row) throws Exception {
        return open(book, row);
    }

    private static Controller open(Book book, String row) throws Exception {
        return open(book, row, null);
    }

    /** With a value typed, the row is an entry: the value is typed in its editor and confirmed. */
    private static Controller open(Book book, String row, String typed) throws Exception {
        // If the reader or another screen is shown, the menu view is put back first.
        if (!(Emulator.screen() instanceof MenuView)) {
            Foliant.display.setScreen(Emulator.view());
        }
        MenuView view = (MenuView) Emulator.screen();
        // A fresh book menu with an empty Action, so each open starts from the book's own menu.
        view.setMenu(new BookMenuFactory().createBookMenu(view, new Action() {
            public void perform() {
            }
        }, book));
        // Every row but continueReading sits under goTo.
        if (!row.equals(I18n.get("continueReading"))) {
            tap(I18n.get("goTo"));
        }
        MenuItem item = tap(row);
        // With a typed value the tapped row must be a TextInput; a new OK command is passed to
        // commandAction.
        if (typed != null) {
            TextInput entry = (TextInput) item;
            entry.getEditor().setString(typed);
            entry.commandAction(new Command("OK", Command.OK, 1), entry.getEditor());
        }
        // Fails with the row name unless the reader is now the screen.
        assertTrue(row, Emulator.screen() instanceof Controller);
        return (Controller) Emulator.screen();
    }

    /**
     * Taps with pointer 1,1 and returns the row so open() can use it as a TextInput; fail()
     * throws, so the null return is never reached.
     */
    private static MenuItem tap(String title) {
        ListMenu menu = Emulator.menu();
        for (int i = 0; i < menu.getCount(); i++) {
            MenuItem item = menu.getItem(i);
            if (item instanceof ListItem && title.equals(((ListItem) item).getTitle())) {
                item.onPointer(1, 1);
                return item;
            }
        }
        fail("no row " + title + " in " + menu.getTitle());
        return null;
    }

    /** Opens the radial menu with fire (unless open) and picks the item with the icon by keys. */
    private static void pick(Controller c, String icon) throws Exception {
        RadialMenu menu = Controller.getRadialMenu(c);
        if (!menu.opened) {
            c.onKey(Canvas.FIRE);
        }
        // Items are matched by image identity, so Images.get must return the same Image object the
        // radial item holds.
        Image want = Images.get(icon);
        Field f = RadialMenu.class.getDeclaredField("selectedItem");
        f.setAccessible(true);
        // Up to 12 downs move the selection; the wanted item must also be flagged selected before
        // fire picks it.
        for (int i = 0; i < 12; i++) {
            app.menu2.RadialMenuItem selected = (app.menu2.RadialMenuItem) f.get(menu);
            if (selected != null && selected.selected && selected.image == want) {
                c.onKey(Canvas.FIRE);
                return;
            }
            c.onKey(Canvas.DOWN);
        }
        fail("no radial item " + icon);
    }

    private static void key(Controller c, int gameAction) {
        c.onKey(gameAction);
        waitAnimation(c);
    }

    private static void drag(Controller c, int x0, int y0, int x1, int y1) {
        c.onPointerPressed(x0, y0);
        // Ten evenly spaced drag events: step i is at x0 + (x1 - x0) * i / 10, so from 340 to 20
        // the first is at 308 and the last at 20.
        for (int i = 1; i <= 10; i++) {
            c.onPointerDragged(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        c.onPointerReleased(x1, y1);
        waitAnimation(c);
    }

    private static void tap(Controller c, int x, int y) {
        c.onPointerPressed(x, y);
        c.onPointerReleased(x, y);
        waitAnimation(c);
    }

    /** Waits for a fling or pull-back to end. */
    private static void waitAnimation(Controller c) {
        // Polls at most 300 times 10 ms, about 3 s, and returns quietly if the animation is still
        // pending; interrupts are ignored.
        for (int i = 0; i < 300 && Controller.isScrollPending(c); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there,
        // not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Block firstLine(Controller c) throws Exception {
        return (Block) field(c, "firstLine");
    }

    /** The book position of the first visible line. */
    private static int first(Controller c) throws Exception {
        // Element 0 of the range is the line's start position in the book.
        return ((int[]) firstLine(c).getRange())[0];
    }

    private static String text(Controller c) throws Exception {
        return ((app.ui.block.TextLine) firstLine(c)).getText();
    }

    private static double percent(Controller c) throws Exception {
        // The percent comes from the private BookLayout for the first visible line.
        return ((BookLayout) field(c, "bookReader")).progressOf(firstLine(c));
    }

    private static String stored() {
        // Null when the registry has no place for the book.
        return BookmarkRegistry.instance.findPlace(book) == null ? null : BookmarkRegistry.instance.findPlace(book).position;
    }

    /** The lines on the page. */
    private static int lines(Controller c) throws Exception {
        Block line = firstLine(c);
        // Counts from firstLine down to lastLine inclusive; a page of one line gives 1.
        int n = 1;
        while (line != field(c, "lastLine")) {
            line = line.getBelow();
            n++;
        }
        return n;
    }

    private static int mode(Controller c) throws Exception {
        return ((Integer) field(c, "mode")).intValue();
    }

    private static BookStatusBar status(Controller c) throws Exception {
        return (BookStatusBar) field(c, "statusLine");
    }

    private static double percentAt(BookStatusBar bar, int x) throws Exception {
        // Calls the private percentAt with an int x through reflection; the result comes back
        // boxed as a Double.
        Method m = BookStatusBar.class.getDeclaredMethod("percentAt", new Class[] {int.class});
        m.setAccessible(true);
        return ((Double) m.invoke(bar, new Object[] {new Integer(x)})).doubleValue();
    }

    private static String tip(BookStatusBar bar, double percent) throws Exception {
        // Calls the private formatTip for a percent; the test expects text ending in %.
        Method m = BookStatusBar.class.getDeclaredMethod("formatTip", new Class[] {double.class});
        m.setAccessible(true);
        return (String) m.invoke(bar, new Object[] {new Double(percent)});
    }
}
