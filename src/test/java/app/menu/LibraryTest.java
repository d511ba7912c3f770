/*
 * Tests for the library menus, the clear-library flow and a book's own menu, driven by tapping
 * rows by title in the shared emulator. Before each test the library is wiped, any dialog left
 * over is dropped and the home menu is shown. Books go straight into BookStore through the book
 * helper, so the menus are built from what the stores hold. Dialogs are read from MenuView's
 * private field and confirmed with their primary button. Results are then checked in the menus, in
 * DataStore records, in raw record stores and in BookmarkRegistry.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.manager.BookStore;
import app.manager.DataStore;
import app.manager.BookmarkRegistry;
import app.manager.OptionsHolder;
import app.manager.ProfileStore;
import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.BookDescription;
import app.model.book.ImageInfo;
import app.model.book.NamedRef;
import app.popup.MessageDialog;
import app.ui.BookItem;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.MenuItem;
import app.ui.SelectList;
import f.Emulator;
import lang.I18n;
import model.CatalogEntry;
import model.ImageHolder;
import model.StyleSheet;

/**
 * The library (J4), clearing it (J5) and the book menu (J6), driven through the menus the program
 * builds, on books stored through BookStore; plus the rules the library rests on.
 */
public class LibraryTest {

    @BeforeClass
    public static void startEmulator() {
        Emulator.start();
    }

    /** An empty library and the home menu on screen. */
    @Before
    public void emptyLibrary() {
        BookStore.instance.clearAll();
        // A dialog left open by an earlier test would cover the menus; nulling the field drops it
        // without running its buttons.
        closeDialog();
        MenuView view = Emulator.view();
        view.setMenu(new HomeMenu().createHomeMenu(view));
    }

    @Test
    public void libraryListsBooksAuthorsGenresAndGroups() {
        // The array holds first and last names in pairs: two authors here, Ann Lee and Bob Ray.
        Book alpha = book("Alpha", "file:///c/alpha.fb2", new String[] {"Ann", "Lee", "Bob", "Ray"}, "sf_history");
        BookStore.setCurrentBook(alpha);
        tap(s("library"));
        assertEquals(s("library"), menu().getTitle());
        assertEquals("Alpha", subtitle(s("lastOpenBook")));
        // A count of one uses the singular key "book"; other counts use "books".
        assertEquals("1 " + s("book"), subtitle(s("allBooks")));
        assertEquals("2 " + s("authors"), subtitle(s("allAuthors")));
        // Fifteen genres are listed with only one book stored; empty ones such as genre_love show
        // "0 books".
        assertEquals("15 " + s("genres"), subtitle(s("allGenres")));
        // The two groups are the two tapped below, bookTypes and mostRecentBooks.
        assertEquals("2 " + s("groups"), subtitle(s("allGroups")));

        tap(s("allBooks"));
        BookItem item = (BookItem) menu().getItem(0);
        assertEquals("Alpha", item.getTitle());
        // Authors are shown as "first last" and joined with ", ".
        assertEquals("Ann Lee, Bob Ray", item.getSubtitle());
        back();

        tap(s("allAuthors"));
        assertEquals("1 " + s("book"), subtitle("Bob Ray"));
        tap("Bob Ray");
        assertEquals("Alpha", ((BookItem) menu().getItem(0)).getTitle());
        back();
        back();

        tap(s("allGenres"));
        assertEquals("1 " + s("book"), subtitle(s("genre_sf")));
        assertEquals("0 " + s("books"), subtitle(s("genre_love")));
        tap(s("genre_sf"));
        assertEquals("Alpha", ((BookItem) menu().getItem(0)).getTitle());
        back();
        back();

        tap(s("allGroups"));
        tap(s("bookTypes"));
        assertEquals("1 " + s("book"), subtitle("FB2"));
        // No row for TXT, since no TXT book is stored.
        assertNull(row("TXT"));
        tap("FB2");
        assertEquals("Alpha", ((BookItem) menu().getItem(0)).getTitle());
        back();
        back();
        tap(s("mostRecentBooks"));
        assertEquals(1, menu().getCount());
        ((ListItem) menu().getItem(0)).onPointer(1, 1);
        assertEquals("Alpha", ((BookItem) menu().getItem(0)).getTitle());
        back();
        back();
        back();
        assertEquals(s("library"), menu().getTitle());
    }

