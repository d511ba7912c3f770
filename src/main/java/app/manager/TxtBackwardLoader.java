/*
 * Loads the reader's text buffer backward, then clears its loading flag. The flag is cleared both
 * on success and on an IOException, which is logged.
 */
package app.manager;

import java.io.IOException;

import app.popup.Log;

final class TxtBackwardLoader implements Runnable {

	private TxtBookReader reader;

	TxtBackwardLoader (TxtBookReader reader) {
		this.reader = reader;
	}

	public final void run() {
		try {
			TxtBookReader.loadBufferBackward(reader);
			TxtBookReader.setLoading(reader, false);
		} catch (IOException e) {
			TxtBookReader.setLoading(reader, false);
			Log.error("TxtBookReader.notifyGetBookItem.loadBufferBackward", e);
		}
	}

}
