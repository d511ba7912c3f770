/*
 * Builds the library browser: a root menu with the last open book, counts of books, authors,
 * genres and groups, and a clear-library entry, plus static builders for the list menus those
 * entries lead to. Each static builder takes the LibraryMenu explicitly, creates one action from
 * its own inputs and passes that same action to every item's action as its way back. Counts are
 * read when a menu is built, so a menu shows the state at that moment.
 */
package app.menu;

import java.util.Vector;
import app.manager.BookStore;
import app.manager.GenreRegistry;
import app.manager.BookCatalog;
import app.menu2.MenuView;
import app.model.book.Book;
import app.model.book.BookDescription;
import app.model.book.NamedRef;
import app.popup.Images;
import model.Action;
import app.ui.BookItem;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.TextBar;
import lang.I18n;
import model.CatalogEntry;
import model.Section;

public final class LibraryMenu {
    /**
     * Store that the root and group menus read from; it starts as BookStore.instance, which
     * createAllAuthorsMenu reads directly instead.
     */
    BookStore library = BookStore.instance;

    public final ListMenu createLibraryMenu(MenuView view, Action back) {
        ListMenu menu = new ListMenu(view);
        // Submenus reached from this menu get backToLibrary as their way back, while the menu
        // itself and the clear entry use the caller's back action.
        BackToLibraryMenuAction backToLibrary = new BackToLibraryMenuAction(this, view, back);
        menu.setBackAction(back);
        menu.setTitle(I18n.get("library"));
        menu.setIcon(Images.get("library"));
        ListItem lastBookItem = new ListItem();
        Book lastBook = this.library.getCurrentBook();
        // The last-open-book entry appears only when the store reports a current book; otherwise
        // the menu starts with the all-books entry.
        if (lastBook != null) {
            lastBookItem.setTitle(I18n.get("lastOpenBook"));
            lastBookItem.setSubtitle(lastBook.title);
            lastBookItem.setIcon(Images.get("open_book"));
            lastBookItem.setSubmenu(true);
            lastBookItem.setListener(new ShowLastBookMenuAction(this, view, backToLibrary, lastBook));
            menu.addItem(lastBookItem);
        }
        Vector books = this.library.getBooks();
        ListItem booksItem = new ListItem();
        booksItem.setTitle(I18n.get("allBooks"));
        // The subtitle is the count then a word: exactly 1 picks the singular key, so 1 gives "1 "
        // plus the book text, while 0 or 3 use the books text.
        booksItem.setSubtitle(new StringBuffer(String.valueOf((books == null) ? 0 : books.size())).append(" ")
                .append((books != null && books.size() == 1) ? I18n.get("book") : I18n.get("books")).toString());
        booksItem.setSubmenu(true);
        booksItem.setIcon(Images.get("books"));
        booksItem.setListener(new ShowAllBooksAction(this, view, backToLibrary));
        menu.addItem(booksItem);
        // Authors come from the store's getAuthors list; createAllAuthorsMenu casts its elements to
        // BookDescription.
        Vector authors = this.library.getAuthors();
        ListItem authorsItem = new ListItem();
        authorsItem.setTitle(I18n.get("allAuthors"));
        authorsItem.setSubtitle(new StringBuffer(String.valueOf((authors == null) ? 0 : authors.size())).append(" ")
                .append((authors != null && authors.size() == 1) ? I18n.get("author") : I18n.get("authors")).toString());
        authorsItem.setSubmenu(true);
        authorsItem.setListener(new ShowAuthorsAction(this, view, backToLibrary));
        authorsItem.setIcon(Images.get("authors"));
        menu.addItem(authorsItem);
        ListItem genresItem = new ListItem();
        genresItem.setTitle(I18n.get("allGenres"));
        // Genre counts come from the GenreRegistry singleton, not from the book store.
        Vector genres = GenreRegistry.getInstance().getGroups();
        genresItem.setSubtitle(new StringBuffer(String.valueOf(genres.size())).append(" ")
                .append((genres.size() == 1) ? I18n.get("genre") : I18n.get("genres")).toString());
        genresItem.setSubmenu(true);
        genresItem.setIcon(Images.get("genres"));
        genresItem.setListener(new ShowAllGenresAction(this, view, backToLibrary));
        menu.addItem(genresItem);
        // The group count is taken from the store's getShelves list.
        Vector groups = this.library.getShelves();
        ListItem groupsItem = new ListItem();
        groupsItem.setTitle(I18n.get("allGroups"));
        groupsItem.setSubtitle(new StringBuffer(String.valueOf((groups == null) ? 0 : groups.size())).append(" ")
                .append((groups != null && groups.size() == 1) ? I18n.get("group") : I18n.get("groups")).toString());
        groupsItem.setSubmenu(true);
        groupsItem.setIcon(Images.get("groups"));
        groupsItem.setListener(new ShowAllGroupsAction(this, view, backToLibrary));
        menu.addItem(groupsItem);
        // A TextBar with no action heads the management section, so the clear entry stands apart
        // from the browse entries.
        TextBar manageBar = new TextBar();
        manageBar.setText(I18n.get("manageLibrary"));
        menu.addItem(manageBar);
        ListItem clearItem = new ListItem();
        clearItem.setTitle(I18n.get("clearLibrary"));
        clearItem.setSubtitle(I18n.get("deleteLibrary"));
        clearItem.setIcon(Images.get("delete"));
        // Clearing gets the caller's back action rather than backToLibrary.
        clearItem.setListener(new ConfirmClearLibraryAction(this, view, back));
        menu.addItem(clearItem);
        return menu;
    }

