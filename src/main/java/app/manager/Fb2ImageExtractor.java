package app.manager;

import java.io.IOException;
import java.io.Reader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ui.block.ImageBlock;
import app.popup.FontFactory;

/**
 * Image extractor from fb2 book: skim the book to find the needed image, 
 * extract its base64-encoded presentation, decode ir, resample, return as 
 * platform image
 */
public final class Fb2ImageExtractor {

	private KXmlParser parser;	
	private Reader reader;
	private String fileName;
	
	private int maxSize;

	/** Collection of images, get by ID: image blocks can have the same 
	 * images, so no need to extract them twice */ 
	private Hashtable images			= new Hashtable();
	
	/**
	 * The queue is static, so all extractors share it.
	 */
	private static Vector queue			= new Vector();

	private boolean running				= false;

	private boolean active				= true;

	public Fb2ImageExtractor(String fileName, int maxSize) {
		this.fileName = fileName;
		this.maxSize = maxSize;
	}

	public static void enqueue(ImageBlock el) {
		// A block already waiting in the queue is not added again.
		synchronized (queue) {
			for (int i = 0; i < queue.size(); i++) {
				if (((TimedEntry) queue.elementAt(i)).getValue() == el) {
					return;
				}
			}
		}
		if (el.getImage() == null) {
			// The entry is stamped with the current time so dequeue hands out the oldest request
			// first.
			TimedEntry qel = new TimedEntry(el, new Date().getTime());
			queue.addElement(qel);
		}
	}

	public final void stop() {
		active = false;
	}
	
	public final void start() {
		// Keeps to one worker thread per extractor.
		if (running) {
			return;
		}
		running = true;
		new ImageExtractorThread(this).start();
	}
	
	/**
	 * Extract image with the given href from fb2 content stream
	 */
	public final Image extractImage (String href) throws IOException, XmlPullParserException {

		// The parser is kept between calls, so each search continues from where the last one
		// stopped.
		if (parser == null) {
			parser = new KXmlParser();
			// entities such as &nbsp; the parser does not know are passed through as text
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			reader = app.io.ResourceReader.openReader(fileName, "utf-8");
			parser.setInput(reader);
		}
		
		Image resultImage = null;
		
		int ev;
        while (true) {
            ev = parser.next();
            if (ev == 1) {
                // end of document: next search starts from the beginning
            	parser = null;
            	reader.close();
                break;
            }
            if (ev != 2) {
            	continue;
            }
            if ("description".equals(parser.getName())) {
            	// Description and body are skipped because only binary elements hold images.
            	parser.skipSubTree();
            }
            if ("body".equals(parser.getName())) {
            	parser.skipSubTree();
            }
            if ("binary".equals(parser.getName())) {
        		// The href is "#" and the id, or the id alone: "#pic1" matches the id "pic1".
        		String id = parser.getAttributeValue("", "id");
        		if (href.equals("#" + id) || href.equals(id)) {
                    String contentType = parser.getAttributeValue("", "content-type");
                    parser.next();
                    String encoded = parser.getText();
                    byte[] b = app.popup.Base64.decode(encoded);
                    resultImage = Image.createImage(b, 0, b.length);
                    break;
                } else {
                    parser.skipSubTree();
                }
            }
		}

		// image may be resized:
		if (resultImage != null) {
			int max = Math.max(resultImage.getWidth(), resultImage.getHeight());
			if (max > maxSize) {
				// set smaller side for it
				int small = Math.min(resultImage.getWidth(), resultImage.getHeight()) * maxSize / max;
				int wi = small;
				int hi = small;
				if (resultImage.getWidth() > resultImage.getHeight()) {
					wi = maxSize;
				}
				if (resultImage.getWidth() < resultImage.getHeight()) {
					hi = maxSize;
				}
				int lineSpacing = OptionsHolder.instance.getOptions().imageMode;
				// Line spacing 1 chooses resample; any other value chooses resize.
				if (lineSpacing == 1) {
					resultImage = FontFactory.resizeImageAverage(resultImage, wi, hi);
				} else {
					resultImage = FontFactory.resizeImageNearest(resultImage, wi, hi);
				}
			}
			return resultImage;
		}
        return null;
	}

	static Vector getQueue() {
		return queue;
	}

	static boolean isActive(Fb2ImageExtractor fb2ImageExtractor) {
		return fb2ImageExtractor.active;
	}

	/**
	 * Finds the entry with the lowest time. An empty queue leaves elMin null and the return line
	 * throws.
	 */
	static ImageBlock dequeue(Fb2ImageExtractor fb2ImageExtractor) {
		TimedEntry elMin = null;
		long minTime = Long.MAX_VALUE;
		for (int i = 0; i < queue.size(); i++) {
			TimedEntry el = (TimedEntry) queue.elementAt(i);
			if (el.getTime() < minTime) {
				minTime = el.getTime();
				elMin = el;
			}
		}
		queue.removeElement(elMin);
		return (ImageBlock) elMin.getValue();
	}

	static Hashtable getImages(Fb2ImageExtractor fb2ImageExtractor) {
		return fb2ImageExtractor.images;
	}

	static void setRunning(Fb2ImageExtractor fb2ImageExtractor, boolean b) {
		// The argument b is ignored; running is always set to false.
		fb2ImageExtractor.running = false;
	}
	
}
