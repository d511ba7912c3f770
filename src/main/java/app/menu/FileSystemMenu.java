/*
 * Builds the list menus of a file browser for adding books: a top menu leads to the drive roots,
 * drives and folders open nested folder menus, and a single file gets a menu to add it to the
 * library or delete it. Zip archives are turned into an in-memory tree of FileEntry nodes built
 * from their flat entry paths, then browsed with the same menu shape. Each menu hands its items a
 * Back-to action object that holds this builder and the arguments needed to rebuild that menu.
 * Library membership, shown as a badge, is found by comparing entry paths with the file names of
 * books in the shared BookStore.
 */
package app.menu;

import app.archive.ZipArchive;
import app.manager.BookStore;
import app.manager.FileBrowser;
import app.menu2.MenuView;
import model.FileEntry;
import app.model.book.Book;
import app.popup.VectorSorter;
import app.popup.Utils;
import app.popup.Images;
import app.popup.Log;
import model.Action;
import app.ui.ListItem;
import app.ui.ListMenu;
import java.io.IOException;
import java.util.Vector;
import lang.I18n;

public final class FileSystemMenu {
  /**
   * Archive entry paths are split on this separator, which zip always writes as '/'.
   */
  private String fileSeparator = "/";
  /**
   * When null, files in folder and archive menus are listed without a listener.
   */
  private ItemHandler fileHandler;

  public final ItemHandler getFileHandler() {
    return this.fileHandler;
  }

  public final void setFileHandler(ItemHandler fileHandler) {
    this.fileHandler = fileHandler;
  }

  public final ListMenu addBookMenu(MenuView view, Action back) {
    ListMenu menu;
    (menu = new ListMenu(view)).setTitle(I18n.get("addBook"));
    menu.setIcon(Images.get("book"));
    menu.setBackAction(back);
    // Passed on so that Back in the drives menu rebuilds this menu.
    BackToAddBookMenuAction backToAddBookMenu = new BackToAddBookMenuAction(this, view, back);
    ListItem item;
    (item = new ListItem()).setTitle(I18n.get("addFiles"));
    item.setIcon(Images.get("folder"));
    item.setSubmenu(true);
    item.setListener(new ShowDrivesAction(this, view, backToAddBookMenu));
    menu.addItem(item);
    return menu;
  }

  public final ListMenu drivesMenu(MenuView view, Action back) {
    FileBrowser browser = new FileBrowser();
    FileEntry root;
    ListMenu menu;
    (menu = new ListMenu(view)).setTitle(I18n.get("drives"));
    menu.setIcon(Images.get("folder"));
    menu.setBackAction(back);
    BackToDrivesAction backToDrives = new BackToDrivesAction(this, view, back);

    Vector roots = browser.listRoots();
    for (int i = 0; i < roots.size(); ++i) {
      root = (FileEntry)roots.elementAt(i);
      ListItem drive;
      (drive = new ListItem()).setTitle(root.fileName);
      drive.setIcon(Images.get("folder"));
      drive.setSubmenu(true);
      drive.setListener(new OpenDriveAction(this, view, backToDrives, root));
      menu.addItem(drive);
    }

    return menu;
  }

