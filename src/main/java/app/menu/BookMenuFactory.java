/*
 * Builds the menu of one book and the submenus it leads to: the book's title, cover, authors,
 * genres and annotation; continue reading; go to the start, a typed percentage or the end; the
 * contents and the bookmarks, each entry opening the book there; a TXT book's encoding; and
 * deleting the book from the library. The callback handed to every builder is the book menu's own
 * way back; each submenu goes back to the book menu through BackToBookMenuAction, and a book
 * opened from a menu comes back to that menu built anew.
 */
package app.menu;

import java.util.Vector;
import javax.microedition.lcdui.TextField;
import app.manager.BookmarkRegistry;
import app.manager.OptionsHolder;
import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.DocumentInfo;
import app.model.book.ImageInfo;
import app.popup.Utils;
import app.popup.Images;
import model.Action;
import app.ui.BookItem;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.SelectList;
import app.ui.TextInput;
import lang.I18n;

public final class BookMenuFactory {

    public final ListMenu createBookMenu(MenuView view, Action back, Book book) {
        ListMenu menu = new ListMenu(view);
        menu.setBackAction(back);
        menu.setTitle(book.title);
        menu.setIcon(Images.get("book"));
        // The head row shows the cover (or the book icon), the title and the authors.
        BookItem head = new BookItem();
        head.setBook(book);
        menu.addItem(head);
        if (book.getGenresText().length() > 0) {
            ListItem genresItem = new ListItem();
            genresItem.setTitle(I18n.get("bookGenres"));
            genresItem.setSubtitle(book.getGenresText());
            genresItem.setIcon(Images.get("genres"));
            menu.addItem(genresItem);
        }
        // An FB2 book keeps its annotation in the summary; a TXT book keeps its encoding there.
        if (book.fileType != 0 && book.getSummary().length() > 0) {
            ListItem annotationItem = new ListItem();
            annotationItem.setTitle(I18n.get("annotation"));
            annotationItem.setSubtitle(book.getSummary());
            annotationItem.setIcon(Images.get("info"));
            menu.addItem(annotationItem);
        }
        String details = detailsOf(book.getInfo());
        if (details.length() > 0) {
            ListItem detailsItem = new ListItem();
            detailsItem.setTitle(I18n.get("details"));
            detailsItem.setSubtitle(details);
            detailsItem.setIcon(Images.get("info"));
            menu.addItem(detailsItem);
        }

        // Continue opens at the stored place, or at the start when the book was never read.
        ImageInfo place = BookmarkRegistry.instance.findPlace(book);
        ListItem readItem = new ListItem();
        readItem.setTitle(I18n.get("continueReading"));
        if (place != null) {
            readItem.setSubtitle(percentOf(place));
        }
        readItem.setIcon(Images.get("open_book"));
        readItem.setListener(new ContinueReadingAction(this, view, book, place, back));
        menu.addItem(readItem);
        ListItem jumpItem = new ListItem();
        jumpItem.setTitle(I18n.get("goTo"));
        jumpItem.setIcon(Images.get("paging"));
        jumpItem.setSubmenu(true);
        jumpItem.setListener(new ShowGoToMenuAction(this, view, book, back));
        menu.addItem(jumpItem);
        if (book.fileType == 1) {
            ListItem contentsItem = new ListItem();
            contentsItem.setTitle(I18n.get("contents"));
            contentsItem.setIcon(Images.get("books"));
            contentsItem.setSubmenu(true);
            contentsItem.setListener(new ShowContentsAction(this, view, book, back));
            menu.addItem(contentsItem);
        }
        Vector bookmarks = BookmarkRegistry.instance.getBookmarks(book);
        ListItem bookmarksItem = new ListItem();
        bookmarksItem.setTitle(I18n.get("bookmarks"));
        bookmarksItem.setSubtitle(String.valueOf(bookmarks.size()));
        bookmarksItem.setIcon(Images.get("bookmark_add"));
        bookmarksItem.setSubmenu(true);
        bookmarksItem.setListener(new ShowBookmarksAction(this, view, book, back));
        menu.addItem(bookmarksItem);
        if (book.fileType == 0) {
            // The chosen encoding is kept in the book's summary; an empty one means the default.
            SelectList encodingList = new SelectList(view);
            encodingList.setTitle(I18n.get("encoding"));
            encodingList.setModified(false);
            encodingList.addEntry("Windows-1251", "win1251");
            encodingList.addEntry("UTF-8", "utf-8");
            encodingList.select(book.getSummary().length() > 0 ? book.getSummary()
                    : OptionsHolder.instance.getOptions().txtEncoding);
            encodingList.setChangeListener(new SetBookEncodingAction(this, book, encodingList, view, back));
            menu.addItem(encodingList);
        }
        ListItem deleteItem = new ListItem();
        deleteItem.setTitle(I18n.get("delete"));
        deleteItem.setIcon(Images.get("delete"));
        deleteItem.setListener(new ConfirmDeleteBookAction(this, view, book, back));
        menu.addItem(deleteItem);
        return menu;
    }

