/*
 * Scrolls the page up on its own thread while the controller's autoScrolling flag is set. Each
 * step moves by the second entry of the auto-scroll step pair and then sleeps for the first
 * entry's milliseconds.
 */
package app.menu2;

final class AutoScrollTask implements Runnable {
	private Controller controller;

	AutoScrollTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		while (this.controller.autoScrolling) {
			if (Controller.getLastLine(controller) != null) {
				// stop once the page end falls below three quarters of the total
				if (Controller.getLastLine(controller).getY()
						+ Controller.getLastLine(controller).getHeight() < Controller.getCanvasHeight(controller) - Controller.getCanvasHeight(controller) / 4) {
					controller.autoScrolling = false;
				}

				// This step still runs in the round that cleared the flag.
				Controller.scrollBy(controller, -1 * Controller.getAutoScrollStep(controller)[1]);

				try {
					Thread.sleep(Controller.getAutoScrollStep(controller)[0]);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
