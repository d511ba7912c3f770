package app.manager;

import java.io.IOException;

import app.popup.Log;

/**
 * Background task that loads the next buffer (argument -1) and always clears the loading flag.
 */
final class ForwardLoader implements Runnable {

	private FileBookReader reader;

	ForwardLoader (FileBookReader reader) {
		this.reader = reader;
	}

	public final void run() {
		try {
			FileBookReader.loadBufferForward(reader, -1);
			FileBookReader.setLoading(reader, false);
		} catch (IOException e) {
			Log.error("FileBookReader.notifyGetBookItem.loadBufferForward", e);
			FileBookReader.setLoading(reader, false);
		}
	}
	
}
