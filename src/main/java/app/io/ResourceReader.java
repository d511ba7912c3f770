package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import app.archive.ZipArchive;

/**
 * Reads text: the lines of a resource in the jar, and books by their keys, "file:///…" for a file
 * and "zipfile:<archive url>,<entry path>" for an entry of a zip archive.
 */
public final class ResourceReader {

	private ResourceReader() {
	}

	/**
	 * The lines of a jar resource, without their line ends; the name is taken from the jar root
	 * when it does not start with '/'.
	 */
	public static String[] readLines(String resource, String encoding) throws IOException {
		InputStream in = ResourceReader.class.getResourceAsStream(resource.startsWith("/") ? resource : "/" + resource);
		if (in == null) {
			throw new IOException("No resource " + resource);
		}
		Reader reader = new InputStreamReader(in, encodingName(encoding));
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		char[] buffer = new char[1024];
		int count;
		try {
			while ((count = reader.read(buffer)) != -1) {
				for (int i = 0; i < count; i++) {
					if (buffer[i] == '\n') {
						lines.addElement(line.toString());
						line.setLength(0);
					} else if (buffer[i] != '\r') {
						line.append(buffer[i]);
					}
				}
			}
		} finally {
			reader.close();
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * A reader of the text behind a book key in the given encoding.
	 */
	public static Reader openReader(String url, String encoding) throws IOException {
		InputStream in;
		if (url.startsWith("zipfile:")) {
			int comma = url.indexOf(',');
			in = ZipArchive.openEntry(url.substring("zipfile:".length(), comma), url.substring(comma + 1));
		} else {
			FileConnection connection = (FileConnection) Connector.open(url, Connector.READ);
			try {
				in = connection.openInputStream();
			} finally {
				// the stream stays readable after its connection is closed
				connection.close();
			}
		}
		return new InputStreamReader(in, encodingName(encoding));
	}

	/**
	 * The encoding names the code and the book menu use ("win1251", "iso", "utf8") as the platform
	 * knows them; other names are passed on as they are.
	 */
	static String encodingName(String encoding) {
		String name = encoding == null ? "" : encoding.toLowerCase();
		if (name.equals("win1251") || name.equals("cp1251") || name.equals("windows-1251")) {
			return "windows-1251";
		}
		if (name.equals("iso") || name.equals("latin1") || name.equals("iso-8859-1")) {
			return "ISO-8859-1";
		}
		if (name.equals("utf8") || name.equals("utf-8") || name.length() == 0) {
			return "UTF-8";
		}
		return encoding;
	}
}
