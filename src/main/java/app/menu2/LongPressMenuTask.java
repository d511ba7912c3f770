/*
 * Polls the controller's long-press flag every 10 ms for 50 rounds, about half a second, and quits
 * as soon as the flag clears. A press still pending opens MenuBuilder's menu as a radial menu at
 * the touch point, with no centre item, and clears the touch flag.
 */
package app.menu2;

import java.util.Vector;

final class LongPressMenuTask implements Runnable {
	private Controller controller;
	private final int originX;
	private final int originY;

	LongPressMenuTask(Controller controller, int x, int y) {
		this.controller = controller;
		this.originX = x;
		this.originY = y;
	}

	public final void run() {
		for (int i = 0; i < 50; i++) {
			if (!Controller.isLongPressPending(this.controller)) {
				return;
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (Controller.isLongPressPending(this.controller)) {
			MenuBuilder menuBuilder = new MenuBuilder(this.controller);
			Vector menu = menuBuilder.buildMenu();
			Controller.getRadialMenu(this.controller).open(menu, null, this.originX, this.originY);

			Controller.clearTouchActive(this.controller, false);
		}
	}
}