  public final ListMenu folderMenu(MenuView view, Action back, String folderKey, String folderTitle) {
    // Computed once per menu, so each file check is a scan of this Vector rather than a new pass
    // over the BookStore.
    Vector libraryPaths = libraryPaths();
    FileBrowser browser = new FileBrowser();
    ListMenu folder;
    (folder = new ListMenu(view)).setBackAction(back);
    folder.setTitle(folderTitle);
    folder.setIcon(Images.get("folder"));
    BackToFolderAction backToFolder = new BackToFolderAction(this, view, back, folderKey, folderTitle);

    try {
      // If listing throws an IOException, it is logged and the menu is still returned with its
      // title and back action.
      Vector entries = browser.listDirectory(folderKey);
      for(int i = 0; i < entries.size(); ++i) {
        FileEntry entry = (FileEntry)entries.elementAt(i);
        ListItem item = new ListItem();
        if (entry.isDirectory) {
          item.setIcon(Images.get("folder"));
          item.setSubmenu(true);
          item.setListener(new OpenFolderAction(this, view, backToFolder, entry));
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

          // Exact string match between the entry path and a stored book file name.
          if (libraryPaths.contains(entry.path)) {
            item.setBadge(Images.get("plus"));
          }

          item.setSubtitle(Utils.getFileExtension(entry.fileName));
          // Without a file handler, files are listed but cannot be opened; only folders stay navigable.
          if (this.fileHandler != null) {
            item.setSubmenu(true);
            item.setListener(new OpenFileAction(this, entry, backToFolder));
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
   * Collects Book.fileName for every book. Callers compare these with FileEntry.path, so a match
   * needs the same full path string.
   */
  private static Vector libraryPaths() {
    Vector books = BookStore.instance.getBooks();
    Vector paths = new Vector(books.size());

    for (int i = 0; i < books.size(); ++i) {
      Book book = (Book)books.elementAt(i);
      paths.addElement(book.fileName);
    }

    return paths;
  }

  public final ListMenu createFileMenu(MenuView view, FileEntry folder, Action back) {
    if (ZipArchive.isArchive(folder.fileName)) {
      FileEntry root = folder;
      String[] files = ZipArchive.listEntries(folder.path);
      (folder = new FileEntry()).fileName = root.fileName;

      // Build a directory tree from the flat list of entry paths inside the archive
      for(int i = 0; i < files.length; ++i) {
        String cur = files[i];
        // For example, "a/b/c.txt" splits into "a", "b" and "c.txt".
        String[] names = Utils.split(cur, this.fileSeparator);
        FileEntry node = folder;
        String acc = "";

        for(int j = 0; j < names.length; ++j) {
          cur = names[j];
          if (j < names.length - 1) {
            // Intermediate segments keep a trailing separator, so "a/" and "b/" are folder names,
            // and a file named "a" stays a separate node from the folder "a/".
            cur = String.valueOf(cur) + this.fileSeparator;
          }

          // acc accumulates the full in-archive path, so the path for "c.txt" ends in ",a/b/c.txt"
          // after the archive path.
          acc = String.valueOf(acc) + cur;
          FileEntry child;
          // A child already returned by findEntry is reused without changes, so entries sharing a
          // prefix such as "a/x" and "a/y" hang under one "a/" node.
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

      // Shows the root of the tree, whose name is the archive's file name.
      return this.buildArchiveFolderMenu(view, back, folder);
    } else {
      FileEntry root = folder;
      BookStore store = BookStore.instance;
      ListMenu menu;
      (menu = new ListMenu(view)).setIcon(Images.get("file"));
      menu.setTitle(root.fileName);
      menu.setBackAction(back);
      ListItem item = new ListItem();

      // The add item is offered only while the file's path is not a book yet. Delete is always
      // offered.
      if (!libraryPaths().contains(root.path)) {
        item.setTitle(I18n.get("addToLibrary"));
        item.setListener(new AddToLibraryAction(this, root, store, back));
        menu.addItem(item);
      }

      ListItem deleteItem = new ListItem();
      deleteItem.setTitle(I18n.get("delete"));
      // Deletion goes through a confirmation action instead of happening on selection.
      deleteItem.setListener(new ConfirmDeleteFileAction(this, root, view, back));
      menu.addItem(deleteItem);
      return menu;
    }
  }

  private ListMenu buildArchiveFolderMenu(MenuView view, Action back, FileEntry file) {
    ListMenu menu = new ListMenu(view);
    Vector libraryPaths = libraryPaths();
    // The zip icon is chosen for the archive root, whose name is the archive's file name.
    if (ZipArchive.isArchive(file.fileName)) {
      menu.setIcon(Images.get("zip"));
    } else {
      menu.setIcon(Images.get("folder"));
    }

    menu.setTitle(file.fileName);
    menu.setBackAction(back);
    BackToArchiveFolderAction backToFolder = new BackToArchiveFolderAction(this, view, back, file);
    Vector fileEntries;
    (new VectorSorter()).sort(fileEntries = file.entries);

    for(int i = 0; i < fileEntries.size(); ++i) {
      FileEntry entry = (FileEntry)fileEntries.elementAt(i);
      ListItem item = new ListItem();
      item.setTitle(entry.fileName);
      if (entry.isDirectory) {
        item.setIcon(Images.get("folder"));
        item.setSubmenu(true);
        item.setListener(new OpenArchiveFolderAction(this, view, backToFolder, entry));
      } else {
        if (entry.isTxt()) {
          item.setIcon(Images.get("txt"));
        } else if (entry.isFb2()) {
          item.setIcon(Images.get("fb2"));
        } else {
          item.setIcon(Images.get("file"));
        }

        if (libraryPaths.contains(entry.path)) {
          item.setBadge(Images.get("plus"));
        }

        item.setSubtitle(Utils.getFileExtension(entry.fileName));
        // As in folderMenu, archive files without a handler have no listener.
        if (this.fileHandler != null) {
          item.setSubmenu(true);
          item.setListener(new OpenFileAction(this, entry, backToFolder));
        }
      }

      menu.addItem(item);
    }

    return menu;
  }

  /**
   * Package-level entry point so that action classes can rebuild an archive folder menu through
   * the private builder.
   */
  static ListMenu archiveFolderMenuFor(FileSystemMenu self, MenuView view, Action back, FileEntry file) {
    return self.buildArchiveFolderMenu(view, back, file);
  }
}
