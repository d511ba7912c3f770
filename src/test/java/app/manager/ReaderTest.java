/*
 * Each test writes a book file under the emulator root, opens it with a TxtBookReader or
 * Fb2BookReader and walks its blocks. The readers load text in the background, so down and up poll
 * with getBelow and getAbove, sleeping 10 ms between tries. They give up after 20 seconds, and
 * their asserts then fail. The checks cover the order and styles of FB2 blocks, the same text from
 * two TXT encodings, hyphen splits of long words, loading on both sides of a middle position, and
 * the round trip from position to percent. BookStore, BookmarkRegistry, ProfileStore and
 * HyphenManager are singletons shared by all tests.
 */
package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.model.book.Book;
import app.model.book.ImageInfo;
import app.ui.block.Block;
import app.ui.block.ImageBlock;
import app.ui.block.Separator;
import app.ui.block.TextLine;
import app.ui.block.Word;
import f.Emulator;
import model.StyleSheet;
import model.TextStyle;

/**
 * J11 (FB2) and J12 (TXT) read through the readers the way the Controller drives them: closed,
 * loaded at a place, the first line taken, then lines read down through getBelow and up through
 * getAbove; plus the rules they rest on.
 */
public class ReaderTest {

    @BeforeClass
    public static void startEmulator() {
        // Runs once before any test; book() writes its files into Emulator.root().
        Emulator.start();
    }

    private static Book book(String name, String content, String encoding) throws Exception {
        // The bytes are written in the given encoding, so the same Java text gives different files
        // for windows-1251 and UTF-8.
        FileOutputStream out = new FileOutputStream(new File(Emulator.root(), name));
        out.write(content.getBytes(encoding));
        out.close();
        Book book = new Book();
        // The URL must name the file just written under the emulator root.
        book.setFileName("file:///c/" + name);
        // The summary gets the label "utf-8" for UTF-8 and "win1251" for any other encoding.
        book.setSummary("UTF-8".equals(encoding) ? "utf-8" : "win1251");
        return book;
    }

    private static ImageInfo at(double percent) {
        // Only percent is set; the other fields of the place keep their defaults.
        ImageInfo place = new ImageInfo();
        place.percent = percent;
        return place;
    }

    /** Opens as Controller.loadBookAt does and gives the first line. */
    private static Block open(BookLayout reader, int width, ImageInfo place) {
        // The width is set before openAt, so the first lines are laid out at that width.
        reader.setWidth(width);
        reader.stopLoading();
        reader.openAt(place);
        return reader.getPageStart();
    }

    /** The blocks from the first one down, waiting for the loads in the background. */
    private static List down(BookLayout reader, Block first) throws Exception {
        List blocks = new ArrayList();
        blocks.add(first);
        Block block = first;
        // The 20-second deadline bounds the wait; reaching it leaves progress below 100, and the
        // assert below fails.
        long end = System.currentTimeMillis() + 20000;
        // A progress of 100 marks the block that ends the book, so the walk stops there.
        while (reader.progressOf(block) < 100 && System.currentTimeMillis() < end) {
            Block next = block.getBelow();
            if (next == null) {
                // as a repaint does: the line above reads this one again, so it is reported
                if (block.getAbove() != null) {
                    block.getAbove().getBelow();
                }
                Thread.sleep(10);
                continue;
            }
            blocks.add(next);
            block = next;
        }
        // The delta of 0 demands exactly 100.
        assertEquals("reaches the end", 100.0, reader.progressOf(block), 0);
        return blocks;
    }

    /** The blocks above the given one, up to the book's first, top first. */
    private static List up(BookLayout reader, Block from) throws Exception {
        List blocks = new ArrayList();
        Block block = from;
        long end = System.currentTimeMillis() + 20000;
        // A start position above 0 means the book has text before this block.
        while (start(block) > 0 && System.currentTimeMillis() < end) {
            Block above = block.getAbove();
            if (above == null) {
                // Mirrors the repaint case in down, reading from the line below so that this
                // line's block above is asked for again.
                block.getBelow().getAbove();
                Thread.sleep(10);
                continue;
            }
            blocks.add(0, above);
            block = above;
        }
        assertEquals("reaches the start", 0, start(block));
        return blocks;
    }

    private static int start(Block block) {
        // getRange returns an Object that holds an int[]; element 0 is the block's start position
        // in the book.
        return ((int[]) block.getRange())[0];
    }

    private static List words(TextLine line) throws Exception {
        // Reads TextLine's private words Vector through reflection, since the tests need each Word
        // and its style.
        Field f = TextLine.class.getDeclaredField("words");
        f.setAccessible(true);
        return (Vector) f.get(line);
    }

