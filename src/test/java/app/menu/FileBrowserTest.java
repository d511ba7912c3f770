/*
 * Tests for the file-browser menus, run in a shared emulator on files written under its root
 * folder, which the keys show as drive c. Each test builds its own folder with the write, fb2 and
 * zip helpers, reaches it with openFolder, and fires row listeners by title through tap. It then
 * checks the rows' titles, icons, subtitles and badges. Imports run as background tasks, so tests
 * poll BookStore with waitReady until the book's importState is 1. Private state (a row's badge,
 * the view's dialog, closeDialog) is reached by reflection.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.io.ResourceReader;
import app.manager.BookStore;
import app.manager.TaskManager;
import app.menu2.MenuView;
import app.model.book.Book;
import app.popup.Images;
import app.popup.MessageDialog;
import app.ui.ListItem;
import app.ui.ListMenu;
import f.Emulator;
import lang.I18n;
import model.Task;

/**
 * The file browser jobs: browsing the drives, adding books (FB2, TXT, broken FB2), zip archives
 * as folder trees, deleting a file; each on a folder of files made under the emulator's drive c.
 */
public class FileBrowserTest {

    @BeforeClass
    public static void startEmulator() {
        Emulator.start();
    }

    /** The emulator is shared by the test classes: leave it at the home menu. */
    @AfterClass
    public static void showHomeMenu() {
        Emulator.view().resetMenu(new HomeMenu().createHomeMenu(Emulator.view()));
    }

    // J7
    @Test
    public void browsesDrivesFoldersAndFilesAndWalksBack() throws Exception {
        // Each test uses its own folder name, so files left by other tests never show up in its
        // listing.
        File dir = folder("j7");
        new File(dir, "sub").mkdir();
        write(new File(dir, "b.txt"), "text");
        write(new File(dir, "A.fb2"), fb2("A", ""));
        // A one-entry deflated zip; only its name, icon and subtitle matter here.
        write(new File(dir, "c.zip"), zip(new String[] {"x.txt"}, false));
        write(new File(dir, "d.gz"), "gz");
        write(new File(dir, "e.doc"), "doc");

        openFolder("j7");
        ListMenu m = Emulator.menu();
        assertEquals("j7/", m.getTitle());
        // Expected order: the folder first, then the files by name. The subtitle is the
        // upper-cased extension, a folder has none, and an unknown extension such as .doc gets the
        // generic "file" icon.
        String[] titles = {"sub/", "A.fb2", "b.txt", "c.zip", "d.gz", "e.doc"};
        String[] icons = {"folder", "fb2", "txt", "zip", "gz", "file"};
        String[] subtitles = {null, "FB2", "TXT", "ZIP", "GZ", "DOC"};
        assertEquals(titles.length, m.getCount());
        for (int i = 0; i < titles.length; i++) {
            ListItem item = (ListItem) m.getItem(i);
            assertEquals(titles[i], item.getTitle());
            // The title is the failure message; icons must be the very instances Images hands out.
            assertSame(titles[i], Images.get(icons[i]), item.getIcon());
            assertEquals(subtitles[i], item.getSubtitle());
            // Files have submenus too: tapping one opens its action menu.
            assertTrue(item.hasSubmenu());
            // Nothing here is in the library yet, so no row carries a badge.
            assertNull(badge(item));
        }

        // Back climbs one level at a time: folder, its parent, drive c, the drive list, then the
        // add-books menu.
        tap("sub/");
        assertEquals("sub/", Emulator.menu().getTitle());
        Emulator.view().back();
        assertEquals("j7/", Emulator.menu().getTitle());
        Emulator.view().back();
        assertEquals("c/", Emulator.menu().getTitle());
        Emulator.view().back();
        assertEquals(I18n.get("drives"), Emulator.menu().getTitle());
        Emulator.view().back();
        assertEquals(I18n.get("addBook"), Emulator.menu().getTitle());
    }

