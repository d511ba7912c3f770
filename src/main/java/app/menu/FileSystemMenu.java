package app.menu;

import app.archive.ZipArchive;
import app.manager.BookStore;
import app.manager.FileBrowser;
import app.menu2.MenuView;
import model.FileEntry;
import app.model.book.Book;
import app.popup.VectorSorter;
import app.popup.FontFactory;
import app.popup.Images;
import app.popup.Log;
import model.Action;
import app.ui.ListItem;
import app.ui.ListMenu;
import app.ui.MenuItem;
import java.io.IOException;
import java.util.Vector;
import lang.I18n;

public final class FileSystemMenu {
  /**
   * Archive entry paths are split on this separator, which zip always writes as '/'.
   */
  private String fileSeparator = "/";
  private ItemHandler settings;

  public final ItemHandler getSettings() {
    return this.settings;
  }

  public final void setSettings(ItemHandler settings) {
    this.settings = settings;
  }

  public final ListMenu addBookMenu(MenuView menu, Action a1) {
    ListMenu m;
    (m = new ListMenu(menu)).setTitle(I18n.get("addBook"));
    m.setIcon(Images.get("book"));
    m.setListener(a1);
    ShowAddBookMenuAction rootAction = new ShowAddBookMenuAction(this, menu, a1);
    ListItem item;
    (item = new ListItem()).setTitle(I18n.get("addFiles"));
    item.setIcon(Images.get("folder"));
    item.setSubmenu(true);
    item.setListener(new ShowLibraryAction(this, menu, rootAction));
    m.addItem(item);
    return m;
  }

  public final ListMenu drivesMenu(MenuView menu, Action a1) {
    FileBrowser browser = new FileBrowser();
    FileEntry root;
    ListMenu m;
    (m = new ListMenu(menu)).setTitle(I18n.get("drives"));
    m.setIcon(Images.get("folder"));
    m.setListener(a1);
    PostLibraryAction safeAction = new PostLibraryAction(this, menu, a1);

    Vector roots = browser.listRoots();
    for (int i = 0; i < roots.size(); ++i) {
      root = (FileEntry)roots.elementAt(i);
      ListItem drive;
      (drive = new ListItem()).setTitle(root.fileName);
      drive.setIcon(Images.get("folder"));
      drive.setSubmenu(true);
      drive.setListener(new ShowDetailsAction(this, menu, safeAction, root));
      m.addItem(drive);
    }

    return m;
  }

  public final ListMenu fileMenu(MenuView menu, Action a1, String folderKey, String folderTitle) {
    Vector libraryPaths = libraryPaths();
    FileBrowser browser = new FileBrowser();
    ListMenu folder;
    (folder = new ListMenu(menu)).setListener(a1);
    folder.setTitle(folderTitle);
    folder.setIcon(Images.get("folder"));
    ApplyStringsAction rootAction = new ApplyStringsAction(this, menu, a1, folderKey, folderTitle);

    try {
      Vector entries = browser.listDirectory(folderKey);
      for(int i = 0; i < entries.size(); ++i) {
        FileEntry entry = (FileEntry)entries.elementAt(i);
        ListItem item = new ListItem();
        if (entry.isDirectory) {
          item.setIcon(Images.get("folder"));
          item.setSubmenu(true);
          item.setListener(new ShowGenreAction(this, menu, rootAction, entry));
        } else {
          if (entry.isTxt()) {
            item.setIcon(Images.get("txt"));
          } else if (entry.isFb2()) {
            item.setIcon(Images.get("fb2"));
          } else if (entry.fileName != null && entry.fileName.toLowerCase().endsWith("gz")) {
            item.setIcon(Images.get("gz"));
          } else if (entry.fileName != null && entry.fileName.toLowerCase().endsWith("zip")) {
            item.setIcon(Images.get("zip"));
          } else {
            item.setIcon(Images.get("file"));
          }

          // libraryPaths holds book paths, so a match on the entry key means the file is already
          // in the library and gets a plus badge.
          if (libraryPaths.contains(entry.path)) {
            item.setBadge(Images.get("plus"));
          }

          item.setSubtitle(FontFactory.getFileExtension(entry.fileName));
          // Without settings, files are listed but cannot be opened; only folders stay navigable.
          if (this.settings != null) {
            item.setSubmenu(true);
            item.setListener(new RunTaskAction(this, entry, rootAction));
          }
        }

        item.setTitle(entry.fileName);
        folder.addItem(item);
      }
    } catch (IOException e) {
      Log.error("FileSystemMenu.getFileMenu", e);
    }

    return folder;
  }