    /** The text of the lines, words joined again where a line ends in a hyphen it added. */
    private static String text(List blocks) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < blocks.size(); i++) {
            if (!(blocks.get(i) instanceof TextLine)) {
                continue;
            }
            // A trailing hyphen is dropped and the next line is appended with no space, so
            // "interna-" followed by "tionalization" gives "internationalization".
            if (text.length() > 0 && text.charAt(text.length() - 1) == '-') {
                text.setLength(text.length() - 1);
            } else if (text.length() > 0) {
                text.append(' ');
            }
            text.append(((TextLine) blocks.get(i)).getText());
        }
        return text.toString();
    }

    private static String png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        // The MIME encoder breaks its output into lines, so the binary holds line breaks as FB2
        // files often do.
        return java.util.Base64.getMimeEncoder().encodeToString(bytes.toByteArray());
    }

    private static String fb2(String body, String binaries) {
        // Declares windows-1251 while the markup stays ASCII; the title uses the &amp; entity.
        return "<?xml version=\"1.0\" encoding=\"windows-1251\"?>\n"
                + "<FictionBook xmlns=\"http://www.gribuser.ru/xml/fictionbook/2.0\""
                + " xmlns:l=\"http://www.w3.org/1999/xlink\">\n"
                + "<description><title-info><book-title>Book &amp; title</book-title></title-info></description>\n"
                + "<body>" + body + "</body>\n" + binaries + "</FictionBook>\n";
    }

    @Test
    public void j11Fb2LinesComeOutInOrderInTheirStyles() throws Exception {
        Book book = book("styles.fb2", fb2("<section><title><p>Chapter One</p></title>\n"
                + "<p>Plain words and <emphasis>stressed</emphasis>, <strong>strong</strong>&nbsp;ones.</p>\n"
                + "<image l:href=\"#pic\"/>\n"
                + "<poem><stanza><v>A verse line</v></stanza><text-author>Poet Name</text-author></poem>"
                + "</section>", "<binary id=\"pic\" content-type=\"image/png\">" + png(400, 100) + "</binary>\n"),
                "windows-1251");
        // The book is in the store only while it is first read, and is removed once the stored
        // contents have been checked.
        BookStore.instance.addBook(book);
        Fb2BookReader reader = new Fb2BookReader(book, at(0));
        List blocks = down(reader, open(reader, 360, null));
        Vector contents = BookmarkRegistry.instance.getContents(book);
        assertEquals("the first reading stores the contents", 1, contents.size());
        assertEquals("Chapter One", ((ImageInfo) contents.get(0)).name);
        // The one chapter starts at position 0.
        assertEquals("0", ((ImageInfo) contents.get(0)).position);
        BookStore.instance.removeBook(book);

        // Expected order: a separator, the title line, a separator, the paragraph, the image, the
        // verse, a separator before the text author, and the author line, 8 blocks in all.
        assertTrue(blocks.get(0) instanceof Separator);
        assertEquals("Chapter One", ((TextLine) blocks.get(1)).getText());
        assertTrue(blocks.get(2) instanceof Separator);
        TextLine paragraph = (TextLine) blocks.get(3);
        assertEquals("Plain words and stressed , strong \u00a0ones.", paragraph.getText());
        ImageBlock image = (ImageBlock) blocks.get(4);
        assertEquals("#pic", image.getCaption());
        assertEquals("A verse line", ((TextLine) blocks.get(5)).getText());
        assertTrue(blocks.get(6) instanceof Separator);
        assertEquals("Poet Name", ((TextLine) blocks.get(7)).getText());
        assertEquals(8, blocks.size());

        StyleSheet profile = ProfileStore.instance.getTheme();
        TextStyle title = ((Word) words((TextLine) blocks.get(1)).get(0)).style;
        assertEquals(profile.titleStyle.getFontSize(), title.getFontSize());
        assertTrue(title.isBold());
        // A fresh resolver whose cache was cleared must still give the title's font size.
        StyleResolver resolver = new StyleResolver();
        resolver.clearCache();
        Vector tags = new Vector();
        tags.addElement("title");
        assertEquals("a cleared cache resolves again", title.getFontSize(), resolver.resolveStyle(tags).getFontSize());
        List plain = words(paragraph);
        assertFalse(((Word) plain.get(0)).style.isItalic());
        // The words are "Plain", "words", "and", "stressed", ",", "strong", so index 3 is
        // "stressed" and index 5 is "strong".
        Word stressed = (Word) plain.get(3);
        assertEquals("stressed", stressed.getText());
        assertTrue(stressed.style.isItalic());
        assertFalse("the comma follows the word with no space", stressed.spaceAfter);
        assertTrue(((Word) plain.get(5)).style.isBold());
        assertEquals(profile.poemStyle.getFontSize(), ((Word) words((TextLine) blocks.get(5)).get(0)).style.getFontSize());
        TextStyle author = ((Word) words((TextLine) blocks.get(7)).get(0)).style;
        assertEquals(profile.signatureStyle.getFontSize(), author.getFontSize());
        assertTrue(author.isBold() && author.isItalic());

        // Polls for up to 500 × 10 ms, that is 5 seconds.
        for (int i = 0; i < 500 && image.getImage() == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull("the image loads in the background", image.getImage());
        // The 400×100 picture shrinks to the 360 width, so its height is 100 × 360 / 400 = 90, and
        // the block takes the same height.
        assertEquals("scaled to the screen", 360, image.getImage().getWidth());
        assertEquals(90, image.getImage().getHeight());
        assertEquals(90, image.getHeight());
    }

    /** An FB2 strikethrough gets a line through its middle; a link only the font's underline. */
    @Test
    public void struckOutTextIsStruckThroughAndLinksAreNot() throws Exception {
        Book book = book("lines.fb2", fb2("<p><strikethrough>Struck out words</strikethrough></p>\n"
                + "<p><a l:href=\"#note\">Linked words here</a></p>", ""), "windows-1251");
        Fb2BookReader reader = new Fb2BookReader(book, at(0));
        List lines = new ArrayList();
        List blocks = down(reader, open(reader, 360, null));
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i) instanceof TextLine) {
                lines.add(blocks.get(i));
            }
        }
        assertEquals(2, lines.size());
        TextLine struck = (TextLine) lines.get(0);
        TextLine link = (TextLine) lines.get(1);
        assertTrue(((Word) words(link).get(0)).style.isUnderline());
        int width = 0;
        for (int i = 0; i < words(struck).size(); i++) {
            width += ((Word) words(struck).get(i)).getWidth();
        }
        // The run must span at least the summed width of the struck words.
        assertTrue("a line runs through the struck-out words", middleRun(struck) >= width);
        assertTrue("none through the link", middleRun(link) < ((Word) words(link).get(0)).getWidth());
    }

    /** The longest run of painted pixels on the row through the middle of the line. */
    private static int middleRun(TextLine line) throws Exception {
        // A mutable MIDP image starts white, so any pixel that is not white was painted by the
        // line.
        int height = ((Word) words(line).get(0)).style.getLineHeight();
        Image image = Image.createImage(360, height + 4);
        line.setY(0);
        line.paint(image.getGraphics());
        int[] row = new int[360];
        // The sampled row is (height + max(1, height/12)) / 2; for a line height of 24 that is (24
        // + 2) / 2 = 13.
        image.getRGB(row, 0, 360, 0, (height + Math.max(1, height / 12)) / 2, 360, 1);
        int longest = 0;
        for (int x = 0, run = 0; x < row.length; x++) {
            // A white pixel resets the run, so the result is the longest unbroken painted stretch.
            run = (row[x] & 0xFFFFFF) == 0xFFFFFF ? 0 : run + 1;
            longest = Math.max(longest, run);
        }
        return longest;
    }

    @Test
    public void j12TxtReadsTheSameInWindows1251AndUtf8() throws Exception {
        // The empty line between the CR LF pairs must become a gap, not text, and the CRs must
        // leave no mark.
        String text = "Съешь же ещё этих мягких французских булок, да выпей чаю.\r\n\r\nThe end.";
        Book cp1251 = book("cp1251.txt", text, "windows-1251");
        cp1251.setSummary("win1251");
        Book utf8 = book("utf8.txt", text, "UTF-8");
        utf8.setSummary("utf-8");
        TxtBookReader one = new TxtBookReader(cp1251, at(0));
        TxtBookReader other = new TxtBookReader(utf8, at(0));
        List first = down(one, open(one, 240, null));
        List second = down(other, open(other, 240, null));
        String expected = "Съешь же ещё этих мягких французских булок, да выпей чаю. The end.";
        assertEquals(expected, text(first));
        assertEquals(expected, text(second));
        // Both encodings must give the same number of blocks, so both are laid out into the same
        // lines.
        assertEquals(first.size(), second.size());
        assertTrue("the empty line is a gap", first.get(first.size() - 2) instanceof Separator);
        assertTrue(((TextLine) first.get(first.size() - 1)).getText().equals("The end."));
    }

    @Test
    public void aWordLongerThanTheLineIsSplitAtAHyphenationPoint() throws Exception {
        String[] words = {"internationalization", "достопримечательность",
                "internationalizationinternationalizationanonbonsai"};
        for (int w = 0; w < words.length; w++) {
            Vector pieces = HyphenManager.getInstance().hyphenate(words[w]);
            // More than 2 pieces means at least two break points.
            assertTrue("the patterns give break points in " + words[w], pieces.size() > 2);
            TxtBookReader reader = new TxtBookReader(book("long" + w + ".txt", words[w], "UTF-8"), at(0));
            List lines = down(reader, open(reader, 130, null));
            assertTrue(lines.size() > 1);
            String head = ((TextLine) lines.get(0)).getText();
            assertTrue(head, head.endsWith("-"));
            String joined = "";
            boolean atPoint = false;
            // The first line must equal some run of leading pieces plus "-", that is, end at one
            // of the pattern's break points.
            for (int i = 0; i < pieces.size(); i++) {
                joined += pieces.elementAt(i);
                atPoint |= head.equals(joined + "-");
            }
            assertTrue(head + " ends at a hyphenation point", atPoint);
            // After text() rejoins the hyphenated lines, the word comes back whole.
            assertEquals(words[w], text(lines));
        }
        // the pieces give back every character: punctuation around a word, a dash inside it
        String[] kept = {"(self-contained),", "....", "?!?!"};
        for (int k = 0; k < kept.length; k++) {
            Vector pieces = HyphenManager.getInstance().hyphenate(kept[k]);
            String joined = "";
            for (int i = 0; i < pieces.size(); i++) {
                joined += pieces.elementAt(i);
            }
            assertEquals(kept[k], joined);
        }
    }

    /** A long TXT and a long FB2 opened in the middle load the text before and after it once. */
    @Test
    public void moreTextLoadsBeforeAndAfterWithoutGapsOrRepeats() throws Exception {
        StringBuffer txt = new StringBuffer();
        StringBuffer fb2 = new StringBuffer();
        // 400 paragraphs, and each wraps at width 200; the readers open at 50%.
        for (int i = 0; i < 400; i++) {
            String line = "Line " + i + " of the long book carries enough words to wrap around the narrow screen";
            txt.append(line).append('\n');
            fb2.append("<p>").append(line).append("</p>\n");
        }
        BookLayout[] readers = {
                new TxtBookReader(book("long.txt", txt.toString(), "UTF-8"), at(50)),
                new Fb2BookReader(book("long.fb2", fb2(fb2.toString(), ""), "windows-1251"), at(50))};
        for (int r = 0; r < readers.length; r++) {
            Block middle = open(readers[r], 200, null);
            double percent = readers[r].progressOf(middle);
            // The first line of the opened page must sit near the middle, between 45% and 55%.
            assertTrue(percent > 45 && percent < 55);
            // up returns the blocks above middle, top first, and down starts with middle itself,
            // so middle appears exactly once in all.
            List all = up(readers[r], middle);
            all.addAll(down(readers[r], middle));
            StringBuffer words = new StringBuffer();
            for (int i = 0; i < 400; i++) {
                words.append(i == 0 ? "" : " ").append("Line " + i
                        + " of the long book carries enough words to wrap around the narrow screen");
            }
            // The whole book joined with single spaces, which fails on any lost or repeated line.
            assertEquals(words.toString(), text(all));
            for (int i = 1; i < all.size(); i++) {
                // Each block's block above must be the one listed before it, and each start
                // position must be higher than the one before.
                assertSame("linked both ways", all.get(i - 1), ((Block) all.get(i)).getAbove());
                assertTrue("positions grow", start((Block) all.get(i)) > start((Block) all.get(i - 1)));
            }
        }
    }

    @Test
    public void aPositionMapsToTheSamePercentageAndBack() throws Exception {
        StringBuffer txt = new StringBuffer();
        for (int i = 0; i < 300; i++) {
            txt.append("Paragraph ").append(i).append(" holds a few words to lay out\n");
        }
        Book book = book("places.txt", txt.toString(), "UTF-8");
        // The reader opens at 30% of 300 paragraphs, and the test then moves 7 lines down.
        TxtBookReader reader = new TxtBookReader(book, at(30));
        Block line = open(reader, 240, null);
        for (int i = 0; i < 7; i++) {
            line = line.getBelow();
        }
        ImageInfo place = reader.placeOf(line);
        // The place's position string holds the line's start, and its percent maps back to that
        // start through positionAt.
        assertEquals(start(line), Integer.parseInt(place.position));
        assertEquals(start(line), reader.positionAt(place.percent));
        assertEquals(start(line), reader.positionAt(reader.progressOf(line)));

        // A new reader opened at that percent must put the same line first, at the same progress
        // exactly.
        TxtBookReader again = new TxtBookReader(book, at(place.percent));
        Block reopened = open(again, 240, null);
        assertEquals(((TextLine) line).getText(), ((TextLine) reopened).getText());
        assertEquals(place.percent, again.progressOf(reopened), 0);
        // the place handed out is the one a null place reopens at
        Block next = reopened.getBelow();
        // The only call before openAt(null) is placeOf(next), so a reopen on the same line shows
        // that placeOf set the place.
        again.placeOf(next);
        again.stopLoading();
        again.openAt(null);
        assertSame(next.getClass(), again.getPageStart().getClass());
        assertEquals(((TextLine) next).getText(), ((TextLine) again.getPageStart()).getText());
    }
}