    /**
     * Lists the book's sections (BookmarkRegistry's kind 2 items, in book order); each opens the
     * book there and, when the reader closes, this menu is built again in place.
     */
    static ListMenu buildContentMenu(BookMenuFactory owner, MenuView view, Book book, Action back) {
        ListMenu menu = new ListMenu(view);
        menu.setTitle(I18n.get("contents"));
        menu.setDescription(I18n.get("noContents"));
        menu.setIcon(Images.get("books"));
        menu.setBackAction(new BackToBookMenuAction(owner, view, back, book));
        ReopenContentsAction reopen = new ReopenContentsAction(owner, view, book, back);
        Vector sections = BookmarkRegistry.instance.getContents(book);
        for (int i = 0; i < sections.size(); i++) {
            ImageInfo section = (ImageInfo) sections.elementAt(i);
            ListItem item = new ListItem();
            item.setTitle(section.name);
            item.setSubtitle(percentOf(section));
            item.setListener(new OpenAtSectionAction(owner, view, book, section, reopen));
            menu.addItem(item);
        }
        return menu;
    }

    /**
     * Lists the bookmarks added in the reader (BookmarkRegistry's kind 1 items, in book order);
     * each opens the book there and, when the reader closes, this menu is built again in place.
     */
    static ListMenu buildBookmarksMenu(BookMenuFactory owner, MenuView view, Book book, Action back) {
        ListMenu menu = new ListMenu(view);
        menu.setTitle(I18n.get("bookmarks"));
        menu.setDescription(I18n.get("noBookmarks"));
        menu.setIcon(Images.get("bookmark_add"));
        menu.setBackAction(new BackToBookMenuAction(owner, view, back, book));
        ReopenBookmarksAction reopen = new ReopenBookmarksAction(owner, view, book, back);
        Vector bookmarks = BookmarkRegistry.instance.getBookmarks(book);
        for (int i = 0; i < bookmarks.size(); i++) {
            ImageInfo bookmark = (ImageInfo) bookmarks.elementAt(i);
            ListItem item = new ListItem();
            item.setTitle(bookmark.name);
            item.setSubtitle(percentOf(bookmark));
            item.setIcon(Images.get("bookmark_add"));
            item.setListener(new OpenAtBookmarkAction(owner, view, book, bookmark, reopen));
            menu.addItem(item);
        }
        return menu;
    }

    /**
     * Go to: the start, a typed percentage, or the end of the book.
     */
    static ListMenu buildJumpMenu(BookMenuFactory owner, MenuView view, Book book, Action back) {
        ListMenu menu = new ListMenu(view);
        menu.setTitle(I18n.get("goTo"));
        menu.setIcon(Images.get("paging"));
        menu.setBackAction(new BackToBookMenuAction(owner, view, back, book));
        ReopenGoToMenuAction reopen = new ReopenGoToMenuAction(owner, view, book, back);
        ListItem startItem = new ListItem();
        startItem.setTitle(I18n.get("fromStart"));
        startItem.setListener(new ReadFromStartAction(owner, view, book, reopen));
        menu.addItem(startItem);
        TextInput percentItem = new TextInput();
        percentItem.setTitle(I18n.get("toPercent"));
        percentItem.setConstraints(TextField.NUMERIC);
        ImageInfo place = BookmarkRegistry.instance.findPlace(book);
        percentItem.setText(String.valueOf(place == null ? 0 : (int) place.percent));
        percentItem.setCallback(new GoToPercentAction(owner, percentItem, view, book, reopen));
        menu.addItem(percentItem);
        ListItem endItem = new ListItem();
        endItem.setTitle(I18n.get("toEnd"));
        endItem.setListener(new GoToEndAction(owner, view, book, reopen));
        menu.addItem(endItem);
        return menu;
    }

    /**
     * Opens the reader on the book at the given place (null: where the reader left off) and runs
     * onClose when the reader is closed.
     */
    static void openBook(BookMenuFactory owner, MenuView view, Book book, ImageInfo place, Action onClose) {
        // The reader opens at the place (null: the book's stored place, or the start); the
        // controller shows the view again and runs onClose when the book is closed.
        app.manager.BookLayout reader = book.isFb2()
                ? (app.manager.BookLayout) new app.manager.Fb2BookReader(book, place)
                : new app.manager.TxtBookReader(book, place);
        app.manager.BookStore.setCurrentBook(book);
        app.menu2.Controller controller = new app.menu2.Controller(reader, view, onClose);
        f.Foliant.display.setScreen(controller);
    }

    private static String percentOf(ImageInfo place) {
        return Utils.truncateDecimal(place.percent, 1) + "%";
    }

    /**
     * Series, publisher, language and copyright from the book's info, those that are set.
     */
    private static String detailsOf(DocumentInfo info) {
        StringBuffer text = new StringBuffer();
        // A stored book whose info record is missing has no info.
        if (info == null) {
            return "";
        }
        String[] fields = {info.series, info.publisher, info.language, info.copyright};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null && fields[i].length() > 0) {
                text.append(text.length() == 0 ? "" : ", ").append(fields[i]);
            }
        }
        return text.toString();
    }
}
