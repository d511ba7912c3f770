package app.menu2;

final class ScrollTask implements Runnable {
	private Controller controller;

	ScrollTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		while (this.controller.scrolling) {
			// The end-of-page check runs before the move, so one more step is taken after
			// scrolling is stopped.
			if (Controller.getPage(controller) != null) {
				// stop once the page end falls below three quarters of the total
				if (Controller.getPage(controller).getOffset()
						+ Controller.getPage(controller).getHeight() < Controller.getTotal(controller) - Controller.getTotal(controller) / 4) {
					controller.scrolling = false;
				}

				// Entry 1 of the step array is the distance moved per step and entry 0 is the
				// sleep time; the move is negative.
				Controller.moveBy(controller, -1 * Controller.getScrollSteps(controller)[1]);

				try {
					Thread.sleep(Controller.getScrollSteps(controller)[0]);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