    @Test
    public void clearingTheLibraryAfterConfirmationEmptiesItAndResetsSettings() {
        Book alpha = book("Alpha", "file:///c/alpha.fb2", new String[] {"Ann", "Lee"}, "sf_history");
        BookStore.setCurrentBook(alpha);
        // A second profile; after the clear only one is left.
        ProfileStore.instance.saveProfile(new StyleSheet());
        assertEquals(2, ProfileStore.instance.getProfiles().size());
        tap(s("library"));
        tap(s("clearLibrary"));
        MessageDialog dialog = dialog();
        assertNotNull(dialog);
        // Until the dialog is confirmed, the library is unchanged.
        assertEquals("1 " + s("book"), subtitle(s("allBooks")));

        dialog.getPrimaryButton().activate();
        assertEquals(s("library"), menu().getTitle());
        // The last-open row disappears and currentBookId drops to 0.
        assertNull(row(s("lastOpenBook")));
        assertEquals("0 " + s("books"), subtitle(s("allBooks")));
        assertEquals("0 " + s("authors"), subtitle(s("allAuthors")));
        tap(s("allGenres"));
        assertEquals("0 " + s("books"), subtitle(s("genre_sf")));
        assertEquals(1, ProfileStore.instance.getProfiles().size());
        assertEquals(0, OptionsHolder.instance.getOptions().currentBookId);
    }

    @Test
    public void bookMenuShowsTheBookItsBookmarksAndDeletesIt() {
        Book alpha = book("Alpha", "file:///c/alpha.fb2", new String[] {"Ann", "Lee", "Bob", "Ray"}, "sf_history");
        alpha.setSummary("A short annotation");
        BookStore.instance.saveBook(alpha);
        Book later = book("Later", "file:///c/later.fb2", new String[] {"Ann", "Lee"}, null);
        // Set after the book is stored, so Later counts as not yet imported; tapping it below
        // gives a dialog instead of its menu.
        later.importState = 0;
        ImageInfo mark = new ImageInfo();
        mark.name = "Chapter two";
        mark.percent = 42.5;
        mark.bookId = alpha.getId();
        // Kind 1 is counted as a bookmark below; the kind 0 record is the reading place behind
        // continueReading.
        mark.kind = 1;
        BookmarkRegistry.instance.saveItem(mark);
        ImageInfo place = new ImageInfo();
        place.percent = 0.0001;
        place.kind = 0;
        place.bookId = alpha.getId();
        BookmarkRegistry.instance.saveItem(place);
        tap(s("library"));
        tap(s("allBooks"));

        tap("Later");
        assertNotNull(dialog());
        assertEquals(s("allBooks"), menu().getTitle());
        model.Button ok = dialog().getPrimaryButton();
        Emulator.view().onPointerPressed(ok.x + 5, ok.y + 5);
        Emulator.view().onKey(Canvas.FIRE);
        assertNull("fire confirms the OK held down", dialog());

        tap("Alpha");
        assertEquals("Alpha", menu().getTitle());
        assertEquals("Ann Lee, Bob Ray", ((BookItem) menu().getItem(0)).getSubtitle());
        assertEquals(s("genre_sf"), subtitle(s("bookGenres")));
        assertEquals("A short annotation", subtitle(s("annotation")));
        // The percent is shown with one decimal, so 0.0001 reads "0.0%".
        assertEquals("a place a few lines into a large book", "0.0%", subtitle(s("continueReading")));
        // The FB2 book has no encoding row; the TXT test below has one.
        assertNull(row(s("encoding")));
        // Only the kind 1 record is counted, not the reading place.
        assertEquals("1", subtitle(s("bookmarks")));
        tap(s("bookmarks"));
        assertEquals("42.5%", subtitle("Chapter two"));
        back();
        tap(s("goTo"));
        assertNotNull(row(s("fromStart")));
        assertNotNull(row(s("toPercent")));
        assertNotNull(row(s("toEnd")));
        back();
        assertEquals("Alpha", menu().getTitle());

        tap(s("delete"));
        dialog().getPrimaryButton().activate();
        assertEquals(s("allBooks"), menu().getTitle());
        assertEquals(1, menu().getCount());
        assertEquals("Later", ((BookItem) menu().getItem(0)).getTitle());
        assertFalse(BookStore.instance.getBooks().contains(alpha));
        // Deleting removes the book's record and its bookmark records, not just the list row.
        assertNull(DataStore.loadObject(alpha.getId(), Book.class));
        assertNull(DataStore.loadObject(mark.getId(), ImageInfo.class));
    }

