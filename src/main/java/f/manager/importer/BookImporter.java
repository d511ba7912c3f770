/*
 * importBook checks the file type, and for FB2 readFb2 opens the file twice: first to read the
 * encoding its declaration names, then to parse it with a kXML pull parser. The main loop sees
 * only the top-level events it cares about. Each read... helper starts on an element's start tag
 * and consumes events up to that element's own end tag, so the loop resumes just after it. The
 * Book and its DocumentInfo are filled in place as elements arrive. The cover id found in
 * title-info decides whether the loop stops at the first body or goes on to the binaries.
 */
package f.manager.importer;

import java.io.IOException;
import java.io.Reader;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.io.ResourceReader;
import app.manager.BookStore;
import app.manager.OptionsHolder;
import app.model.book.Book;
import app.model.book.BookDescription;
import app.model.book.DocumentInfo;
import app.popup.Base64;
import model.FileEntry;
import model.ImageHolder;

/**
 * Fills a Book from its file. An FB2 book gets from its description the title, the authors (as
 * BookDescriptions), the genres (the catalog groups their codes belong to), language, sequence and
 * publisher (in its DocumentInfo) and the cover image from its binary; any other book only its
 * file name as title. A file that cannot be read or parsed makes importBook throw, after whatever
 * was read so far has been set.
 */
public final class BookImporter {

    public BookImporter() {
    }

    /**
     * A non-FB2 file is not opened at all; its file name is the only thing set.
     */
    public final void importBook(FileEntry file, Book book) {
        if (!file.isFb2()) {
            book.title = file.fileName;
            return;
        }
        // The checked parser and I/O exceptions become RuntimeExceptions that carry only their
        // toString text; fields already set on the book stay set.
        try {
            readFb2(file.path, book);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        } catch (XmlPullParserException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private void readFb2(String url, Book book) throws IOException, XmlPullParserException {
        Reader reader = open(url);
        try {
            KXmlParser parser = new KXmlParser();
            parser.setInput(reader);
            DocumentInfo info = book.getInfo();
            // Stays null until title-info names a coverpage image, and stays null if it names
            // none.
            String coverId = null;
            int event;
            // The loop ends at the end of the document or at one of the breaks below, once nothing
            // more is needed.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("title-info".equals(name)) {
                    coverId = readTitleInfo(parser, book, info);
                } else if ("publish-info".equals(name)) {
                    readPublishInfo(parser, info);
                } else if ("document-info".equals(name) || "custom-info".equals(name)) {
                    // skipSubTree moves past the matching end tag, so nested elements with names
                    // handled here are never seen by this loop.
                    parser.skipSubTree();
                } else if ("body".equals(name)) {
                    // The cover is in a binary after the bodies; without one there is nothing more.
                    if (coverId == null) {
                        break;
                    }
                    parser.skipSubTree();
                } else if ("binary".equals(name)) {
                    // Only the binary whose id equals the cover id is decoded; every other binary
                    // is skipped without decoding its Base64 text.
                    if (coverId != null && coverId.equals(parser.getAttributeValue(null, "id"))) {
                        byte[] data = Base64.decode(parser.nextText());
                        Image cover = Image.createImage(data, 0, data.length);
                        book.setCover(new ImageHolder(BookStore.scaleCover(cover)));
                        break;
                    }
                    parser.skipSubTree();
                }
            }
        } finally {
            // Runs on a normal end, on a break and on an exception.
            reader.close();
        }
    }

