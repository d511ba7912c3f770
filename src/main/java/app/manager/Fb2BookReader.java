package app.manager;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.io.ResourceReader;
import app.model.book.Book;
import app.model.book.ImageInfo;
import app.popup.Log;
import app.ui.block.Block;
import app.ui.block.ImageBlock;
import app.ui.block.Separator;
import app.ui.block.TextLine;
import app.ui.block.Word;
import model.TextStyle;

/**
 * FB2 reader: lays the bodies of the book out as lines, images and gaps around a place, about
 * 10000 positions at a time, and loads more before and after while the lines are read.
 * A position counts the characters of the text, each word with the one space after it, and one
 * for each image and gap, so it does not change with the screen or the profile.
 * Each block holds {first position, position after its text} as its data.
 */
public final class Fb2BookReader extends LineReader {

	private String encoding;

	private Block firstBlock;
	/** The last block the latest prepareBlocks linked. */
	private Block lastNewBlock;
	/** The blocks the latest prepareBlocks made, in order. */
	private Vector newBlocks = new Vector();

	private Fb2ImageExtractor extractor;
	private StyleResolver resolver;

	/** The sections' titles found while counting, as the book's contents; null otherwise. */
	private Vector contents;
	private StringBuffer title;
	private int titleStart;
	private boolean notes;

	// the paragraph being read
	private int pos;
	private boolean done;
	private boolean paragraphOpen;
	private TextStyle paragraphStyle;
	private int paragraphStart;
	private Vector texts = new Vector();
	private Vector styles = new Vector();
	private Vector starts = new Vector();
	private Vector spaces = new Vector();
	private StringBuffer chunk = new StringBuffer();
	private int chunkStart;
	/** The last piece of text ended at a tag inside a word, so no space is counted yet. */
	private boolean wordOpen;

	/** Opens at the book's stored place, or at the start. */
	public Fb2BookReader(Book book) {
		this(book, null);
	}

	/** Opens at the given place; null opens at the book's stored place, or at the start. */
	public Fb2BookReader(Book book, ImageInfo place) {
		super(book, place);
	}

	// =====================================================
	// BookLayout
	// =====================================================

	/** Counts the book and stores its contents on the first load, then lays out from the place. */
	final void load(ImageInfo info) {
		try {
			if (maxPos < 0) {
				startPos = Integer.MAX_VALUE;
				endPos = Integer.MAX_VALUE;
				currentBlock = null;
				contents = new Vector();
				maxPos = walk();
				// the contents are stored once, when a stored book is first read
				if (contents.size() > 0 && !book.isUnsaved() && BookmarkRegistry.instance.getContents(book).size() == 0) {
					for (int i = 0; i < contents.size(); i++) {
						ImageInfo section = (ImageInfo) contents.elementAt(i);
						section.percent = Integer.parseInt(section.position) * 100.0 / maxPos;
					}
					BookmarkRegistry.instance.addItems(contents);
				}
				contents = null;
			}
			int at = positionOf(info);
			resolver = new StyleResolver();
			extractor = new Fb2ImageExtractor(book.fileName, width);
			atStart = false;
			atEnd = false;
			backward = false;
			currentBlock = null;
			tailBlock = null;
			firstBlock = null;
			newBlocks.removeAllElements();
			startPos = at;
			endPos = startPos + 10000;
			if (endPos >= maxPos) {
				endPos = maxPos;
				atEnd = true;
			}
			prepareBlocks(this);
			lastBlock = lastNewBlock;
			show(newBlocks, at);
			if (OptionsHolder.instance.getOptions().imageMode != 2) {
				extractor.start();
			}
		} catch (Exception e) {
			Log.error("FB2BookReader.load", e);
		}
	}

	final Thread forwardLoader() {
		// the loader starts at pos + the last block's character count: where the text after it starts
		backward = false;
		return new Fb2ForwardLoader(this, ((int[]) lastBlock.getRange())[1] - lastBlock.getCharCountWithSpace());
	}

	final Thread backwardLoader() {
		backward = true;
		return new Fb2BackwardLoader(this, ((int[]) currentBlock.getRange())[0]);
	}

	/**
	 * Stops the image loading and waits for a running load to end.
	 */
	public final void stopLoading() {
		if (extractor != null) {
			extractor.stop();
		}
		Fb2ImageExtractor.getQueue().removeAllElements();
		super.stopLoading();
	}

	// =====================================================
	// FOR THE LOADERS
	// =====================================================

	static Block getLastBlock(Fb2BookReader reader) {
		return reader.lastBlock;
	}

	static void setLastBlock(Fb2BookReader reader, Block block) {
		reader.lastBlock = block;
	}

	static Block getCurrentBlock(Fb2BookReader reader) {
		return reader.currentBlock;
	}

