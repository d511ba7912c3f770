/*
 * Shows a ring of RadialMenuItem circles around a point and animates it open and shut. open spaces
 * the items evenly and steps their radius through radiiScale while turning them, collapse shrinks
 * them through ringRadii, and redraw repaints them in place. Taps reach onClick, and keys reach
 * selectNext, selectPrevious and activateSelected. Each frame repaints the page through the
 * controller first, then draws the ring over it and flushes the ring's area.
 */
package app.menu2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RadialMenu {
	private Controller controller;
	private Graphics graphics;
	private int centerX;
	private int centerY;
	private int itemSize;
	private RadialMenuItem centerItem;
	public boolean opened = false;
	/**
	 * Radius percent for each opening frame, one frame per entry: it rises from 20 to a peak of
	 * 120 and settles at 100.
	 */
	private int[] radiiScale = { 20, 27, 35, 47, 62, 84, 105, 120, 119, 117,
			112, 105, 100, 95, 94, 95, 96, 98, 101, 102, 101, 101, 100 };
	/**
	 * Radius percent for each closing frame, shrinking from 99 to 20.
	 */
	private int[] ringRadii = { 99, 96, 91, 83, 67, 40, 20 };

	private Vector items;
	private int width;
	private int height;

	public final void setWidth(int w) {
		width = w;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final void setGraphics(Graphics g) {
		graphics = g;
	}

	public RadialMenu(Controller controller, int width, int height,
			Graphics graphics) {
		this.controller = controller;
		this.width = width;
		this.height = height;
		// Item size is derived from the shorter screen side; for 240x320, 240*0.8/3*0.8 = 51.
		itemSize = (int) (Math.min(height, width) * 0.8D / 3.0D * 0.8D);
		this.graphics = graphics;
	}

	/**
	 * The item the keys act on; it is reset to null whenever a ring opens or an item fires.
	 */
	private RadialMenuItem selectedItem;

	public final void selectNext() {
		// Clears the selected item and targets the following one, wrapping from the last to the
		// first. The target is marked only after the scan, so it cannot advance twice.
		for (int i = 0; i < items.size(); i++) {
			RadialMenuItem item = (RadialMenuItem) items.elementAt(i);
			if (item.selected) {
				item.selected = false;
				if (i < items.size() - 1) {
					selectedItem = (RadialMenuItem) items.elementAt(i + 1);
				} else
					selectedItem = (RadialMenuItem) items.elementAt(0);
			}
		}
		if (selectedItem == null) {
			selectedItem = (RadialMenuItem) items.elementAt(0);
		}
		selectedItem.selected = true;
		redraw();
	}

	public final void selectPrevious() {
		for (int i = 0; i < items.size(); i++) {
			RadialMenuItem item = (RadialMenuItem) items.elementAt(i);
			if (item.selected) {
				item.selected = false;
				if (i > 0) {
					selectedItem = (RadialMenuItem) items.elementAt(i - 1);
				} else
					selectedItem = (RadialMenuItem) items.elementAt(items.size() - 1);
			}
		}
		if (selectedItem == null) {
			selectedItem = (RadialMenuItem) items.elementAt(0);
		}
		selectedItem.selected = true;
		redraw();
	}

	public final void open(Vector subItems, RadialMenuItem centerItem, int x, int y) {
		centerX = x;
		centerY = y;
		this.centerItem = centerItem;
		items = subItems;
		selectedItem = null;
		// Spacing uses integer division: 5 items sit 72 degrees apart and 7 items 51 degrees
		// apart. An empty vector throws ArithmeticException here.
		int step = 360 / subItems.size();
		int angle = 0;
		for (int i = 0; i < subItems.size(); i++) {
			RadialMenuItem item = (RadialMenuItem) subItems.elementAt(i);
			item.baseAngle = angle;
			item.size = itemSize;
			angle += step;
		}
		// The differences telescope to 100 - 20 = 80, so every item starts 80 degrees back. The
		// per-frame additions below bring each item to its spaced angle on the last frame.
		int initialVariation = 0;
		for (int i = 0; i < radiiScale.length; i++) {
			if (i > 0) {
				initialVariation += radiiScale[i] - radiiScale[i - 1];
			}
		}
		for (int i = 0; i < subItems.size(); i++) {
			RadialMenuItem item = (RadialMenuItem) subItems.elementAt(i);
			item.baseAngle -= initialVariation;
		}

		for (int i = 0; i < radiiScale.length; i++) {
			controller.paint();

			int invalidRadius = itemSize * radiiScale[i] / 100;

			if (invalidRadius < itemSize * 0.5D) {
				invalidRadius = (int) (itemSize * 0.5D);
			}

			// Pushes the centre inward so 1.5 radii fit on every side: with itemSize 51, the 120
			// percent frame gives a radius of 61 and keeps the centre 91 pixels from each edge.
			// The moved centre stays in place for later frames and calls.
			if (centerX - invalidRadius * 1.5D < 0.0D) {
				centerX = (int) (invalidRadius * 1.5D);
			}
			if (centerX + invalidRadius * 1.5D > width) {
				centerX = (int) (width - invalidRadius * 1.5D);
			}
			if (centerY - invalidRadius * 1.5D < 0.0D) {
				centerY = (int) (invalidRadius * 1.5D);
			}
			if (centerY + invalidRadius * 1.5D > height) {
				centerY = (int) (height - invalidRadius * 1.5D);
			}

			for (int j = 0; j < subItems.size(); j++) {
				RadialMenuItem item = (RadialMenuItem) subItems.elementAt(j);
				item.radiusPercent = radiiScale[i];
				item.centerX = centerX;
				item.centerY = centerY;
				if (i > 0) {
					item.baseAngle += radiiScale[i] - radiiScale[i - 1];
				}
				item.draw(graphics);
			}

			if (centerItem != null) {
				graphics.setColor(16777215);
				graphics.fillArc(centerX - itemSize / 2, centerY - itemSize / 2,
						itemSize, itemSize, 0, 360);
				graphics.setColor(0);
				graphics.drawArc(centerX - (itemSize / 2 + 1), centerY
						- (itemSize / 2 + 1), itemSize + 1, itemSize + 1, 0, 360);

				graphics.drawImage(centerItem.image, centerX
						- centerItem.image.getWidth() / 2, centerY
						- centerItem.image.getHeight() / 2, 0);
			}

			// Flushes a square four radii across, centred on the ring.
			controller.repaintRegion(centerX - (invalidRadius << 1), centerY
					- (invalidRadius << 1), invalidRadius << 2,
					invalidRadius << 2);
			try {
				Thread.sleep(1L);
			} catch (InterruptedException ex) {
			}
		} 

		opened = true;
	}

	private void collapse() {
		for (int i = 0; i < ringRadii.length; i++) {
			controller.paint();

			for (int j = 0; j < items.size(); j++) {
				RadialMenuItem item = (RadialMenuItem) items.elementAt(j);
				item.radiusPercent = ringRadii[i];
				if (i > 0) {
					// Shift binds looser than minus, so each frame turns the items by twice the
					// radius change. Over the whole closing that comes to 2 * (20 - 99) = -158
					// degrees.
					item.baseAngle += ringRadii[i] - ringRadii[(i - 1)] << 1;
				}
				item.draw(graphics);
			}

			if (centerItem != null) {
				graphics.setColor(16777215);
				graphics.fillArc(centerX - itemSize / 2, centerY - itemSize / 2,
						itemSize, itemSize, 0, 360);
				graphics.setColor(0);
				graphics.drawArc(centerX - (itemSize / 2 + 1), centerY
						- (itemSize / 2 + 1), itemSize + 1, itemSize + 1, 0, 360);

				graphics.drawImage(centerItem.image, centerX
						- centerItem.image.getWidth() / 2, centerY
						- centerItem.image.getHeight() / 2, 0);
			}

			int invalidRadius = itemSize * ringRadii[i] / 100;

			if (invalidRadius < itemSize * 0.5D) {
				invalidRadius = (int) (itemSize * 0.5D);
			}
			controller.repaintRegion(centerX - invalidRadius * 3, centerY
					- invalidRadius * 3, invalidRadius * 6, invalidRadius * 6);
			try {
				Thread.sleep(1L);
			} catch (InterruptedException ex) {
			}
		} 

		// A last page repaint erases the ring before opened is cleared.
		controller.paint();
		int invalidRadius = (int) (itemSize * 0.5D);
		controller.repaintRegion(centerX - (invalidRadius << 1), centerY
				- (invalidRadius << 1), invalidRadius << 2, invalidRadius << 2);

		opened = false;
	}

	private void redraw() {
		controller.paint();

		for (int j = 0; j < items.size(); j++) {
			RadialMenuItem item = (RadialMenuItem) items.elementAt(j);
			item.draw(graphics);
		}

		if (centerItem != null) {
			graphics.setColor(16777215);
			graphics.fillArc(centerX - itemSize / 2, centerY - itemSize / 2, itemSize,
					itemSize, 0, 360);
			graphics.setColor(0);
			graphics.drawArc(centerX - (itemSize / 2 + 1), centerY
					- (itemSize / 2 + 1), itemSize + 1, itemSize + 1, 0, 360);

			graphics.drawImage(centerItem.image, centerX
					- centerItem.image.getWidth() / 2, centerY
					- centerItem.image.getHeight() / 2, 0);
		}

		controller.repaintRegion(centerX - (itemSize << 1), centerY
				- (itemSize << 1), itemSize << 2, itemSize << 2);
	}

	public final void onClick(int x, int y) {
		RadialMenuItem selected = null;
		int i = 0;
		// Finds the first item whose circle holds the tap, using the places from the last draw; an
		// empty list finds none.
		do { RadialMenuItem item;
			if (i < items.size()) {
				item = (RadialMenuItem) items.elementAt(i);
			} else
				break;
			if (item.contains(x, y))
				selected = item;
			i++;
		} while (selected == null);

		// A tap outside every item closes the ring.
		if (selected == null) {
			collapse();
			return;
		}

		for (i = 0; i < items.size(); i++) {
			RadialMenuItem item = (RadialMenuItem) items.elementAt(i);
			item.selected = false;
		}
		selected.selected = true;

		redraw();

		// The tapped item's children open at the same centre, with the tapped item drawn in the
		// middle.
		if (selected.subItems != null) {
			collapse();
			open(selected.subItems, selected, centerX, centerY);
			selectedItem = null;
		}

		if (selected.action != null) {
			collapse();
			selected.action.perform();
			selectedItem = null;
		}
	}

	/**
	 * Key counterpart of onClick, in which an action takes priority over children. Opening
	 * children then selects their first item, because selectedItem has just been cleared.
	 */
	public final void activateSelected() {
		if (selectedItem != null) {
			if (selectedItem.action != null) {
				collapse();
				selectedItem.action.perform();
				selectedItem = null;
			} else if (selectedItem.subItems != null) {
				collapse();
				open(selectedItem.subItems, selectedItem, centerX, centerY);
				selectedItem = null;

				selectNext();
			}
		}
	}
}