  /**
   * Rebuilt from the store on every call, so each menu reflects the library at the moment it is
   * built.
   */
  private static Vector libraryPaths() {
    Vector books = BookStore.instance.getBooks();
    Vector lib = new Vector(books.size());

    for (int i = 0; i < books.size(); ++i) {
      Book book = (Book)books.elementAt(i);
      lib.addElement(book.fileName);
    }

    return lib;
  }

  public final ListMenu createFolderMenu(MenuView menu, FileEntry folder, Action a1) {
    if (ZipArchive.isArchive(folder.fileName)) {
      FileEntry root = folder;
      String[] files = ZipArchive.listEntries(folder.path);
      (folder = new FileEntry()).fileName = root.fileName;

      // Build a directory tree from the flat list of entry paths inside the archive
      for(int i = 0; i < files.length; ++i) {
        String cur = files[i];
        String[] names = FontFactory.split(cur, this.fileSeparator);
        FileEntry node = folder;
        String acc = "";

        for(int j = 0; j < names.length; ++j) {
          cur = names[j];
          if (j < names.length - 1) {
            cur = String.valueOf(cur) + this.fileSeparator;
          }

          // acc accumulates the full in-archive path, so the path for "c.txt" ends in ",a/b/c.txt"
          // after the archive path.
          acc = String.valueOf(acc) + cur;
          FileEntry child;
          // Reusing an existing child merges entries that share a prefix into one branch instead
          // of duplicating folders.
          if ((child = node.findEntry(cur)) == null) {
            (child = new FileEntry()).fileName = cur;
            child.path = "zipfile:" + root.path + "," + acc;
            node.entries.addElement(child);
            if (j < names.length - 1) {
              // isDirectory marks directory nodes here; only intermediate segments are folders,
              // never the last one.
              child.isDirectory = true;
            }
          }

          node = child;
        }
      }

      return this.buildFolderMenu(menu, a1, folder);
    } else {
      FileEntry root = folder;
      BookStore store = BookStore.instance;
      ListMenu m;
      (m = new ListMenu(menu)).setIcon(Images.get("file"));
      m.setTitle(root.fileName);
      m.setListener(a1);
      ListItem item = new ListItem();

      // The add item is offered only for files not already in the library; delete is always
      // offered.
      if (!libraryPaths().contains(root.path)) {
        item.setTitle(I18n.get("addToLibrary"));
        item.setListener(new ImportBookAction(this, root, store, a1));
        m.addItem(item);
      }

      ListItem item2 = new ListItem();
      MenuItem deleteItem = item2;
      item2.setTitle(I18n.get("delete"));
      deleteItem.setListener(new ConfirmDeleteFileAction(this, root, menu, a1));
      m.addItem(deleteItem);
      return m;
    }
  }

  private ListMenu buildFolderMenu(MenuView menu, Action a1, FileEntry file) {
    ListMenu m = new ListMenu(menu);
    Vector books = libraryPaths();
    if (ZipArchive.isArchive(file.fileName)) {
      m.setIcon(Images.get("zip"));
    } else {
      m.setIcon(Images.get("folder"));
    }

    m.setTitle(file.fileName);
    m.setListener(a1);
    ShowFileListAction listAction = new ShowFileListAction(this, menu, a1, file);
    Vector fileEntries;
    (new VectorSorter()).sort(fileEntries = file.entries);

    for(int i = 0; i < fileEntries.size(); ++i) {
      FileEntry entry = (FileEntry)fileEntries.elementAt(i);
      ListItem item = new ListItem();
      item.setTitle(entry.fileName);
      if (entry.isDirectory) {
        item.setIcon(Images.get("folder"));
        item.setSubmenu(true);
        item.setListener(new ShowFileDialogAction(this, menu, listAction, entry));
      } else {
        if (entry.isTxt()) {
          item.setIcon(Images.get("txt"));
        } else if (entry.isFb2()) {
          item.setIcon(Images.get("fb2"));
        } else {
          item.setIcon(Images.get("file"));
        }

        if (books.contains(entry.path)) {
          item.setBadge(Images.get("plus"));
        }

        item.setSubtitle(FontFactory.getFileExtension(entry.fileName));
        if (this.settings != null) {
          item.setSubmenu(true);
          item.setListener(new RunTaskAction(this, entry, listAction));
        }
      }

      m.addItem(item);
    }

    return m;
  }

  /**
   * Static accessor so helper actions can rebuild a folder menu through this private method.
   */
  static ListMenu folderMenuFor(FileSystemMenu self, MenuView menu, Action a1, FileEntry file) {
    return self.buildFolderMenu(menu, a1, file);
  }
}