	static void setCurrentBlock(Fb2BookReader reader, Block block) {
		reader.currentBlock = block;
	}

	static void setTailBlock(Fb2BookReader reader, Block block) {
		reader.tailBlock = block;
	}

	static Block getLastNewBlock(Fb2BookReader reader) {
		return reader.lastNewBlock;
	}

	static Vector getNewBlocks(Fb2BookReader reader) {
		return reader.newBlocks;
	}

	static int getMinPos(Fb2BookReader reader) {
		return reader.minPos;
	}

	static int getMaxPos(Fb2BookReader reader) {
		return reader.maxPos;
	}

	static void setAtStart(Fb2BookReader reader, boolean value) {
		reader.atStart = value;
	}

	static void setAtEnd(Fb2BookReader reader, boolean value) {
		reader.atEnd = value;
	}

	/** The image extractor, started after a load adds blocks. */
	static Fb2ImageExtractor getExtractor(Fb2BookReader reader) {
		return reader.extractor;
	}

	/**
	 * Lays out the blocks from startPos to endPos and links them after currentBlock; with no
	 * currentBlock they make a new chain, which starts with the whole paragraph at startPos.
	 */
	static void prepareBlocks(Fb2BookReader reader) throws IOException, XmlPullParserException {
		reader.lastNewBlock = reader.currentBlock;
		reader.tailBlock = reader.currentBlock;
		reader.walk();
		reader.currentBlock = reader.firstBlock;
	}

	// =====================================================
	// READING THE BOOK
	// =====================================================