    @Test
    public void aBookDeletedFromAGroupSectionLeavesThatListAndItsCount() {
        book("Alpha", "file:///c/alpha.fb2", new String[] {"Ann", "Lee"}, null);
        book("Beta", "file:///c/beta.fb2", new String[] {"Ann", "Lee"}, null);
        book("Gamma", "file:///c/gamma.fb2", new String[] {"Ann", "Lee"}, null);
        tap(s("library"));
        tap(s("allGroups"));
        tap(s("bookTypes"));
        // The FB2 section lists all three books.
        tap("FB2");
        tap("Alpha");
        tap(s("delete"));
        dialog().getPrimaryButton().activate();
        // The deleted book leaves the section list it was deleted from, and the parent row's count
        // drops from 3 to 2.
        assertEquals(2, menu().getCount());
        assertNull(row("Alpha"));
        back();
        assertEquals("2 " + s("books"), subtitle("FB2"));
        back();
        tap(s("mostRecentBooks"));
        ((ListItem) menu().getItem(0)).onPointer(1, 1);
        tap("Beta");
        tap(s("delete"));
        dialog().getPrimaryButton().activate();
        assertEquals(1, menu().getCount());
        assertEquals("Gamma", ((BookItem) menu().getItem(0)).getTitle());
        back();
        // Back on the recent-books menu, the section row's count is down to one.
        assertEquals("1 " + s("book"), ((ListItem) menu().getItem(0)).getSubtitle());
    }

    @Test
    public void txtBookKeepsTheEncodingChosenInItsMenu() {
        Book tee = book("Tee", "file:///c/tee.txt", new String[] {"Ann", "Lee"}, null);
        tap(s("library"));
        tap(s("allBooks"));
        tap("Tee");
        SelectList encoding = (SelectList) row(s("encoding"));
        // A .txt book shows an encoding row, set to win1251 until changed.
        assertEquals("win1251", encoding.getSelectedValue());
        // Activating the row opens the choice list; tapping a choice returns to the book menu.
        encoding.onPointer(1, 1);
        tap("UTF-8");
        assertEquals("Tee", menu().getTitle());
        assertEquals("utf-8", ((SelectList) row(s("encoding"))).getSelectedValue());
        // The stored Book is loaded again: its getSummary value now holds the chosen encoding.
        assertEquals("utf-8", ((Book) DataStore.loadObject(tee.getId(), Book.class)).getSummary());
    }

    @Test
    public void anAuthorSharedByTwoBooksStaysUntilBothAreRemoved() {
        Book alpha = book("Alpha", "file:///c/alpha.fb2", new String[] {"Ann", "Lee"}, "sf_history");
        Book beta = book("Beta", "file:///c/beta.fb2", new String[] {"Ann", "Lee"}, null);
        // Both books name Ann Lee, so there is a single author, holding two books.
        assertEquals(1, BookStore.instance.getAuthors().size());
        BookDescription ann = (BookDescription) BookStore.instance.getAuthors().elementAt(0);
        assertEquals(2, ann.getBooks().size());

        BookStore.instance.removeBook(alpha);
        // After one removal the author is the same instance, still stored, with one book left.
        assertSame(ann, BookStore.instance.getAuthors().elementAt(0));
        assertEquals(1, ann.getBooks().size());
        assertNotNull(DataStore.loadObject(ann.getId(), BookDescription.class));
        // The genre group loses the removed book.
        assertEquals(0, BookStore.instance.findGroupOfGenre("sf_history").getBooks().size());

        BookStore.instance.removeBook(beta);
        assertEquals(0, BookStore.instance.getAuthors().size());
        // Once its last book goes, the author leaves the list and its record is deleted.
        assertNull(DataStore.loadObject(ann.getId(), BookDescription.class));
    }

    /** A group is never equal to another kind of thing, nameless ones are; a cover without an image stores empty. */
    @Test
    public void aNamelessGroupComparesAndAnEmptyCoverIsStored() throws Exception {
        NamedRef group = new NamedRef();
        assertFalse(group.equals("Group"));
        assertTrue(group.equals(new NamedRef()));
        // An ImageHolder with no image serialises to 8 bytes.
        assertEquals(8, new ImageHolder().toBytes().length);
    }

