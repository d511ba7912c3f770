/*
 * Plays a menu scroll animation: while the view is animating, it scrolls by the offsets array from
 * the current step down to index 0, clamping the scroll each time, then clears the running flag.
 */
package app.menu2;

final class MenuScrollAnimationTask implements Runnable {
	private MenuView view;

	MenuScrollAnimationTask(MenuView view) {
		this.view = view;
	}

	public final void run() {
		while (MenuView.isAnimating(view)) {
			if (MenuView.getMenu(view) != null) {
				// A step past the array's end starts at the last offset.
				if (MenuView.getAnimStep(view) >= MenuView
						.getAnimOffsets(view).length) {
					MenuView.setAnimStep(view, MenuView
							.getAnimOffsets(view).length - 1);
				}
				MenuView.scrollMenu(view, MenuView.getAnimOffsets(view)[MenuView.getAnimStep(view)]);
				MenuView.setAnimStep(view, MenuView.getAnimStep(view) - 1);
				MenuView.clampScrollOf(view);
			}

			if (MenuView.getAnimStep(view) < 0) {
				MenuView.clearAnimating(view, false);
			}
			try {
				Thread.sleep(1L);
			} catch (InterruptedException ex) {
			}
		}

		MenuView.clearAnimationRunning(view, false);
	}
}
