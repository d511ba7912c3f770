/*
 * Events that ReaderCanvas forwards to its current screen: pointer, key as a game action, size
 * change, show and hide.
 */
package app.menu2;

public interface ScreenListener {
	void onPointerPressed(int x, int y);

	void onPointerDragged(int x, int y);

	void onPointerReleased(int x, int y);

	void attach(ReaderCanvas canvas);

	void onSizeChanged();

	void onHide();

	void onShow();

	void onKey(int gameAction);
}
