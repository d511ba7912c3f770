package app.manager;

import java.io.IOException;

import app.popup.Log;

/**
 * Background task that loads the previous buffer and always clears the loading flag, even when the
 * load fails.
 */
final class BackwardLoader implements Runnable {

	private FileBookReader reader;

	BackwardLoader (FileBookReader reader) {
		this.reader = reader;
	}

	public final void run() {
		try {
			FileBookReader.loadBufferBackward(reader);
			FileBookReader.setLoading(reader, false);
		} catch (IOException e) {
			FileBookReader.setLoading(reader, false);
			Log.error("FileBookReader.notifyGetBookItem.loadBufferBackward", e);
		}
	}

}
