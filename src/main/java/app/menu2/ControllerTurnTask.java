package app.menu2;

final class ControllerTurnTask implements Runnable {
	private MenuView controller;

	ControllerTurnTask(MenuView controller) {
		this.controller = controller;
	}

	public final void run() {
		// Runs until animation is stopped. The step index counts down through the offsets, from
		// the end of the array toward 0.
		while (MenuView.isAnimating(controller)) {
			if (MenuView.getMenu(controller) != null) {
				// An out-of-range step is clamped to the last offset rather than throwing.
				if (MenuView.getAnimStep(controller) >= MenuView
						.getAnimOffsets(controller).length) {
					MenuView.setAnimStep(controller, MenuView
							.getAnimOffsets(controller).length - 1);
				}
				MenuView.scrollMenu(controller, MenuView.getAnimOffsets(controller)[MenuView.getAnimStep(controller)]);
				MenuView.setAnimStep(controller, MenuView.getAnimStep(controller) - 1);
				MenuView.clampScrollOf(controller);
			}

			// The step counter is checked even while no menu is present, so the loop still ends.
			if (MenuView.getAnimStep(controller) < 0) {
				MenuView.setAnimating(controller, false);
			}
			try {
				Thread.sleep(1L);
			} catch (InterruptedException ex) {
			}
		}

		MenuView.setAnimationRunning(controller, false);
	}
}
