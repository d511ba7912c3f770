package app.menu2;

/**
 * Saves the reading place (the first visible line) in the background.
 */
final class SavePlaceTask implements Runnable {
	private Controller controller;

	SavePlaceTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		Controller.savePlace(this.controller, 0);
	}
}