    // J8
    @Test
    public void addsFb2AndTxtBooksInTheBackground() throws Exception {
        File dir = folder("j8");
        write(new File(dir, "tale.fb2"), fb2("The Tale", "<genre>sf_fantasy</genre>"
                + "<author><first-name>Ivan</first-name><middle-name>I</middle-name><last-name>Petrov</last-name></author>"
                + "<book-title>The Tale</book-title><annotation><p>About <emphasis>it</emphasis>.</p></annotation>"
                + "<coverpage><image l:href=\"#cover.png\"/></coverpage><lang>en</lang>"
                + "<sequence name=\"Saga\" number=\"2\"/>"));
        write(new File(dir, "notes.txt"), "Some notes");
        String key = "file:///c/j8/tale.fb2";

        openFolder("j8");
        tap("tale.fb2");
        assertEquals("tale.fb2", Emulator.menu().getTitle());
        // A file not yet in the library offers two actions; once it is added only Delete is left,
        // as checked below.
        assertEquals(2, Emulator.menu().getCount());

        // Hold the task runner so the import waits behind another task.
        final CountDownLatch gate = new CountDownLatch(1);
        // The holder task blocks on the latch until gate.countDown, so the queued import cannot
        // run yet.
        Task holder = new Task();
        holder.setJob(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        TaskManager.getInstance().addTask(holder);
        tap(I18n.get("addToLibrary"));
        // The book is in the store at once, with importState 0 while its import waits.
        Book book = BookStore.instance.findBookByName(key);
        assertEquals(0, book.importState);
        // Adding returns to the folder and marks the row with the "plus" badge; other rows stay
        // unbadged.
        assertEquals("j8/", Emulator.menu().getTitle());
        assertSame(Images.get("plus"), badge(item("tale.fb2")));
        assertNull(badge(item("notes.txt")));
        // Releasing the latch lets the holder finish and the import run.
        gate.countDown();

        waitReady(key);
        assertEquals("The Tale", book.title);
        // Only first and last names appear; the middle name "I" is dropped.
        assertEquals("Ivan Petrov", book.getAuthorsText());
        // The code sf_fantasy lands in the "sf" group, and the book is added to that group's list.
        assertEquals(I18n.get("genre_sf"), book.getGenresText());
        assertTrue(BookStore.instance.findGroupByName("sf").getBooks().contains(book));
        // The 100×200 cover comes back 38×76, scaled down with its 1:2 ratio kept.
        assertEquals(38, book.getCover().getImage().getWidth());
        assertEquals(76, book.getCover().getImage().getHeight());
        // Markup inside the annotation is flattened: "<p>About <emphasis>it</emphasis>.</p>" gives
        // "About it.".
        assertEquals("About it.", book.getSummary());
        // The series comes from the title-info sequence "Saga", not the publish-info one, "Other".
        assertEquals("Saga", book.getInfo().series);
        assertEquals("en", book.getInfo().language);
        // The author is taken from title-info, not from the document-info nickname "maker"; the
        // publisher comes from publish-info.
        assertEquals("Ivan Petrov", book.getInfo().author);
        assertEquals("Pub", book.getInfo().publisher);

        // Already in the library: only Delete is offered.
        tap("tale.fb2");
        assertEquals(1, Emulator.menu().getCount());
        assertEquals(I18n.get("delete"), ((ListItem) Emulator.menu().getItem(0)).getTitle());
        Emulator.view().back();

        tap("notes.txt");
        tap(I18n.get("addToLibrary"));
        // A TXT book takes its file name as title and has no authors.
        Book txt = waitReady("file:///c/j8/notes.txt");
        assertEquals("notes.txt", txt.title);
        assertEquals(0, txt.getAuthorCount());

        // A book in the encoding its XML declaration names.
        write(new File(dir, "ru.fb2"), fb2("\u0421\u043a\u0430\u0437\u043a\u0430", "")
                .replace("utf-8", "windows-1251").getBytes("windows-1251"));
        // Going back to c/ and reopening j8/ rebuilds the listing, so the new file ru.fb2 appears.
        Emulator.view().back();
        tap("j8/");
        tap("ru.fb2");
        tap(I18n.get("addToLibrary"));
        assertEquals("\u0421\u043a\u0430\u0437\u043a\u0430", waitReady("file:///c/j8/ru.fb2").title);
    }

    @Test
    public void brokenFb2DoesNotStayNotReady() throws Exception {
        File dir = folder("broken");
        // The document stops in the middle of the book title, so the XML never closes.
        write(new File(dir, "bad.fb2"), "<?xml version=\"1.0\" encoding=\"utf-8\"?><FictionBook><description>"
                + "<title-info><genre>sf</genre><book-title>Half");

        openFolder("broken");
        tap("bad.fb2");
        tap(I18n.get("addToLibrary"));
        // The import still ends in state 1, and the book stays in the library.
        Book book = waitReady("file:///c/broken/bad.fb2");
        assertTrue(BookStore.instance.getBooks().contains(book));
    }

    // J9
    @Test
    public void addsAndReadsABookInsideAnArchive() throws Exception {
        File dir = folder("j9");
        // An entry two folders deep, with no folder entries of its own in the archive.
        write(new File(dir, "pack.zip"), zip(new String[] {"top.txt", "deep/inner/story.fb2"}, false));

        openFolder("j9");
        tap("pack.zip");
        // The archive opens like a folder, titled by its file name and shown with the zip icon.
        ListMenu m = Emulator.menu();
        assertEquals("pack.zip", m.getTitle());
        assertSame(Images.get("zip"), m.getIcon());
        assertEquals(2, m.getCount());
        // "deep/" is implied only by the entry path, yet it is listed as a folder, before the
        // file.
        assertEquals("deep/", ((ListItem) m.getItem(0)).getTitle());
        assertEquals("top.txt", ((ListItem) m.getItem(1)).getTitle());
        tap("deep/");
        tap("inner/");
        tap("story.fb2");
        tap(I18n.get("addToLibrary"));
        // After adding, the menu returns to the archive folder holding the entry.
        assertEquals("inner/", Emulator.menu().getTitle());
        assertSame(Images.get("plus"), badge(item("story.fb2")));

        // An entry's key is "zipfile:", the archive's file URL, a comma, then the path inside the
        // archive.
        String key = "zipfile:file:///c/j9/pack.zip,deep/inner/story.fb2";
        Book book = waitReady(key);
        assertEquals("Story", book.title);
        // ResourceReader opens the entry by that same key; it is read one char at a time to the
        // end.
        Reader reader = ResourceReader.openReader(key, "utf-8");
        StringBuffer text = new StringBuffer();
        for (int c; (c = reader.read()) >= 0;) {
            text.append((char) c);
        }
        reader.close();
        // The body paragraph comes after the XML declaration, so its index is above 0.
        assertTrue(text.toString().indexOf("<p>Once upon a time.</p>") > 0);

        // Back walks up through the archive's folders and then out of the archive to j9/.
        Emulator.view().back();
        assertEquals("deep/", Emulator.menu().getTitle());
        Emulator.view().back();
        assertEquals("pack.zip", Emulator.menu().getTitle());
        Emulator.view().back();
        assertEquals("j9/", Emulator.menu().getTitle());
    }

    @Test
    public void archiveEntriesInNestedFoldersBecomeATree() throws Exception {
        File dir = folder("tree");
        // Stored, not deflated. The names are out of order, and "a/" is an explicit folder entry
        // alongside the implied "a/b/".
        write(new File(dir, "t.zip"), zip(new String[] {"f.txt", "a/e.txt", "a/", "a/b/d.txt", "a/b/c.txt"}, true));

        openFolder("tree");
        tap("t.zip");
        // Folders come before files, and each level is sorted: c.txt before d.txt, although d.txt
        // was written first.
        assertTitles("a/", "f.txt");
        tap("a/");
        assertTitles("b/", "e.txt");
        tap("b/");
        assertTitles("c.txt", "d.txt");
        Emulator.view().back();
        assertTitles("b/", "e.txt");

        // A stored entry is read back as it is.
        Reader reader = ResourceReader.openReader("zipfile:file:///c/tree/t.zip,a/b/d.txt", "utf-8");
        char[] buffer = new char[100];
        // The whole entry fits in one read of the 100-char buffer.
        assertEquals("text of a/b/d.txt", new String(buffer, 0, reader.read(buffer)));
        reader.close();
    }

    // J10
    @Test
    public void deletesAFileAfterConfirmation() throws Exception {
        File dir = folder("j10");
        write(new File(dir, "old.txt"), "old");
        write(new File(dir, "keep.txt"), "keep");

        openFolder("j10");
        tap("old.txt");
        tap(I18n.get("delete"));
        // Tapping Delete only asks for confirmation; the file is still there.
        assertTrue(new File(dir, "old.txt").exists());
        Field field = MenuView.class.getDeclaredField("dialog");
        field.setAccessible(true);
        // The view keeps its dialog in a private field.
        MessageDialog dialog = (MessageDialog) field.get(Emulator.view());
        assertNotNull(dialog);
        dialog.getPrimaryButton().activate();
        java.lang.reflect.Method close = MenuView.class.getDeclaredMethod("closeDialog");
        close.setAccessible(true);
        // The private closeDialog is then called to take the dialog down.
        close.invoke(Emulator.view());

        assertFalse(new File(dir, "old.txt").exists());
        // The view stays in the folder, and the listing now shows only the remaining file.
        assertEquals("j10/", Emulator.menu().getTitle());
        assertTitles("keep.txt");
    }

    // ---- helpers

    /** Home → Add new books → Add files → c/ → the folder, as a user taps through. */
    private static void openFolder(String name) {
        MenuView view = Emulator.view();
        // Starting from a fresh home menu makes the path the same whatever the previous test left
        // on screen.
        view.resetMenu(new HomeMenu().createHomeMenu(view));
        tap(I18n.get("addNewBooks"));
        tap(I18n.get("addFiles"));
        tap("c/");
        tap(name + "/");
    }

    /**
     * Returns the first row with the given title; if none matches, the test fails with the menu's
     * title in the message.
     */
    private static ListItem item(String title) {
        ListMenu m = Emulator.menu();
        for (int i = 0; i < m.getCount(); i++) {
            if (title.equals(((ListItem) m.getItem(i)).getTitle())) {
                return (ListItem) m.getItem(i);
            }
        }
        fail("no item " + title + " in " + m.getTitle());
        return null;
    }

    /**
     * Runs the row's listener directly rather than sending pointer events.
     */
    private static void tap(String title) {
        item(title).getListener().perform();
    }

    private static void assertTitles(String... titles) {
        ListMenu m = Emulator.menu();
        assertEquals(titles.length, m.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((ListItem) m.getItem(i)).getTitle());
        }
    }

