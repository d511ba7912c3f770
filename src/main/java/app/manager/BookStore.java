package app.manager;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.model.book.Book;
import app.model.book.BookDescription;
import app.popup.Utils;
import model.CatalogEntry;
import model.Entity;
import model.ImageHolder;
import model.TextStyle;

/**
 * Holds the in-memory book, author and shelf lists and keeps them in step with persistent storage
 * through DataStore; one shared instance.
 */
final public class BookStore {
    private Vector books = new Vector();
    private Vector authors = new Vector();
    private Vector storedShelves = new Vector();
    public static BookStore instance = new BookStore();
    private DataStore dataStore;
    private BookCatalog catalog;
    private GenreRegistry genres;

    private BookStore() {
        dataStore = new DataStore();
        catalog = BookCatalog.getInstance();
        genres = GenreRegistry.getInstance();
    }

    
    private static Class bookClass;

   

    
    private static Class authorClass;
    
    private static Class shelfClass;
    
    private static Class profileClass;
    
    private static Class infoClass;
    
    private static Class bookmarkClass;
    
    private static Class optionsClass;

    /**
     * Replaces the three in-memory lists with what DataStore has stored, so anything added but not
     * saved is dropped.
     */
    public final void loadAll() {
        authors = dataStore.loadList(authorClass != null ? authorClass : (authorClass = loadClass("app.model.book.BookDescription")));
        storedShelves = dataStore.loadList(shelfClass != null ? shelfClass : (shelfClass = loadClass("app.model.book.NamedRef")));
        books = dataStore.loadList(bookClass != null ? bookClass : (bookClass = loadClass("app.model.book.Book")));
    }

