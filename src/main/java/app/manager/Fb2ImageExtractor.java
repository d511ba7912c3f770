package app.manager;

import java.io.IOException;
import java.io.Reader;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ui.block.ImageBlock;
import app.popup.Utils;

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

	public static void enqueue(ImageBlock block) {
		// A block already waiting in the queue is not added again.
		synchronized (queue) {
			for (int i = 0; i < queue.size(); i++) {
				if (((TimedEntry) queue.elementAt(i)).getValue() == block) {
					return;
				}
			}
		}
		if (block.getImage() == null) {
			// The entry is stamped with the current time so dequeue hands out the oldest request
			// first.
			TimedEntry entry = new TimedEntry(block, new Date().getTime());
			queue.addElement(entry);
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
		
		int event;
        while (true) {
            event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                // end of document: next search starts from the beginning
            	parser = null;
            	reader.close();
                break;
            }
            if (event != XmlPullParser.START_TAG) {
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
                    byte[] data = app.popup.Base64.decode(encoded);
                    resultImage = Image.createImage(data, 0, data.length);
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
				int width = small;
				int height = small;
				if (resultImage.getWidth() > resultImage.getHeight()) {
					width = maxSize;
				}
				if (resultImage.getWidth() < resultImage.getHeight()) {
					height = maxSize;
				}
				int imageMode = OptionsHolder.instance.getOptions().imageMode;
				// Line spacing 1 chooses resample; any other value chooses resize.
				if (imageMode == 1) {
					resultImage = Utils.resizeImageAverage(resultImage, width, height);
				} else {
					resultImage = Utils.resizeImageNearest(resultImage, width, height);
				}
			}
			return resultImage;
		}
        return null;
	}

	static Vector getQueue() {
		return queue;
	}

	static boolean isActive(Fb2ImageExtractor extractor) {
		return extractor.active;
	}

	/**
	 * Finds the entry with the lowest time. An empty queue leaves oldest null and the return line
	 * throws.
	 */
	static ImageBlock dequeue(Fb2ImageExtractor extractor) {
		TimedEntry oldest = null;
		long minTime = Long.MAX_VALUE;
		for (int i = 0; i < queue.size(); i++) {
			TimedEntry entry = (TimedEntry) queue.elementAt(i);
			if (entry.getTime() < minTime) {
				minTime = entry.getTime();
				oldest = entry;
			}
		}
		queue.removeElement(oldest);
		return (ImageBlock) oldest.getValue();
	}

	static Hashtable getImages(Fb2ImageExtractor extractor) {
		return extractor.images;
	}

	static void setRunning(Fb2ImageExtractor extractor, boolean running) {
		// The argument is ignored; the running flag is always cleared.
		extractor.running = false;
	}
	
}
