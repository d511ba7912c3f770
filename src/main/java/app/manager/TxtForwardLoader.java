/*
 * Loads the reader's text buffer forward, passing -1, then clears its loading flag. The flag is
 * cleared both on success and on an IOException, which is logged.
 */
package app.manager;

import java.io.IOException;

import app.popup.Log;

final class TxtForwardLoader implements Runnable {

	private TxtBookReader reader;

	TxtForwardLoader (TxtBookReader reader) {
		this.reader = reader;
	}

	public final void run() {
		try {
			TxtBookReader.loadBufferForward(reader, -1);
			TxtBookReader.setLoading(reader, false);
		} catch (IOException e) {
			Log.error("TxtBookReader.notifyGetBookItem.loadBufferForward", e);
			TxtBookReader.setLoading(reader, false);
		}
	}
	
}