    /**
     * Reads title-info up to its end tag; returns the id of the cover binary, or null.
     */
    private String readTitleInfo(KXmlParser parser, Book book, DocumentInfo info) throws IOException, XmlPullParserException {
        // Depth check: getDepth on a start tag equals getDepth on its own end tag. For example,
        // title-info opens at depth 3, so an author end tag at depth 4 keeps the loop going, and
        // only the title-info end tag at depth 3 stops it.
        String coverId = null;
        StringBuffer authors = new StringBuffer();
        int depth = parser.getDepth();
        int event;
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of title-info");
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("genre".equals(name)) {
                // nextText leaves the parser on genre's own end tag, which is deeper than
                // title-info, so the loop goes on; the code is trimmed before it is looked up.
                book.addGenre(BookStore.instance.findGroupOfGenre(parser.nextText().trim()));
            } else if ("author".equals(name)) {
                BookDescription author = readAuthor(parser);
                book.addAuthor(author);
                // Names are joined by ", ", so authors "Ivan Petrov" and "Anna Lee" give
                // info.author "Ivan Petrov, Anna Lee".
                if (authors.length() > 0) {
                    authors.append(", ");
                }
                authors.append(author.getDisplayName().trim());
            } else if ("book-title".equals(name)) {
                book.title = parser.nextText().trim();
                // The DocumentInfo title always mirrors the trimmed book title.
                info.title = book.title;
            } else if ("lang".equals(name)) {
                info.language = parser.nextText().trim();
            } else if ("sequence".equals(name)) {
                // Only the name attribute is read; an absent name leaves info.series as it was,
                // and the element's own content is skipped.
                String series = parser.getAttributeValue(null, "name");
                if (series != null) {
                    info.series = series.trim();
                }
                parser.skipSubTree();
            } else if ("coverpage".equals(name)) {
                coverId = readCoverId(parser);
            } else if ("annotation".equals(name)) {
                book.setSummary(readText(parser));
            } else {
                parser.skipSubTree();
            }
        }
        // Set even with no author element, in which case it becomes the empty string.
        info.author = authors.toString();
        return coverId;
    }

    /**
     * First, middle and last name of the BookDescription, so its display name is "first last"; a
     * nickname stands in for a missing first and last name.
     */
    private BookDescription readAuthor(KXmlParser parser) throws IOException, XmlPullParserException {
        // Empty defaults mean the setters below never receive null, even when the element lacks a
        // name.
        String first = "";
        String middle = "";
        String last = "";
        String nickname = "";
        int depth = parser.getDepth();
        int event;
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of author");
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("first-name".equals(name)) {
                first = parser.nextText().trim();
            } else if ("middle-name".equals(name)) {
                middle = parser.nextText().trim();
            } else if ("last-name".equals(name)) {
                last = parser.nextText().trim();
            } else if ("nickname".equals(name)) {
                nickname = parser.nextText().trim();
            } else {
                parser.skipSubTree();
            }
        }
        // The nickname is used only when both first and last name are empty. For example, a
        // nickname "Ghost" with only a middle name gives first "Ghost".
        if (first.length() == 0 && last.length() == 0) {
            first = nickname;
        }
        BookDescription author = new BookDescription();
        author.setFirstName(first);
        author.setLastName(last);
        author.setMiddleName(middle);
        return author;
    }

    /**
     * The text of an element and all its children, paragraphs joined by a new line; the book
     * menu shows an FB2 book's summary as its annotation.
     */
    private String readText(KXmlParser parser) throws IOException, XmlPullParserException {
        StringBuffer text = new StringBuffer();
        int depth = parser.getDepth();
        int event;
        // Text inside nested inline elements is kept, because every TEXT event at any depth is
        // appended.
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of annotation");
            }
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && "p".equals(parser.getName())) {
                text.append('\n');
            }
        }
        return text.toString().trim();
    }

    /**
     * The href of coverpage's first image, without its leading '#'; the attribute's prefix (l:,
     * xlink:) varies between books.
     */
    private String readCoverId(KXmlParser parser) throws IOException, XmlPullParserException {
        String coverId = null;
        int depth = parser.getDepth();
        int event;
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of coverpage");
            }
            // The coverId == null test keeps the first image; the parser runs without namespace
            // processing, so attribute names arrive with their prefix and endsWith matches both
            // "l:href" and "xlink:href".
            if (event == XmlPullParser.START_TAG && coverId == null && "image".equals(parser.getName())) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (parser.getAttributeName(i).endsWith("href")) {
                        coverId = parser.getAttributeValue(i);
                        // "#cover.jpg" becomes "cover.jpg", the form a binary's id attribute
                        // holds.
                        if (coverId.startsWith("#")) {
                            coverId = coverId.substring(1);
                        }
                    }
                }
            }
        }
        return coverId;
    }

    /**
     * Only publisher is read; every other child of publish-info is skipped whole.
     */
    private void readPublishInfo(KXmlParser parser, DocumentInfo info) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int event;
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of publish-info");
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("publisher".equals(parser.getName())) {
                info.publisher = parser.nextText().trim();
            } else {
                parser.skipSubTree();
            }
        }
    }

    /**
     * Opens the book in the encoding its XML declaration names, else in the default FB2
     * encoding of the options.
     */
    private Reader open(String url) throws IOException {
        // The options encoding serves only to read the declaration on the first open, and stays
        // the one used when the file declares none.
        String encoding = OptionsHolder.instance.getOptions().fb2Encoding;
        Reader reader = ResourceReader.openReader(url, encoding);
        String declared;
        try {
            // The sniffing reader is always closed and a fresh one is opened, so the parser starts
            // from the first character of the file.
            declared = declaredEncoding(reader);
        } finally {
            reader.close();
        }
        if (declared != null) {
            encoding = declared;
        }
        return ResourceReader.openReader(url, encoding);
    }

    /**
     * The encoding named in the "<?xml ... ?>" declaration at the start, or null.
     */
    private static String declaredEncoding(Reader reader) throws IOException {
        StringBuffer text = new StringBuffer();
        int c;
        // Reading stops after the first '>' or once 200 characters are held, so a file without a
        // declaration costs only a short read.
        while ((c = reader.read()) >= 0 && text.length() < 200) {
            text.append((char) c);
            if (c == '>') {
                break;
            }
        }
        String declaration = text.toString();
        // Text that is not an XML declaration yields null, and open keeps the options encoding.
        if (declaration.indexOf("<?xml") < 0) {
            return null;
        }
        int index = declaration.indexOf("encoding");
        if (index < 0) {
            return null;
        }
        // 8 is the length of "encoding". In encoding="windows-1251", start first lands on '=' and
        // the loop moves it to the opening quote.
        int start = index + 8;
        while (start < declaration.length() && declaration.charAt(start) != '"' && declaration.charAt(start) != '\'') {
            start++;
        }
        if (start >= declaration.length()) {
            return null;
        }
        // The closing quote must match the opening one, single or double; the text between them,
        // trimmed, is the result.
        int end = declaration.indexOf(declaration.charAt(start), start + 1);
        if (end < 0) {
            return null;
        }
        return declaration.substring(start + 1, end).trim();
    }
}