	/**
	 * Reads the book from its start, counting positions and laying out what falls in the
	 * window, until the window is full. Returns the positions counted.
	 */
	private int walk() throws IOException, XmlPullParserException {
		pos = 0;
		done = false;
		paragraphOpen = false;
		chunk.setLength(0);
		wordOpen = false;
		if (resolver == null) {
			resolver = new StyleResolver();
		}
		Reader in = ResourceReader.openReader(book.fileName, encoding());
		try {
			KXmlParser parser = new KXmlParser();
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			parser.setInput(in);
			parser.defineEntityReplacementText("nbsp", "\u00a0");
			Vector tags = new Vector();
			int ev;
			while (!done && (ev = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (ev == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (tags.size() == 0 && !"body".equals(name)) {
						// description and binaries are not read; the root is passed through
						if ("description".equals(name) || "binary".equals(name)) {
							parser.skipSubTree();
						}
						continue;
					}
					if (tags.size() == 0) {
						notes = "notes".equals(attribute(parser, "name"));
					}
					if (contents != null && !notes && "title".equals(name)) {
						title = new StringBuffer();
						titleStart = pos;
					}
					if (isInline(name)) {
						tags.addElement(name);
						continue;
					}
					closeParagraph();
					tags.addElement(name);
					if ("image".equals(name)) {
						ImageBlock image = new ImageBlock(this, width);
						image.setCaption(attribute(parser, "href"));
						if (image.getCaption() != null && addBlock(image)) {
							Fb2ImageExtractor.enqueue(image);
						}
					} else if ("empty-line".equals(name) || "title".equals(name)) {
						addBlock(new Separator(this, width));
					} else if (isParagraph(name)) {
						openParagraph(resolver.resolveStyle(tags));
					}
				} else if (ev == XmlPullParser.END_TAG) {
					if (tags.size() == 0) {
						continue;
					}
					String name = parser.getName();
					if (!isInline(name)) {
						closeParagraph();
					}
					tags.removeElementAt(tags.size() - 1);
					if ("title".equals(name) || "epigraph".equals(name) || "cite".equals(name)
							|| "stanza".equals(name)) {
						addBlock(new Separator(this, width));
					}
					if (title != null && "title".equals(name)) {
						ImageInfo section = new ImageInfo();
						section.name = title.toString().trim();
						section.position = "" + titleStart;
						section.bookId = book.getId();
						section.kind = 2;
						contents.addElement(section);
						title = null;
					}
				} else if (ev == XmlPullParser.TEXT && tags.size() > 0) {
					text(parser.getText(), resolver.resolveStyle(tags));
					if (title != null && !parser.isWhitespace()) {
						title.append(title.length() > 0 ? " " : "").append(parser.getText().trim());
					}
				}
			}
			if (!done) {
				closeParagraph();
				if (!done) {
					atEnd = true;
				}
			}
		} finally {
			in.close();
		}
		return pos;
	}

	/** The value of the attribute whose name (with any prefix) ends with the given one, or null. */
	private static String attribute(KXmlParser parser, String name) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (parser.getAttributeName(i).endsWith(name)) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	private static boolean isInline(String name) {
		return "strong".equals(name) || "emphasis".equals(name) || "a".equals(name)
				|| "sup".equals(name) || "sub".equals(name) || "strikethrough".equals(name)
				|| "code".equals(name) || "style".equals(name);
	}

	private static boolean isParagraph(String name) {
		return "p".equals(name) || "v".equals(name) || "subtitle".equals(name)
				|| "text-author".equals(name) || "td".equals(name) || "th".equals(name);
	}

	/**
	 * The encoding the XML declaration names, else the book's, else the options' FB2 default.
	 */
	private String encoding() throws IOException {
		if (encoding == null) {
			encoding = book.encoding != null && book.encoding.length() > 0 ? book.encoding
					: OptionsHolder.instance.getOptions().fb2Encoding;
			Reader in = ResourceReader.openReader(book.fileName, "iso");
			StringBuffer head = new StringBuffer();
			try {
				int c;
				while (head.length() < 200 && (c = in.read()) != -1 && c != '>') {
					head.append((char) c);
				}
			} finally {
				in.close();
			}
			String declaration = head.toString();
			int at = declaration.indexOf("encoding");
			if (declaration.startsWith("<?xml") && at != -1) {
				int open = at + 8;
				while (open < declaration.length() && declaration.charAt(open) != '"'
						&& declaration.charAt(open) != '\'') {
					open++;
				}
				int close = open + 1;
				while (close < declaration.length() && declaration.charAt(close) != declaration.charAt(open)) {
					close++;
				}
				if (close < declaration.length()) {
					encoding = declaration.substring(open + 1, close);
				}
			}
		}
		return encoding;
	}

	private void openParagraph(TextStyle style) {
		paragraphOpen = true;
		paragraphStyle = style;
		paragraphStart = -1;
		texts.removeAllElements();
		styles.removeAllElements();
		starts.removeAllElements();
		spaces.removeAllElements();
	}

	/** Counts a piece of text: words are split at white space, which counts once between words. */
	private void text(String s, TextStyle style) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
				if (chunk.length() > 0) {
					addChunk(style, true);
				} else if (wordOpen) {
					endWord();
				}
			} else {
				if (!paragraphOpen) {
					openParagraph(style);
				}
				if (chunk.length() == 0) {
					chunkStart = pos;
				}
				chunk.append(c);
				pos++;
			}
		}
		if (chunk.length() > 0) {
			addChunk(style, false);
		}
	}

	private void addChunk(TextStyle style, boolean space) {
		if (paragraphStart < 0) {
			paragraphStart = chunkStart;
		}
		texts.addElement(chunk.toString());
		styles.addElement(style);
		starts.addElement(new Integer(chunkStart));
		spaces.addElement(new Boolean(false));
		chunk.setLength(0);
		wordOpen = true;
		if (space) {
			endWord();
		}
	}

	/** Ends the word of the last piece with a space. */
	private void endWord() {
		if (wordOpen) {
			spaces.setElementAt(new Boolean(true), spaces.size() - 1);
			pos++;
			wordOpen = false;
		}
	}

	/** Ends the paragraph and lays it out when it reaches into the window. */
	private void closeParagraph() {
		endWord();
		if (!paragraphOpen) {
			return;
		}
		paragraphOpen = false;
		if (texts.size() == 0 || done || pos <= startPos) {
			return;
		}
		Vector lines = new Vector();
		done = layout(this, width, paragraphStyle, texts, styles, starts, spaces, paragraphStart,
				currentBlock == null ? paragraphStart : startPos, endPos, backward, lines);
		for (int i = 0; i < lines.size(); i++) {
			link((Block) lines.elementAt(i));
		}
	}

	/**
	 * Adds an image or a gap, which takes one position; false when it is outside the window.
	 */
	private boolean addBlock(Block block) {
		int at = pos++;
		if (done || at < startPos) {
			return false;
		}
		if (at > endPos) {
			done = true;
			return false;
		}
		block.setRange(new int[] { at, at + 1 });
		link(block);
		return true;
	}

	private void link(Block block) {
		if (tailBlock != null) {
			tailBlock.setBelow(block);
			block.setAbove(tailBlock);
		} else {
			firstBlock = block;
		}
		if (((int[]) block.getRange())[0] <= minPos) {
			atStart = true;
		}
		tailBlock = block;
		lastNewBlock = block;
		newBlocks.addElement(block);
	}

	// =====================================================
	// LINES (the TXT reader lays its lines out the same way)
	// =====================================================

	/**
	 * Lays a paragraph out in lines of the given width, greedily, breaking a word that does not
	 * fit at its hyphenation points. The pieces before from are left out; a piece after to ends
	 * it: at once when exact, else where a new line would start. Each line gets
	 * {first position, position after its last piece} as data. True when to ended it.
	 */
	static boolean layout(BookLayout host, int width, TextStyle lineStyle, Vector texts,
			Vector styles, Vector starts, Vector spaces, int paragraphStart, int from, int to,
			boolean exact, Vector out) {
		TextLine line = null;
		int lineStart = 0;
		int lineEnd = 0;
		for (int i = 0; i < texts.size(); i++) {
			String text = (String) texts.elementAt(i);
			TextStyle style = (TextStyle) styles.elementAt(i);
			int p = ((Integer) starts.elementAt(i)).intValue();
			boolean space = ((Boolean) spaces.elementAt(i)).booleanValue();
			if (p + text.length() <= from) {
				continue;
			}
			if (line != null && line.getWordCount() > 0 && !space
					&& ((Boolean) spaces.elementAt(i - 1)).booleanValue()) {
				// a word of pieces in several styles goes whole to the next line when it does not fit
				int wordWidth = 0;
				for (int j = i; j < texts.size(); j++) {
					wordWidth += ((TextStyle) styles.elementAt(j)).getFont().stringWidth((String) texts.elementAt(j));
					if (((Boolean) spaces.elementAt(j)).booleanValue()) {
						break;
					}
				}
				if (line.getLineWidth() + lineStyle.getLineHeight() / 3 + wordWidth > line.getWidth()) {
					close(line, lineStart, lineEnd, out);
					line = null;
				}
			}
			Vector pieces = null;
			int k = 0;
			if (p < from) {
				pieces = pieces(text);
				while (k < pieces.size() && p < from) {
					p += ((String) pieces.elementAt(k)).length();
					k++;
				}
			}
			while (true) {
				if (p > to && (exact || line == null)) {
					if (line != null) {
						close(line, lineStart, lineEnd, out);
					}
					return true;
				}
				if (line == null) {
					line = new TextLine(host, width);
					line.setStyle(lineStyle);
					if (p == paragraphStart) {
						line.setIndented(true);
					}
					lineStart = p;
				}
				String rest = pieces == null ? text : join(pieces, k, pieces.size());
				if (fits(line, lineStyle, style, rest)) {
					addWord(line, rest, style, space);
					lineEnd = p + rest.length();
					break;
				}
				if (pieces == null) {
					pieces = pieces(text);
				}
				// the most pieces that fit with a hyphen after them
				int m = pieces.size() - 1;
				while (m > k && !fits(line, lineStyle, style, hyphenated(join(pieces, k, m)))) {
					m--;
				}
				if (m == k) {
					if (line.getWordCount() > 0) {
						// try again on a line of its own
						close(line, lineStart, lineEnd, out);
						line = null;
						continue;
					}
					// not even one piece fits on an empty line: it goes alone
					m = k + 1;
					if (m == pieces.size()) {
						addWord(line, rest, style, space);
						lineEnd = p + rest.length();
						break;
					}
				}
				String part = join(pieces, k, m);
				addWord(line, hyphenated(part), style, false);
				p += part.length();
				lineEnd = p;
				k = m;
				close(line, lineStart, lineEnd, out);
				line = null;
			}
		}
		if (line != null) {
			close(line, lineStart, lineEnd, out);
		}
		return false;
	}

	private static void close(TextLine line, int lineStart, int lineEnd, Vector out) {
		line.setRange(new int[] { lineStart, lineEnd });
		out.addElement(line);
	}

	private static boolean fits(TextLine line, TextStyle lineStyle, TextStyle style, String text) {
		int gap = line.getWordCount() > 0 ? lineStyle.getLineHeight() / 3 : 0;
		return line.getLineWidth() + gap + style.getFont().stringWidth(text) <= line.getWidth();
	}

	private static void addWord(TextLine line, String text, TextStyle style, boolean space) {
		Word word = new Word();
		word.style = style;
		word.setText(text);
		word.spaceAfter = space;
		line.addWord(word);
	}

	private static String hyphenated(String part) {
		return part.endsWith("-") ? part : part + "-";
	}

	private static String join(Vector pieces, int from, int to) {
		StringBuffer result = new StringBuffer();
		for (int i = from; i < to; i++) {
			result.append((String) pieces.elementAt(i));
		}
		return result.toString();
	}

	/**
	 * The pieces a word may be broken into: after each dash inside it, and at the hyphenation
	 * points of the parts between.
	 */
	static Vector pieces(String text) {
		Vector result = new Vector();
		int from = 0;
		while (from < text.length()) {
			int dash = text.indexOf('-', from + 1);
			int to = dash == -1 || dash == text.length() - 1 ? text.length() : dash + 1;
			String part = text.substring(from, to);
			Vector parts = HyphenManager.getInstance().hyphenate(part);
			if (part.equals(join(parts, 0, parts.size()))) {
				for (int i = 0; i < parts.size(); i++) {
					result.addElement(parts.elementAt(i));
				}
			} else {
				result.addElement(part);
			}
			from = to;
		}
		return result;
	}
}
