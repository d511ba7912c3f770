/*
 * Full-screen GameCanvas that forwards touches, keys and size changes to one current
 * ScreenListener and lets only that listener draw. For any other listener, graphicsFor returns
 * null and flush and flushRegion do nothing. Presses and keys also reset the backlight idle timer.
 */
package app.menu2;

import f.Foliant;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class ReaderCanvas extends GameCanvas {
	private ScreenListener screen;
	private Graphics graphics;

	/**
	 * The old screen gets onHide before the new one is attached and shown; after that, its draw
	 * calls are ignored.
	 */
	public final void setScreen(ScreenListener wnd) {
		if (this.screen != null) {
			this.screen.onHide();
		}
		this.screen = wnd;
		this.screen.attach(this);
		this.screen.onShow();
	}

	public ReaderCanvas(boolean supressKeyEvents) {
		// Passing false keeps key events flowing to keyPressed.
		super(false);
		this.setFullScreenMode(true);
		this.graphics = super.getGraphics();
	}

	protected final void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		Foliant.backlight.resetIdle();
		if (this.screen != null)
			this.screen.onPointerPressed(x, y);
	}

	protected final void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);

		if (this.screen != null)
			this.screen.onPointerDragged(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (this.screen != null)
			this.screen.onPointerReleased(x, y);
	}

	protected final void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);
		// a new size comes with a new buffer, drawn through a new Graphics
		this.graphics = super.getGraphics();

		if (this.screen != null)
			this.screen.onSizeChanged();
	}

	public final Graphics graphicsFor(ScreenListener wnd) {
		if (wnd == this.screen) {
			return this.graphics;
		}
		return null;
	}

	public final void flush(ScreenListener wnd) {
		if (wnd == this.screen)
			flushGraphics();
	}

	public final void flushRegion(ScreenListener wnd, int x, int y, int width,
			int height) {
		if (wnd == this.screen)
			flushGraphics(x, y, width, height);
	}

	/**
	 * Keys reach the screen as game actions, not as raw key codes.
	 */
	protected final void keyPressed(int keyCode) {
		Foliant.backlight.resetIdle();
		super.keyPressed(keyCode);
		this.screen.onKey(super.getGameAction(keyCode));
	}
}
