package app.manager;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.model.book.Book;
import app.model.book.BookDescription;
import app.popup.FontFactory;
import model.CatalogEntry;
import model.Entity;
import model.ImageHolder;
import model.TextStyle;

/**
 * Holds the in-memory book, page and entry lists and keeps them in step with persistent storage
 * through DataStore; one shared instance.
 */
final public class BookStore {
    private Vector books = new Vector();
    private Vector pageList = new Vector();
    private Vector entryList = new Vector();
    public static BookStore instance = new BookStore();
    private DataStore helper;
    private BookCatalog historyStore;
    private CatalogRegistry registry;

    private BookStore() {
        helper = new DataStore();
        historyStore = BookCatalog.getInstance();
        registry = CatalogRegistry.getInstance();
    }

    
    private static Class itemClass;

   

    
    private static Class docClass;
    
    private static Class bookmarkClass;
    
    private static Class settingsClass;
    
    private static Class cacheClass;
    
    private static Class historyClass;
    
    private static Class statClass;

    /**
     * Replaces the three in-memory lists with what DataStore has stored, so anything added but not
     * saved is dropped.
     */
    public final void loadClasses() {
        pageList = helper.loadList(docClass != null ? docClass : (docClass = loadClass("app.model.book.BookDescription")));
        entryList = helper.loadList(bookmarkClass != null ? bookmarkClass : (bookmarkClass = loadClass("app.model.book.NamedRef")));
        books = helper.loadList(itemClass != null ? itemClass : (itemClass = loadClass("app.model.book.Book")));
    }

    /**
     * Empties the lists and catalog book lists, then wipes every record type and the bookmarks held
     * in memory; settings are reloaded and options cleared only after the records are gone.
     */
    public final void clearAll() {
        books.removeAllElements();
        pageList.removeAllElements();
        entryList.removeAllElements();
        Vector catalogs = registry.getCatalogEntries();
        for (int i = 0; i < catalogs.size(); i++) {
            CatalogEntry entry = (CatalogEntry) catalogs.elementAt(i);
            entry.getBooks().removeAllElements();
        }
        DataStore.cleanAllRecords(itemClass != null ? itemClass : (itemClass = loadClass("app.model.book.Book")));
        DataStore.cleanAllRecords(docClass != null ? docClass : (docClass = loadClass("app.model.book.BookDescription")));
        DataStore.cleanAllRecords(bookmarkClass != null ? bookmarkClass : (bookmarkClass = loadClass("app.model.book.NamedRef")));
        DataStore.cleanAllRecords(settingsClass != null ? settingsClass : (settingsClass = loadClass("model.StyleSheet")));
        DataStore.cleanAllRecords(cacheClass != null ? cacheClass : (cacheClass = loadClass("app.model.book.DocumentInfo")));
        DataStore.cleanAllRecords(historyClass != null ? historyClass : (historyClass = loadClass("app.model.book.ImageInfo")));
        DataStore.cleanAllRecords(statClass != null ? statClass : (statClass = loadClass("model.Settings")));
        // Covers and profile styles are stored apart from the records above, and the bookmarks
        // kept in memory would otherwise outlive their wiped store.
        DataStore.cleanAllRecords(ImageHolder.class);
        DataStore.cleanAllRecords(TextStyle.class);
        ItemRegistry.instance = new ItemRegistry();
        Settings.instance.load();
        OptionsHolder.instance.clearOptions();
    }

    /**
     * Linear search by id; null when no page matches.
     */
    public final BookDescription findPageById(int id) {
        for (int i = 0; i < pageList.size(); i++) {
            BookDescription item = (BookDescription) pageList.elementAt(i);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }
    /**
     * Returns the parent of the registry entry under key, not the entry itself; null if the key is
     * unknown.
     */
    public final CatalogEntry findHolder(String key) {
        CatalogEntry entry = (CatalogEntry) registry.getEntryMap().get(key);
        if (entry != null) {
            return entry.getParent();
        }
        return null;
    }
    /**
     * Null or empty names return null without scanning; titles are compared exactly, case
     * included.
     */
    public final CatalogEntry findHolderByName(String name) {
        if (name == null || "".equals(name)) {
            return null;
        }
        Vector catalogs = registry.getCatalogEntries();
        for (int i = 0; i < catalogs.size(); i++) {
            CatalogEntry entry = (CatalogEntry) catalogs.elementAt(i);
            if (entry.getCode().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    public final Vector getBooks() {
        return books;
    }
    public final Vector getPages() {
        return pageList;
    }

    public final Vector getHistory() {
        return historyStore.getShelves();
    }

    /**
     * Adding an existing book is allowed: it is not duplicated but its timestamp and all its pages
     * are saved again. Pages are stored before the book.
     */
    public final void addBook(Book book) {
        if (!books.contains(book)) {
            books.addElement(book);
        }
        book.addedTime = new Date().getTime();
        for (int i = 0; i < book.getAuthorCount(); i++) {
            BookDescription page = book.getAuthor(i);
            BookStore store = this;
            if (!pageList.contains(page)) {
                store.pageList.addElement(page);
            }
            DataStore.saveOrUpdateObject(page);
        }
        DataStore.saveOrUpdateObject(book);
    }
    public final void saveBook(Book book) {
        DataStore.saveOrUpdateObject(book);
    }
    /**
     * Does nothing for a book not in the list. A page shared with other books loses only this
     * reference and is deleted once no book remains.
     */
    public final void removeBook(Book book) {
        if (!books.contains(book)) {
            return;
        }
        BookStore store = this;
        Vector pages = pageList;
        for (int i = 0; i < pages.size(); i++) {
            BookDescription page = (BookDescription) pages.elementAt(i);
            if (page.getBooks().contains(book)) {
                page.getBooks().removeElement(book);
                if (page.getBooks().size() == 0) {
                    pages.removeElement(page);
                    DataStore.deleteObject(page);
                    // the next page has moved into this slot
                    i--;
                }
            }
        }
        // Drops the book from every catalog's books, then deletes its notes, info and cover
        // before the book record itself.
        Vector catalogs = registry.getCatalogEntries();
        for (int i = 0; i < catalogs.size(); i++) {
            CatalogEntry entry = (CatalogEntry) catalogs.elementAt(i);
            entry.getBooks().removeElement(book);
        }
        Vector notes = ItemRegistry.instance.getNotes(book);
        for (int i = 0; i < notes.size(); i++) {
            DataStore.deleteObject((Entity) notes.elementAt(i));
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
     * Returns the stored equal page when one exists, else the argument unchanged, so callers never
     * get null here.
     */
    public final BookDescription findPage(BookDescription pageItem) {
        BookDescription item;
        for (int i = 0; i < pageList.size(); i++) {
            item = (BookDescription) pageList.elementAt(i);
            if (item.equals(pageItem)) {
                return item;
            }
        }
        return pageItem;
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
            image = FontFactory.resizeImageAverage(image, newWidth, newHeight);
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
        BookStore store = this;
        for (int i = 0; i < store.books.size(); i++) {
            Book book = (Book) store.books.elementAt(i);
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