    /**
     * Lists every Book in the given vector as a BookItem; elements must be Book instances. One
     * BackToBookListAction built from the same vector and back action is shared by all items,
     * and each ShowBookIfReadyAction also gets the vector and the back action. With an empty
     * vector no items are added and only the title, the noBooksInLibrary description and the icon
     * are set.
     */
    static ListMenu createAllBooksMenu(LibraryMenu owner, Vector books, MenuView view, Action back) {
        ListMenu listMenu;
        (listMenu = new ListMenu(view)).setTitle(I18n.get("allBooks"));
        listMenu.setDescription(I18n.get("noBooksInLibrary"));
        listMenu.setIcon(Images.get("books"));
        listMenu.setBackAction(back);
        BackToBookListAction reopen = new BackToBookListAction(owner, view, books, back);
        for (int i = 0; i < books.size(); i++) {
            Book book = (Book) books.elementAt(i);
            BookItem bookItem = new BookItem();
            bookItem.setBook(book);
            bookItem.setSubmenu(true);
            bookItem.setListener(new ShowBookIfReadyAction(owner, book, view, reopen, books, back));
            listMenu.addItem(bookItem);
        }

        return listMenu;
    }

    /**
     * Lists authors from BookStore.instance.getAuthors(), each titled by its display name with a
     * count of its books using the same singular rule as the root menu. All items share one
     * BackToAuthorsAction, and each opens through ShowAuthorBooksAction with its BookDescription.
     */
    static ListMenu createAllAuthorsMenu(LibraryMenu owner, MenuView view, Action back) {
        ListMenu listMenu;
        (listMenu = new ListMenu(view)).setTitle(I18n.get("authors"));
        listMenu.setDescription(I18n.get("noAuthorsInLibrary"));
        listMenu.setIcon(Images.get("authors"));
        listMenu.setBackAction(back);
        BackToAuthorsAction reopen = new BackToAuthorsAction(owner, view, back);
        Vector authors = BookStore.instance.getAuthors();
        for (int i = 0; i < authors.size(); i++) {
            BookDescription author = (BookDescription) authors.elementAt(i);
            ListItem item;
            (item = new ListItem()).setTitle(author.getDisplayName());
            item.setSubtitle(new StringBuffer(String.valueOf(author.getBooks().size())).append(" ")
                    .append((author.getBooks().size() == 1) ? I18n.get("book") : I18n.get("books")).toString());
            item.setIcon(Images.get("authors"));
            item.setSubmenu(true);
            item.setListener(new ShowAuthorBooksAction(owner, view, author, reopen));
            listMenu.addItem(item);
        }

        return listMenu;
    }

