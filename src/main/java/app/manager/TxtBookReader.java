package app.manager;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import app.io.ResourceReader;
import app.model.book.Book;
import app.model.book.ImageInfo;
import app.popup.Log;
import app.ui.block.Block;
import app.ui.block.Separator;
import model.TextStyle;

/**
 * TXT reader: each line of the file is a paragraph in the profile's text style, an empty line a
 * gap; laid out like the FB2 reader's lines, about 10000 characters at a time, loading more before
 * and after while the lines are read. A position is a character's place in the text, read in the
 * encoding kept with the book (its summary), else in the options' TXT default.
 * Each block holds {first position, position after its text} as its data.
 */
public final class TxtBookReader extends LineReader {

	private String encoding;
	private TextStyle style;

	/** The blocks the latest load made, in order. */
	private Vector blocks = new Vector();

	/** Opens at the book's stored place, or at the start. */
	public TxtBookReader(Book book) {
		this(book, null);
	}

	/** Opens at the given place; null opens at the book's stored place, or at the start. */
	public TxtBookReader(Book book, ImageInfo place) {
		super(book, place);
	}

	// =====================================================
	// BookLayout
	// =====================================================

	/** Counts the book's characters on the first load, then lays out from the place. */
	final void load(ImageInfo info) {
		encoding = book.getSummary() != null && book.getSummary().length() > 0 ? book.getSummary()
				: OptionsHolder.instance.getOptions().txtEncoding;
		style = ProfileStore.instance.getTheme().textStyle;
		try {
			if (maxPos < 0) {
				maxPos = countCharacters();
			}
			int at = positionOf(info);
			loadBufferForward(this, at);
			show(blocks, at);
		} catch (Exception e) {
			Log.error("TxtBookReader.load", e);
		}
	}

	final Thread forwardLoader() {
		return new Thread(new TxtForwardLoader(this));
	}

	final Thread backwardLoader() {
		return new Thread(new TxtBackwardLoader(this));
	}

	// =====================================================
	// LOADING
	// =====================================================

	/**
	 * Lays out about 10000 characters: from pos as a new chain that starts with the whole line at
	 * pos, or with -1 after the last block, linked to it.
	 */
	static void loadBufferForward(TxtBookReader reader, int pos) throws IOException {
		Block anchor = null;
		if (pos == -1) {
			anchor = reader.lastBlock;
			reader.startPos = ((int[]) anchor.getRange())[1];
		} else {
			reader.startPos = pos;
			reader.currentBlock = null;
			reader.lastBlock = null;
			reader.atStart = false;
			reader.atEnd = false;
		}
		reader.endPos = reader.startPos + 10000;
		if (reader.endPos >= reader.maxPos) {
			reader.endPos = reader.maxPos;
			reader.atEnd = true;
		}
		reader.backward = false;
		reader.read(anchor);
		if (reader.blocks.size() > 0) {
			if (anchor == null) {
				reader.currentBlock = (Block) reader.blocks.firstElement();
			}
			reader.lastBlock = (Block) reader.blocks.lastElement();
		}
	}

	/**
	 * Lays out the 10000 characters before the first block, from the start of their first line,
	 * and links them in front of it.
	 */
	static void loadBufferBackward(TxtBookReader reader) throws IOException {
		Block first = reader.currentBlock;
		reader.endPos = ((int[]) first.getRange())[0] - 1;
		reader.startPos = reader.endPos - 10000;
		if (reader.startPos <= 0) {
			reader.startPos = 0;
			reader.atStart = true;
		}
		reader.backward = true;
		reader.read(null);
		if (reader.blocks.size() > 0) {
			Block last = (Block) reader.blocks.lastElement();
			last.setBelow(first);
			first.setAbove(last);
			reader.currentBlock = (Block) reader.blocks.firstElement();
		}
	}

	/** Characters in the book. */
	private int countCharacters() throws IOException {
		Reader in = ResourceReader.openReader(book.fileName, encoding);
		int total = 0;
		try {
			char[] buffer = new char[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				total += count;
			}
		} finally {
			in.close();
		}
		return total;
	}

	/**
	 * Reads the book from its start line by line and lays out what falls in the window, linked
	 * after the anchor, until the window is full.
	 */
	private void read(Block anchor) throws IOException {
		blocks.removeAllElements();
		tailBlock = anchor;
		Reader in = ResourceReader.openReader(book.fileName, encoding);
		try {
			char[] buffer = new char[4096];
			StringBuffer line = new StringBuffer();
			int lineStart = 0;
			int at = 0;
			boolean done = false;
			int count;
			while (!done && (count = in.read(buffer)) != -1) {
				for (int i = 0; i < count && !done; i++, at++) {
					if (buffer[i] == '\n') {
						done = layoutLine(lineStart, line, anchor);
						line.setLength(0);
						lineStart = at + 1;
					} else {
						line.append(buffer[i]);
					}
				}
			}
			if (!done && line.length() > 0) {
				done = layoutLine(lineStart, line, anchor);
			}
			if (!done) {
				atEnd = true;
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Lays out one line of the file when it reaches into the window; true when the window is
	 * full.
	 */
	private boolean layoutLine(int lineStart, StringBuffer buffer, Block anchor) {
		if (lineStart + buffer.length() + 1 <= startPos) {
			return false;
		}
		String text = buffer.toString();
		Vector texts = new Vector();
		Vector styles = new Vector();
		Vector starts = new Vector();
		Vector spaces = new Vector();
		int wordStart = -1;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : ' ';
			boolean blank = c <= ' ' || c == '\uFEFF';
			if (!blank && wordStart == -1) {
				wordStart = i;
			} else if (blank && wordStart != -1) {
				texts.addElement(text.substring(wordStart, i));
				styles.addElement(style);
				starts.addElement(new Integer(lineStart + wordStart));
				spaces.addElement(new Boolean(true));
				wordStart = -1;
			}
		}
		if (texts.size() == 0) {
			// an empty line is a gap
			if (lineStart < startPos) {
				return false;
			}
			if (lineStart > endPos) {
				return true;
			}
			Separator gap = new Separator(this, width);
			gap.setRange(new int[] { lineStart, lineStart + 1 });
			link(gap);
			return false;
		}
		int first = ((Integer) starts.firstElement()).intValue();
		Vector lines = new Vector();
		boolean done = Fb2BookReader.layout(this, width, style, texts, styles, starts, spaces, first,
				anchor == null ? first : startPos, endPos, backward, lines);
		for (int i = 0; i < lines.size(); i++) {
			link((Block) lines.elementAt(i));
		}
		return done;
	}

	private void link(Block block) {
		if (tailBlock != null) {
			tailBlock.setBelow(block);
			block.setAbove(tailBlock);
		}
		if (((int[]) block.getRange())[0] <= 0) {
			atStart = true;
		}
		tailBlock = block;
		blocks.addElement(block);
	}
}
