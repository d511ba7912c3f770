package app.menu2;

final class ScreenTurnTask implements Runnable {
	private Controller controller;

	ScreenTurnTask(Controller controller) {
		this.controller = controller;
	}

	public final void run() {
		// Steps through the turn offsets from the last index down to 0, redrawing after each move.
		while (Controller.isRunning(this.controller)) {
			if (Controller.getTurnTimer(controller) != null) {
				// An index past the end is clamped to the last step.
				if (Controller.getTurnIndex(controller) >= Controller.getTurnSteps(controller).length) {
					Controller.setTurnIndex(controller, Controller.getTurnSteps(controller).length - 1);
				}

				Controller.moveBy(this.controller, Controller.getTurnSteps(controller)[Controller.getTurnIndex(controller)]);
				Controller.setTurnIndex(controller, Controller.getTurnIndex(this.controller) - 1);
				Controller.redraw(controller);
			}

			// Checked even without a timer, so the turn still finishes.
			if (Controller.getTurnIndex(controller) < 0) {
				Controller.setTurning(this.controller, false);
			}
			try {
				Thread.sleep(1L);
			} catch (InterruptedException e) {
			}
		}
		Controller.setRunning(this.controller, false);
	}
}
