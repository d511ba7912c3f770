package model;

import java.util.Vector;

public final class BookFile implements Comparer {
    public String fileName;
    public boolean isFb2Format;
    public Vector entries = new Vector();
    public String key;

    /**
     * FB2 files sort before all others because their key gets the prefix "1" and others get "2".
     * After that, files sort by name, ignoring case.
     */
    public final int compareTo(Object otherObject) {
        BookFile other = ((BookFile) otherObject);
        String sortName;
        String otherSortName;
        if (this.isFb2Format) {
            sortName = "1";
        } else {
            sortName = "2";
        }

        // A null fileName becomes the text "null" here and sorts like that name.
        sortName = new StringBuffer(String.valueOf(sortName)).append(this.fileName).toString();
        sortName = sortName.toLowerCase();
        if (other.isFb2Format) {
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

    public final boolean isTxt() {
        boolean result = false;
        if (this.fileName != null) {
            String name = this.fileName;
            name = name.toLowerCase();
            // Only the suffix is checked, so a name like "footxt" with no dot also counts.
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
        if (otherObject != null && otherObject instanceof BookFile) {
            BookFile other = (BookFile) otherObject;
            // Equality compares the key field only, and a null key throws an exception.
            return other.key.equals(this.key);
        } else {
            return false;
        }
    }

    public final BookFile findEntry(String name) {
        for (int i = 0; i < this.entries.size(); ++i) {
            BookFile entry = (BookFile) this.entries.elementAt(i);
            // The name match is exact and case-sensitive, and only direct entries are searched.
            if (entry.fileName.equals(name)) {
                return entry;
            }
        }

        return null;
    }
}
