package app.manager;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import f.Foliant;
import app.io.ResourceReader;
import app.model.book.Book;
import app.model.book.ImageInfo;
import app.popup.Log;
import app.ui.block.Block;
import app.ui.block.Separator;
import app.ui.block.Spacer;
import app.ui.block.TextLine;
import model.TextStyle;

/**
 * TXT reader: each line of the file is a paragraph in the profile's text style, an empty line a
 * gap; laid out like the FB2 reader's lines, about 10000 characters at a time, loading more before
 * and after while the lines are read. A position is a character's place in the text, read in the
 * encoding kept with the book (its summary), else in the options' TXT default.
 * Each block holds {first position, position after its text} as its data.
 */
public final class FileBookReader implements BookReaderListener {

	private Book book;
	private int width;
	private String encoding;
	private TextStyle style;

	/** Characters in the book, counted on the first load; -1 until then. */
	private int maxPos = -1;
	private int startPos;
	private int endPos;

	private boolean atStart;
	private boolean atEnd;
	private boolean loading;
	/** The running load is a backward one, which must end right before the first block. */
	private boolean backward;
	private Thread loader;

	private Block firstBlock;
	private Block lastBlock;
	/** The block the next new one is linked after. */
	private Block pendingBlock;
	/** The blocks the latest load made, in order. */
	private Vector blocks = new Vector();
	private Block shownBlock;

	/** The place onPageLoaded(null) opens at: the last one given or handed out. */
	private ImageInfo place;

	/** Opens at the book's stored place, or at the start. */
	public FileBookReader(Book book) {
		this(book, null);
	}

	/** Opens at the given place; null opens at the book's stored place, or at the start. */
	public FileBookReader(Book book, ImageInfo place) {
		this.book = book;
		this.place = place != null ? place : ItemRegistry.instance.findItem(book);
		this.width = Foliant.display != null ? Foliant.display.getWidth() : 240;
	}

	// =====================================================
	// BookReaderListener
	// =====================================================

	/**
	 * Lays the book out around the place: its path as a position when set, else its scale as a
	 * percent; null keeps the current place.
	 */
	public final void onPageLoaded(ImageInfo info) {
		if (info == null) {
			info = place;
		}
		place = info;
		shownBlock = null;
		// a load still running in the background ends first
		onClosed();
		encoding = book.getSummary() != null && book.getSummary().length() > 0 ? book.getSummary()
				: OptionsHolder.instance.getOptions().sourceEncoding;
		style = Settings.instance.getTheme().textStyle;
		try {
			if (maxPos < 0) {
				maxPos = count();
			}
			int at = 0;
			if (info != null) {
				at = info.path != null && info.path.length() > 0 ? Integer.parseInt(info.path) : indexOf(info.scale);
			}
			at = Math.max(0, Math.min(at, maxPos - 1));
			loadBufferForward(this, at);
			// the page starts with the last block that begins at or before the place
			for (int i = 0; i < blocks.size(); i++) {
				Block block = (Block) blocks.elementAt(i);
				if (i == 0 || ((int[]) block.getData())[0] <= at) {
					shownBlock = block;
				}
			}
		} catch (Exception e) {
			Log.error("FileBookReader.load", e);
		}
		if (shownBlock == null) {
			// nothing to show: an empty line, so the view still has a first line
			shownBlock = new Spacer(this, width);
			firstBlock = shownBlock;
			lastBlock = shownBlock;
			atStart = true;
			atEnd = true;
		}
	}

	/**
	 * Every block read through a link comes here: reading within 5000 positions of the last
	 * block loads the text after it, within 5000 of the first one the text before it, in the
	 * background, so it is there before the reader gets to it.
	 */
	public final void onBookOpened(Block item) {
		if (item == null || item.getData() == null) {
			return;
		}
		int[] data = (int[]) item.getData();
		synchronized (this) {
			if (loading) {
				return;
			}
			if (!atEnd && data[1] >= ((int[]) lastBlock.getData())[1] - 5000) {
				loader = new Thread(new ForwardLoader(this));
			} else if (!atStart && data[0] <= ((int[]) firstBlock.getData())[0] + 5000) {
				loader = new Thread(new BackwardLoader(this));
			} else {
				return;
			}
			loading = true;
		}
		loader.start();
	}

