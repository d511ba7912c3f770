/*
 * Plays a scroll animation on its own thread while the controller's scroll-pending flag is set. It
 * walks the step table backward, one entry roughly every millisecond, and clears the
 * animation-running flag when done.
 */
package app.menu2;

final class ScrollAnimationTask implements Runnable {
	private Controller controller;

	ScrollAnimationTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		while (Controller.isScrollPending(this.controller)) {
			if (Controller.getBufferImage(controller) != null) {
				// An index past the table restarts from the last entry: with four entries, steps
				// 3, 2, 1 and 0 run and then the flag clears.
				if (Controller.getStepIndex(controller) >= Controller.getScrollSteps(controller).length) {
					Controller.setStepIndex(controller, Controller.getScrollSteps(controller).length - 1);
				}

				Controller.scrollBy(this.controller, Controller.getScrollSteps(controller)[Controller.getStepIndex(controller)]);
				Controller.setStepIndex(controller, Controller.getStepIndex(this.controller) - 1);
				Controller.ensurePageFilled(controller);
			}

			if (Controller.getStepIndex(controller) < 0) {
				Controller.clearScrollPending(this.controller, false);
			}
			try {
				Thread.sleep(1L);
			} catch (InterruptedException e) {
			}
		}
		Controller.clearAnimationRunning(this.controller, false);
	}
}
