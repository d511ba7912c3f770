/*
 * A node in a file tree: a file or folder with its name, its path and, for folders, a vector of
 * child entries. compareTo puts folders before files and then orders by name, ignoring case.
 * findEntry looks up a child by name, and isTxt and isFb2 test how the name ends.
 */
package model;

import java.util.Vector;

public final class FileEntry implements Comparer {
    public String fileName;
    public boolean isDirectory;
    public Vector entries = new Vector();
    public String path;

    /**
     * Folders sort before files because their sort name gets the prefix "1" and files get "2".
     * After that, entries sort by name, ignoring case.
     */
    public final int compareTo(Object otherObject) {
        // Example: the folder "Books" becomes "1books" and the file "a.txt" becomes "2a.txt"; '1'
        // sorts before '2', so the folder comes first whatever the names are.
        FileEntry other = ((FileEntry) otherObject);
        String sortName;
        String otherSortName;
        if (this.isDirectory) {
            sortName = "1";
        } else {
            sortName = "2";
        }

        sortName = new StringBuffer(String.valueOf(sortName)).append(this.fileName).toString();
        sortName = sortName.toLowerCase();
        if (other.isDirectory) {
            otherSortName = "1";
        } else {
            otherSortName = "2";
        }

        otherSortName = new StringBuffer(String.valueOf(otherSortName)).append(other.fileName).toString();
        otherSortName = otherSortName.toLowerCase();
        sortName = sortName.toLowerCase();
        otherSortName = otherSortName.toLowerCase();
        return sortName.compareTo(otherSortName);
    }

    /**
     * True when the lower-cased name ends with txt; a null name gives false.
     */
    public final boolean isTxt() {
        boolean result = false;
        if (this.fileName != null) {
            String name = this.fileName;
            name = name.toLowerCase();
            result = name.endsWith("txt");
        }

        return result;
    }

    public final boolean isFb2() {
        boolean result = false;
        if (this.fileName != null) {
            String name = this.fileName;
            name = name.toLowerCase();
            result = name.endsWith("fb2");
        }

        return result;
    }

    public final boolean equals(Object otherObject) {
        if (otherObject != null && otherObject instanceof FileEntry) {
            FileEntry other = (FileEntry) otherObject;
            // Equality compares the path field only, and a null path throws an exception.
            return other.path.equals(this.path);
        } else {
            return false;
        }
    }

    /**
     * Searches the entries in order and returns the first one whose name matches exactly, case
     * included, or null if none matches.
     */
    public final FileEntry findEntry(String name) {
        for (int i = 0; i < this.entries.size(); ++i) {
            FileEntry entry = (FileEntry) this.entries.elementAt(i);
            // Every element must be a FileEntry with a non-null name, or the cast or the equals
            // call throws.
            if (entry.fileName.equals(name)) {
                return entry;
            }
        }

        return null;
    }
}