	public final Block currentBook() {
		return shownBlock;
	}

	/** Waits for a running load to end. */
	public final void onClosed() {
		Thread running = loader;
		if (running != null) {
			try {
				running.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The place of a block: its position as the path, its percent as the scale, its text as the
	 * name, the book's id as the quality. It becomes the current place.
	 */
	public final ImageInfo loadPage(Block block) {
		ImageInfo info = new ImageInfo();
		if (block != null && block.getData() != null) {
			info.path = "" + ((int[]) block.getData())[0];
			info.scale = progressOf(block);
			if (block instanceof TextLine) {
				info.name = ((TextLine) block).getText();
			}
		} else if (place != null) {
			info.path = place.path;
			info.scale = place.scale;
			info.name = place.name;
		}
		info.quality = book.getId();
		place = info;
		return info;
	}

	/** Percent of the book before the block; 100 for the book's last block. */
	public final double progressOf(Block block) {
		if (block == null || block.getData() == null || maxPos <= 0) {
			return 0;
		}
		if (block == lastBlock && atEnd && !loading) {
			return 100;
		}
		return ((int[]) block.getData())[0] * 100.0 / maxPos;
	}

	/** The position at a percent of the book. */
	public final int indexOf(double current) {
		return (int) (current * maxPos / 100 + 0.5);
	}

	/** The screen width the next load lays the lines out to. */
	public final void setPosition(int position) {
		this.width = position;
	}

	// =====================================================
	// LOADING
	// =====================================================

	static void setLoading(FileBookReader reader, boolean value) {
		reader.loading = value;
	}

	/**
	 * Lays out about 10000 characters: from pos as a new chain that starts with the whole line at
	 * pos, or with -1 after the last block, linked to it.
	 */
	static void loadBufferForward(FileBookReader reader, int pos) throws IOException {
		Block anchor = null;
		if (pos == -1) {
			anchor = reader.lastBlock;
			reader.startPos = ((int[]) anchor.getData())[1];
		} else {
			reader.startPos = pos;
			reader.firstBlock = null;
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
				reader.firstBlock = (Block) reader.blocks.firstElement();
			}
			reader.lastBlock = (Block) reader.blocks.lastElement();
		}
	}

	/**
	 * Lays out the 10000 characters before the first block, from the start of their first line,
	 * and links them in front of it.
	 */
	static void loadBufferBackward(FileBookReader reader) throws IOException {
		Block first = reader.firstBlock;
		reader.endPos = ((int[]) first.getData())[0] - 1;
		reader.startPos = reader.endPos - 10000;
		if (reader.startPos <= 0) {
			reader.startPos = 0;
			reader.atStart = true;
		}
		reader.backward = true;
		reader.read(null);
		if (reader.blocks.size() > 0) {
			Block last = (Block) reader.blocks.lastElement();
			last.setParent(first);
			first.setNext(last);
			reader.firstBlock = (Block) reader.blocks.firstElement();
		}
	}

	/** Characters in the book. */
	private int count() throws IOException {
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
		pendingBlock = anchor;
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
						done = line(lineStart, line, anchor);
						line.setLength(0);
						lineStart = at + 1;
					} else {
						line.append(buffer[i]);
					}
				}
			}
			if (!done && line.length() > 0) {
				done = line(lineStart, line, anchor);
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
	private boolean line(int lineStart, StringBuffer buffer, Block anchor) {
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
			gap.setData(new int[] { lineStart, lineStart + 1 });
			link(gap);
			return false;
		}
		int first = ((Integer) starts.firstElement()).intValue();
		Vector lines = new Vector();
		boolean done = BookReader.layout(this, width, style, texts, styles, starts, spaces, first,
				anchor == null ? first : startPos, endPos, backward, lines);
		for (int i = 0; i < lines.size(); i++) {
			link((Block) lines.elementAt(i));
		}
		return done;
	}

	private void link(Block block) {
		if (pendingBlock != null) {
			pendingBlock.setParent(block);
			block.setNext(pendingBlock);
		}
		if (((int[]) block.getData())[0] <= 0) {
			atStart = true;
		}
		pendingBlock = block;
		blocks.addElement(block);
	}
}