    /**
     * Empties the lists and catalog book lists, then wipes every record type and the bookmarks held
     * in memory; settings are reloaded and options cleared only after the records are gone.
     */
    public final void clearAll() {
        books.removeAllElements();
        authors.removeAllElements();
        storedShelves.removeAllElements();
        Vector groups = genres.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            CatalogEntry entry = (CatalogEntry) groups.elementAt(i);
            entry.getBooks().removeAllElements();
        }
        DataStore.cleanAllRecords(bookClass != null ? bookClass : (bookClass = loadClass("app.model.book.Book")));
        DataStore.cleanAllRecords(authorClass != null ? authorClass : (authorClass = loadClass("app.model.book.BookDescription")));
        DataStore.cleanAllRecords(shelfClass != null ? shelfClass : (shelfClass = loadClass("app.model.book.NamedRef")));
        DataStore.cleanAllRecords(profileClass != null ? profileClass : (profileClass = loadClass("model.StyleSheet")));
        DataStore.cleanAllRecords(infoClass != null ? infoClass : (infoClass = loadClass("app.model.book.DocumentInfo")));
        DataStore.cleanAllRecords(bookmarkClass != null ? bookmarkClass : (bookmarkClass = loadClass("app.model.book.ImageInfo")));
        DataStore.cleanAllRecords(optionsClass != null ? optionsClass : (optionsClass = loadClass("model.Settings")));
        // Covers and profile styles are stored apart from the records above, and the bookmarks
        // kept in memory would otherwise outlive their wiped store.
        DataStore.cleanAllRecords(ImageHolder.class);
        DataStore.cleanAllRecords(TextStyle.class);
        BookmarkRegistry.instance = new BookmarkRegistry();
        ProfileStore.instance.load();
        OptionsHolder.instance.clearOptions();
    }

    /**
     * Linear search by id; null when no author matches.
     */
    public final BookDescription findAuthorById(int id) {
        for (int i = 0; i < authors.size(); i++) {
            BookDescription item = (BookDescription) authors.elementAt(i);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }
    /**
     * Returns the parent of the genre entry under code, not the entry itself; null if the code is
     * unknown.
     */
    public final CatalogEntry findGroupOfGenre(String code) {
        CatalogEntry entry = (CatalogEntry) genres.getGenreMap().get(code);
        if (entry != null) {
            return entry.getParent();
        }
        return null;
    }
    /**
     * Null or empty names return null without scanning; titles are compared exactly, case
     * included.
     */
    public final CatalogEntry findGroupByName(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }
        Vector groups = genres.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            CatalogEntry entry = (CatalogEntry) groups.elementAt(i);
            if (entry.getCode().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public final Vector getBooks() {
        return books;
    }
    public final Vector getAuthors() {
        return authors;
    }

    public final Vector getShelves() {
        return catalog.getShelves();
    }

    /**
     * Adding an existing book is allowed: it is not duplicated but its timestamp and all its authors
     * are saved again. Authors are stored before the book.
     */
    public final void addBook(Book book) {
        if (!books.contains(book)) {
            books.addElement(book);
        }
        book.addedTime = new Date().getTime();
        for (int i = 0; i < book.getAuthorCount(); i++) {
            BookDescription author = book.getAuthor(i);
            if (!authors.contains(author)) {
                authors.addElement(author);
            }
            DataStore.saveOrUpdateObject(author);
        }
        DataStore.saveOrUpdateObject(book);
    }
    public final void saveBook(Book book) {
        DataStore.saveOrUpdateObject(book);
    }
    /**
     * Does nothing for a book not in the list. An author shared with other books loses only this
     * reference and is deleted once no book remains.
     */
    public final void removeBook(Book book) {
        if (!books.contains(book)) {
            return;
        }
        for (int i = 0; i < authors.size(); i++) {
            BookDescription author = (BookDescription) authors.elementAt(i);
            if (author.getBooks().contains(book)) {
                author.getBooks().removeElement(book);
                if (author.getBooks().size() == 0) {
                    authors.removeElement(author);
                    DataStore.deleteObject(author);
                    // the next author has moved into this slot
                    i--;
                }
            }
        }
        // Drops the book from every catalog's books, then deletes its bookmarks, info and cover
        // before the book record itself.
        Vector groups = genres.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            CatalogEntry entry = (CatalogEntry) groups.elementAt(i);
            entry.getBooks().removeElement(book);
        }
        Vector bookmarks = BookmarkRegistry.instance.getBookmarks(book);
        for (int i = 0; i < bookmarks.size(); i++) {
            DataStore.deleteObject((Entity) bookmarks.elementAt(i));
        }
        if (book.getInfo() != null) {
            DataStore.deleteObject(book.getInfo());
        }
        if (book.getCover() != null) {
            DataStore.deleteObject(book.getCover());
        }
        DataStore.deleteObject(book);
        books.removeElement(book);
    }
    /**
     * Returns the stored equal author when one exists, else the argument unchanged, so callers never
     * get null here.
     */
    public final BookDescription findAuthor(BookDescription author) {
        BookDescription item;
        for (int i = 0; i < authors.size(); i++) {
            item = (BookDescription) authors.elementAt(i);
            if (item.equals(author)) {
                return item;
            }
        }
        return author;
    }
    /**
     * Only images taller than 76 and wider than 50 are shrunk, keeping the aspect ratio; e.g.
     * 100x200 becomes 38x76, 200x100 becomes 50x25.
     */
    public static Image scaleCover(Image image) {
        final int coverWidth = 50;
        final int coverHeight = 76;

        if ((image.getHeight() > coverHeight) && (image.getWidth() > coverWidth)) {
            int newWidth = coverWidth;
            int newHeight = coverHeight;
            if (image.getWidth() > image.getHeight()) {
                newHeight = image.getHeight() * coverWidth / image.getWidth();
            } else {
                newWidth = image.getWidth() * coverHeight / image.getHeight();
            }
            // Second pass clamps whichever side still exceeds the box after the first ratio step.
            if (newWidth > coverWidth) {
                newHeight = (int) (coverHeight * ((float) coverWidth / (float) newWidth));
                newWidth = coverWidth;
            }
            if (newHeight > coverHeight) {
                newWidth = (int) (coverWidth * ((float) coverHeight / (float) newHeight));
                newHeight = coverHeight;
            }
            image = Utils.resizeImageAverage(image, newWidth, newHeight);
        }
        return image;
    }
    public final Book findBookByName(String name) {
        for (int i = 0; i < books.size(); i++) {
            Book book = (Book) books.elementAt(i);
            if (book.fileName.equals(name)) {
                return book;
            }
        }
        return null;
    }
    /**
     * The current book id is kept in the options field currentBookId; null when no loaded book has
     * that id.
     */
    public final Book getCurrentBook() {
        final int currentId = OptionsHolder.instance.getOptions().currentBookId;
        for (int i = 0; i < books.size(); i++) {
            Book book = (Book) books.elementAt(i);
            if (book.getId() == currentId) {
                return book;
            }
        }
        return null;
    }
    public static void setCurrentBook(Book book) {
        OptionsHolder.instance.getOptions().currentBookId = book.getId();
        OptionsHolder.instance.saveOptions();
    }

    /**
     * Turns a missing class into an Error, so callers need no checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