    /**
     * The badge is private; null means the row shows none.
     */
    private static Object badge(ListItem item) throws Exception {
        Field field = ListItem.class.getDeclaredField("badge");
        field.setAccessible(true);
        return field.get(item);
    }

    /**
     * Polls every 50 ms, up to 200 times (about 10 s), for the book to exist with importState 1;
     * otherwise the test fails.
     */
    private static Book waitReady(String key) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Book book = BookStore.instance.findBookByName(key);
            if (book != null && book.importState == 1) {
                return book;
            }
            Thread.sleep(50);
        }
        fail("book not ready: " + key);
        return null;
    }

    private static File folder(String name) {
        File dir = new File(Emulator.root(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Text is written as UTF-8 bytes.
     */
    private static void write(File file, String text) throws Exception {
        write(file, text.getBytes("UTF-8"));
    }

    private static void write(File file, byte[] data) throws Exception {
        // Creates the file or overwrites an existing one.
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    private static String fb2(String title, String titleInfo) throws Exception {
        // With no title-info given, a bare book-title is used.
        if (titleInfo.length() == 0) {
            titleInfo = "<book-title>" + title + "</book-title>";
        }
        // A new 100×200 RGB image is all black; it is PNG-encoded as the cover binary with id
        // "cover.png".
        BufferedImage image = new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The document-info nickname, the publisher "Pub" and the publish-info sequence "Other"
        // let tests check which source each field comes from.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<FictionBook xmlns=\"http://www.gribuser.ru/xml/fictionbook/2.0\" xmlns:l=\"http://www.w3.org/1999/xlink\">"
                + "<description><title-info>" + titleInfo + "</title-info>"
                + "<document-info><author><nickname>maker</nickname></author></document-info>"
                + "<publish-info><publisher>Pub</publisher><sequence name=\"Other\"/></publish-info></description>"
                + "<body><section><p>Once upon a time.</p></section></body>"
                + "<binary id=\"cover.png\" content-type=\"image/png\">"
                + java.util.Base64.getMimeEncoder().encodeToString(png.toByteArray()) + "</binary></FictionBook>";
    }

    /** A zip of the given entries: "….fb2" holds a book, others their own path as text. */
    private static byte[] zip(String[] names, boolean stored) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (int i = 0; i < names.length; i++) {
            // Folder entries ("…/") carry no data.
            byte[] data = names[i].endsWith("/") ? new byte[0]
                    : (names[i].endsWith(".fb2") ? fb2("Story", "") : "text of " + names[i]).getBytes("UTF-8");
            ZipEntry entry = new ZipEntry(names[i]);
            // A STORED entry must have its size and CRC set before putNextEntry, or
            // ZipOutputStream throws.
            if (stored) {
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
            }
            out.putNextEntry(entry);
            out.write(data);
            out.closeEntry();
        }
        // Closing writes the central directory; without it the archive is incomplete.
        out.close();
        return bytes.toByteArray();
    }
}
