/*
 * One circle of the radial menu. draw places it at baseAngle around its centre and remembers the
 * offset, and contains hit-tests against that remembered place. An item without an image is
 * neither drawn nor moved.
 */
package app.menu2;

import java.util.Vector;

import model.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RadialMenuItem {
	public Image image;
	public Action action;
	public Vector subItems;
	public int centerX;
	public int centerY;
	public int baseAngle;
	public int size;
	public boolean selected = false;
	private int anglePercent = 100;
	private int offsetX;
	private int offsetY;
	public int radiusPercent = 100;
	private int spreadPercent = 100;

	public final void draw(Graphics g) {
		// The angle is scaled by anglePercent and rounded up, so fractional angles never round down
		// toward 0.
		int angle = (int) Math.ceil(this.baseAngle * this.anglePercent / 100.0F);
		// With size 51 and both percents at 100, the radius is 51 * 1.3 = 66 pixels.
		int radius = (int) (this.size * this.radiusPercent / 100.0F * 1.3D * this.spreadPercent / 100.0D);
		if (this.image != null) {
			// Angle 0 puts the item straight above the centre, because -90 degrees gives cos 0 and
			// sin -1 with y pointing down. Larger angles move it counter-clockwise, with 90 to the
			// left.
			this.offsetX = (int) (radius * Math.cos(Math.toRadians(-angle - 90)));
			this.offsetY = (int) (radius * Math.sin(Math.toRadians(-angle - 90)));
			if (this.selected) {
				g.setColor(10066414);
			} else {
				g.setColor(16777215);
			}
			g.fillArc(this.centerX + this.offsetX - this.size / 2, this.centerY
					+ this.offsetY - this.size / 2, this.size, this.size, 0, 360);

			g.setColor(0);
			g.drawArc(this.centerX + this.offsetX - (this.size / 2 + 1),
					this.centerY + this.offsetY - (this.size / 2 + 1),
					this.size + 1, this.size + 1, 0, 360);

			g.drawImage(this.image, this.centerX + this.offsetX - this.image.getWidth() / 2, this.centerY + this.offsetY - this.image.getHeight() / 2, 0);
		}
	}

	public final boolean contains(int tx, int ty) {
		int dist = (int) Math.sqrt(((tx - (this.centerX + this.offsetX)) * (tx - (this.centerX + this.offsetX)) + (ty - (this.centerY + this.offsetY)) * (ty - (this.centerY + this.offsetY))));

		// The hit circle is slightly wider than the drawn one: size 51 accepts taps up to 29
		// pixels away.
		if (dist <= this.size / 1.75D) {
			return true;
		}
		return false;
	}
}
