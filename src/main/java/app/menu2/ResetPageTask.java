package app.menu2;

/**
 * Saves the reading place (the first visible line) in the background.
 */
final class ResetPageTask implements Runnable {
	private Controller controller;

	ResetPageTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		Controller.resetBookmark(this.controller, 0);
	}
}
