/*
 * Lists file-system roots and directory contents through the file connection API and turns each
 * name into a FileEntry whose path is the parent URL plus the name. Both public methods go through
 * toEntries, which returns the entries sorted.
 */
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

    
    public final Vector listRoots() {
        Enumeration roots = FileSystemRegistry.listRoots();
        Vector directories = new Vector();
        Vector driveRoots = new Vector();
        boolean hasDriveRoots = false;
        String item;
        while (roots.hasMoreElements()) {
            item = (String) roots.nextElement();
            if (item.indexOf(":") >= 0) {
                hasDriveRoots = true;
            }
            directories.addElement(item);
        }
        // When any root contains ':', only those roots are kept; e.g. roots "C:/", "E:/" and
        // "root1/" give just the first two.
        if (hasDriveRoots) {
            for (int i = 0; i < directories.size(); i++) {
                item = (String) directories.elementAt(i);
                if (item.indexOf(':') >= 0) {
                    driveRoots.addElement(item);
                }
            }
            directories = driveRoots;
        }
        return toEntries("file:///", directories.elements(), true);
    }
    
    public final Vector listDirectory(String url) throws IOException {
        // Child paths are url plus the listed name, so url must end in '/'; the finally block
        // closes the connection even when listing throws.
        FileConnection connection = (FileConnection) Connector.open(url, Connector.READ);
        try {
            return toEntries(url, connection.list(), false);
        } finally {
            connection.close();
        }
    }

    /**
     * Here isDirectory marks directories: names ending in '/', or every entry when forceDir is
     * set. Bad entries are logged and skipped; the result is sorted.
     */
    private static Vector toEntries(
            String directoryUrl,
            Enumeration names,
            boolean forceDir
    ) {
        Vector items = new Vector();
        while (names.hasMoreElements()) {
            try {
                String item = (String) names.nextElement();

                FileEntry entry = new FileEntry();
                entry.fileName = item;
                entry.path = directoryUrl + item;
                entry.isDirectory = item.endsWith("/");
                if (forceDir) {
                    entry.isDirectory = true;
                }
                items.addElement(entry);
            } catch (Exception ex) {
                Log.error("FileManager.getFileEntities", ex);
            }
        }

        new VectorSorter().sort(items);
        return items;
    }
}
