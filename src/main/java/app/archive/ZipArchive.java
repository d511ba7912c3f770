package app.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import app.popup.Log;

/**
 * Zip archives read through FileConnection: the central directory at the end of the file lists
 * the entries, and an entry's data is read from its local header on, stored or deflated.
 */
public final class ZipArchive {

    private static final int END_SIGNATURE = 0x06054b50;
    private static final int DIRECTORY_SIGNATURE = 0x02014b50;
    private static final int LOCAL_SIGNATURE = 0x04034b50;

    private ZipArchive() {
    }

    public static boolean isArchive(String name) {
        return name != null && name.toLowerCase().endsWith(".zip");
    }

    /**
     * Paths of the file entries in the archive, in directory order; folder entries (paths ending
     * in '/') are left out. An archive that cannot be read is logged and gives what was read.
     */
    public static String[] listEntries(String archiveUrl) {
        Vector names = new Vector();
        try {
            readDirectory(archiveUrl, names, new Hashtable());
        } catch (IOException e) {
            Log.error("ZipArchive.listEntries", e);
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /**
     * The data of one entry, inflated when the entry is deflated.
     */
    public static InputStream openEntry(String archiveUrl, String entryPath) throws IOException {
        Hashtable entries = new Hashtable();
        readDirectory(archiveUrl, new Vector(), entries);
        int[] entry = (int[]) entries.get(entryPath);
        if (entry == null) {
            throw new IOException("No entry " + entryPath + " in " + archiveUrl);
        }
        int method = entry[0];
        if (method != 0 && method != 8) {
            throw new IOException("Unsupported compression method " + method);
        }
        InputStream in = open(archiveUrl);
        skipFully(in, entry[2]);
        byte[] header = new byte[30];
        readFully(in, header);
        if (readInt(header, 0) != LOCAL_SIGNATURE) {
            in.close();
            throw new IOException("Bad local header of " + entryPath);
        }
        skipFully(in, readShort(header, 26) + readShort(header, 28));
        return new EntryStream(in, method == 0 ? entry[1] : -1);
    }

    /**
     * Fills names with the file entry paths and entries with path -> {method, compressed size,
     * local header offset}.
     */
    private static void readDirectory(String archiveUrl, Vector names, Hashtable entries) throws IOException {
        FileConnection connection = (FileConnection) Connector.open(archiveUrl, Connector.READ);
        long size;
        try {
            size = connection.fileSize();
        } finally {
            connection.close();
        }
        // The end record is 22 bytes plus a comment of up to 65535 bytes.
        int tailLength = (int) Math.min(size, 22 + 65535);
        byte[] tail = new byte[tailLength];
        InputStream in = open(archiveUrl);
        try {
            skipFully(in, size - tailLength);
            readFully(in, tail);
        } finally {
            in.close();
        }
        int end = tailLength - 22;
        while (end >= 0 && readInt(tail, end) != END_SIGNATURE) {
            end--;
        }
        if (end < 0) {
            throw new IOException("Not a zip archive: " + archiveUrl);
        }
        int count = readShort(tail, end + 10);
        int directoryLength = readInt(tail, end + 12);
        long directoryOffset = readInt(tail, end + 16) & 0xFFFFFFFFL;

        byte[] directory = new byte[directoryLength];
        in = open(archiveUrl);
        try {
            skipFully(in, directoryOffset);
            readFully(in, directory);
        } finally {
            in.close();
        }

        int pos = 0;
        for (int i = 0; i < count && pos + 46 <= directoryLength; i++) {
            if (readInt(directory, pos) != DIRECTORY_SIGNATURE) {
                throw new IOException("Bad central directory in " + archiveUrl);
            }
            int flags = readShort(directory, pos + 8);
            int method = readShort(directory, pos + 10);
            int compressedSize = readInt(directory, pos + 20);
            int nameLength = readShort(directory, pos + 28);
            int extraLength = readShort(directory, pos + 30);
            int commentLength = readShort(directory, pos + 32);
            int offset = readInt(directory, pos + 42);
            String name = decodeName(directory, pos + 46, nameLength, (flags & 0x800) != 0);
            if (!name.endsWith("/")) {
                names.addElement(name);
                entries.put(name, new int[] {method, compressedSize, offset});
            }
            pos += 46 + nameLength + extraLength + commentLength;
        }
    }

    /**
     * Names flagged UTF-8 are decoded as such; others are taken byte by byte.
     */
    private static String decodeName(byte[] data, int offset, int length, boolean utf8) throws IOException {
        if (utf8) {
            return new String(data, offset, length, "UTF-8");
        }
        StringBuffer name = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            name.append((char) (data[offset + i] & 0xFF));
        }
        return name.toString();
    }

    private static InputStream open(String archiveUrl) throws IOException {
        FileConnection connection = (FileConnection) Connector.open(archiveUrl, Connector.READ);
        try {
            return connection.openInputStream();
        } finally {
            // The stream stays open after its connection is closed.
            connection.close();
        }
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("Unexpected end of archive");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            int read = in.read(buffer, done, buffer.length - done);
            if (read < 0) {
                throw new IOException("Unexpected end of archive");
            }
            done += read;
        }
    }

    private static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    private static int readInt(byte[] data, int offset) {
        return readShort(data, offset) | (readShort(data, offset + 2) << 16);
    }
}
