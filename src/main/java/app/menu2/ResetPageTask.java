package app.menu2;

/**
 * Sets the controller back to page 0.
 */
final class ResetPageTask implements Runnable {
	private Controller controller;

	ResetPageTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		Controller.setPage(this.controller, 0);
	}
}