    /**
     * Lists genres from GenreRegistry, titled by display name with a book count taken from the size of each
     * entry's getBooks list; unlike the books and authors lists, no description is set.
     */
    static ListMenu createAllGenresMenu(LibraryMenu owner, MenuView view, Action back) {
        ListMenu listMenu;
        (listMenu = new ListMenu(view)).setTitle(I18n.get("allGenres"));
        listMenu.setIcon(Images.get("genres"));
        listMenu.setBackAction(back);
        BackToGenresAction reopen = new BackToGenresAction(owner, view, back);
        Vector genres = GenreRegistry.getInstance().getGroups();
        for (int i = 0; i < genres.size(); i++) {
            CatalogEntry genre = (CatalogEntry) genres.elementAt(i);
            ListItem item;
            (item = new ListItem()).setTitle(genre.getDisplayName());
            item.setSubtitle(new StringBuffer(String.valueOf(genre.getBooks().size())).append(" ")
                    .append((genre.getBooks().size() == 1) ? I18n.get("book") : I18n.get("books")).toString());
            item.setIcon(Images.get("genres"));
            item.setSubmenu(true);
            item.setListener(new ShowGenreBooksAction(owner, view, genre, reopen));
            listMenu.addItem(item);
        }

        return listMenu;
    }

    /**
     * Lists the shelves from BookCatalog as groups, titled by name only with no count; each item
     * opens through ShowGroupSectionsAction, and all share one BackToGroupsAction.
     */
    static ListMenu createAllGroupsMenu(LibraryMenu owner, MenuView view, Action back) {
        ListMenu listMenu;
        (listMenu = new ListMenu(view)).setTitle(I18n.get("allGroups"));
        listMenu.setIcon(Images.get("groups"));
        listMenu.setBackAction(back);
        BackToGroupsAction reopen = new BackToGroupsAction(owner, view, back);
        Vector groups = BookCatalog.getInstance().getShelves();
        for (int i = 0; i < groups.size(); i++) {
            NamedRef group = (NamedRef) groups.elementAt(i);
            ListItem item;
            (item = new ListItem()).setTitle(group.getName());
            item.setIcon(Images.get("groups"));
            item.setSubmenu(true);
            item.setListener(new ShowGroupSectionsAction(owner, view, group, reopen));
            listMenu.addItem(item);
        }

        return listMenu;
    }

    /**
     * Lists the sections of one group: its target works on the store's current books via
     * filter, and each section becomes an item with its item count. The shared
     * ReopenGroupAction holds the group as well as the view and back action.
     */
    static ListMenu createGroupSectionsMenu(LibraryMenu owner, NamedRef group, MenuView view, Action back) {
        ListMenu listMenu;
        (listMenu = new ListMenu(view)).setTitle(group.getName());
        listMenu.setIcon(Images.get("groups"));
        listMenu.setBackAction(back);
        ReopenGroupAction reopen = new ReopenGroupAction(owner, view, group, back);
        // Sections are computed on every build from the current book list, so each build works on
        // the books as they are then.
        Vector sections = group.getTarget().filter(owner.library.getBooks());
        for (int i = 0; i < sections.size(); i++) {
            Section section;
            Vector items = (section = (Section) sections.elementAt(i)).getItems();
            ListItem item;
            (item = new ListItem()).setTitle(section.getName());
            item.setSubtitle(new StringBuffer(String.valueOf(items.size())).append(" ")
                    .append((items.size() == 1) ? I18n.get("book") : I18n.get("books")).toString());
            item.setIcon(Images.get("groups"));
            item.setSubmenu(true);
            item.setListener(new ShowSectionBooksAction(owner, view, items, reopen));
            listMenu.addItem(item);
        }

        return listMenu;
    }
}
