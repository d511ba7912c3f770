/*
 * Drains the shared image queue, oldest entry first, while its extractor is active, then clears
 * the extractor's running flag. A block takes a cached image by caption when there is one;
 * otherwise the file is searched, at most twice.
 */
package app.manager;

import javax.microedition.lcdui.Image;

import app.ui.block.ImageBlock;
import app.popup.Log;

/**
 * Parser thread, which seeks for images to be extracted
 * 
 */
final class ImageExtractorThread extends Thread {

	private Fb2ImageExtractor extractor;

	ImageExtractorThread(Fb2ImageExtractor extractor) {
		this.extractor = extractor;
	}

	public final void run() {
		while (Fb2ImageExtractor.getQueue().size() > 0 && Fb2ImageExtractor.isActive(extractor)) {
			ImageBlock block = Fb2ImageExtractor.dequeue(extractor);
			Image cached = (Image) Fb2ImageExtractor.getImages(extractor).get(block.getCaption());
			if (cached != null) {
				block.setImage(cached);
				block.setState(2);
			}
			if (block.getImage() == null) {
				try {
					// The search resumes where the last one stopped, so an image earlier in the
					// file is found only after the end resets the parser.
					Image found = extractor.extractImage(block.getCaption());
					if (found == null) {
						// parser reached the end of the file - try again from the start
						found = extractor.extractImage(block.getCaption());
					}
					if (found != null) {
						block.setImage(found);
						block.setState(2);
						// Caching by caption lets later blocks with the same href skip parsing.
						Fb2ImageExtractor.getImages(extractor).put(block.getCaption(), found);
					} else {
                        // Not found in either pass sets state 3, which is kept apart from state 1,
                        // set on an exception.
                        block.setState(3);
                    }
				} catch (Exception e) {
					block.setState(1);
					Log.error("Fb2ImageExtractor.startExtractor", e);
				}
			}
		}
		Fb2ImageExtractor.setRunning(extractor, false);
	}

}