    @Test
    public void clearingWipesEveryStoreAndTheBookmarksHeldInMemory() throws Exception {
        Book alpha = book("Alpha", "file:///c/alpha.fb2", new String[] {"Ann", "Lee"}, "sf_history");
        // A cover and a series are set before saving, so that each store checked below holds a
        // record.
        alpha.setCover(new ImageHolder(Image.createImage(4, 6)));
        alpha.getInfo().series = "Series";
        BookStore.instance.saveBook(alpha);
        // One record for each kind 0, 1 and 2.
        for (int kind = 0; kind < 3; kind++) {
            ImageInfo place = new ImageInfo();
            place.bookId = alpha.getId();
            place.kind = kind;
            BookmarkRegistry.instance.saveItem(place);
        }
        // Record stores are named after the classes they hold.
        String[] stores = {"app.model.book.Book", "app.model.book.BookDescription", "app.model.book.DocumentInfo",
                "app.model.book.ImageInfo", "model.ImageHolder"};
        for (int i = 0; i < stores.length; i++) {
            assertTrue(stores[i], records(stores[i]) > 0);
        }

        BookStore.instance.clearAll();
        for (int i = 0; i < stores.length; i++) {
            assertEquals(stores[i], 0, records(stores[i]));
        }
        // Record ids start again after the wipe, so a new book takes the old one's id.
        Book gamma = book("Gamma", "file:///c/gamma.fb2", new String[] {"Cy", "Dee"}, null);
        assertEquals(alpha.getId(), gamma.getId());
        // Gamma took alpha's id, so bookmark state left in memory would show alpha's place, marks
        // and contents; all three must be empty.
        assertNull(BookmarkRegistry.instance.findPlace(gamma));
        assertEquals(0, BookmarkRegistry.instance.getBookmarks(gamma).size());
        assertEquals(0, BookmarkRegistry.instance.getContents(gamma).size());
    }

    /** Stores a book with authors given as first, last name pairs and an FB2 genre code. */
    private static Book book(String title, String file, String[] authors, String genre) {
        Book book = new Book();
        book.title = title;
        book.setFileName(file);
        // Reads names two at a time; an odd-length array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < authors.length; i += 2) {
            BookDescription author = new BookDescription();
            author.setFirstName(authors[i]);
            author.setLastName(authors[i + 1]);
            book.addAuthor(author);
        }
        if (genre != null) {
            // The genre code is mapped to its group; null adds no genre.
            CatalogEntry group = BookStore.instance.findGroupOfGenre(genre);
            book.addGenre(group);
        }
        BookStore.instance.addBook(book);
        return book;
    }

    private static String s(String key) {
        return I18n.get(key);
    }

    private static ListMenu menu() {
        return Emulator.menu();
    }

    /**
     * Returns null when no ListItem row has the title, so tests can assert that a row is missing.
     */
    private static MenuItem row(String title) {
        ListMenu menu = menu();
        for (int i = 0; i < menu.getCount(); i++) {
            MenuItem item = menu.getItem(i);
            if (item instanceof ListItem && title.equals(((ListItem) item).getTitle())) {
                return item;
            }
        }
        return null;
    }

    private static String subtitle(String title) {
        return ((ListItem) row(title)).getSubtitle();
    }

    /** What a tap on the row does. */
    private static void tap(String title) {
        MenuItem item = row(title);
        assertNotNull(title, item);
        // Fires the row's pointer handler at (1, 1); a missing title fails the assertion just
        // above instead.
        item.onPointer(1, 1);
    }

    private static void back() {
        Emulator.view().back();
    }

    private static Field dialogField() throws NoSuchFieldException {
        // MenuView keeps its dialog in a private field, read and cleared here by reflection.
        Field f = MenuView.class.getDeclaredField("dialog");
        f.setAccessible(true);
        return f;
    }

    private static MessageDialog dialog() {
        try {
            return (MessageDialog) dialogField().get(Emulator.view());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void closeDialog() {
        try {
            dialogField().set(Emulator.view(), null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int records(String store) throws Exception {
        // Opens the store by name, creating it if absent, counts its records and always closes it.
        RecordStore rs = RecordStore.openRecordStore(store, true);
        try {
            return rs.getNumRecords();
        } finally {
            rs.closeRecordStore();
        }
    }
}
