package app.manager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import app.popup.VectorSorter;
import app.popup.Log;
import model.FileEntry;

final public class FileBrowser {

    public FileBrowser() {
    }

    
    /**
     * When any root contains ':', only such roots are listed; otherwise all are. Every root is
     * marked as a directory.
     */
    public final Vector listRoots() {
        Enumeration enumItem = FileSystemRegistry.listRoots();
        Vector directories = new Vector();
        Vector rootDirectory = new Vector();
        boolean rootPresent = false;
        String item;
        while (enumItem.hasMoreElements()) {
            item = (String) enumItem.nextElement();
            if (item.indexOf(":") >= 0) {
                rootPresent = true;
            }
            directories.addElement(item);
        }
        if (rootPresent) {
            for (int i = 0; i < directories.size(); i++) {
                item = (String) directories.elementAt(i);
                if (item.indexOf(':') >= 0) {
                    rootDirectory.addElement(item);
                }
            }
            directories = rootDirectory;
        }
        return toEntries("file:///", directories.elements(), true);
    }
    
    /**
     * Entry keys are the given URL plus the child name, so the URL must end with '/'.
     */
    public final Vector listDirectory(String file) throws IOException {
        FileConnection connection = (FileConnection) Connector.open(file, Connector.READ);
        try {
            return toEntries(file, connection.list(), false);
        } finally {
            connection.close();
        }
    }

    /**
     * Here isDirectory marks directories: names ending in '/', or every entry when forceDir is
     * set. Bad entries are logged and skipped; the result is sorted.
     */
    private static Vector toEntries(
            String file,
            Enumeration enumItems,
            boolean forceDir
    ) {
        Vector items = new Vector();
        while (enumItems.hasMoreElements()) {
            try {
                String item = (String) enumItems.nextElement();

                FileEntry fileEntity = new FileEntry();
                fileEntity.fileName = item;
                fileEntity.path = file + item;
                fileEntity.isDirectory = item.endsWith("/");
                if (forceDir) {
                    fileEntity.isDirectory = true;
                }
                items.addElement(fileEntity);
            } catch (Exception ex) {
                Log.error("FileManager.getFileEntities", ex);
            }
        }

        VectorSorter sorter = new VectorSorter();
        sorter.sort(items);
        return items;
    }
}
