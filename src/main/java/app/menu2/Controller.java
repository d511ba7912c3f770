/*
 * Drives the book-reading screen. It keeps a window of linked text blocks, from firstLine down to
 * lastLine, over a BookLayout, paints that window into an off-screen buffer, and reacts to pointer
 * and key input in one of four modes. In scroll mode the blocks shift by pixel offsets and only
 * the newly exposed strip is repainted; in slide and tap modes the neighbouring page is drawn into
 * a second buffer and slid in horizontally. attach must come before onShow, because onShow builds
 * the buffers, radial menu and status bar that most other methods use, and then loads the book to
 * set firstLine. Helper threads for long press, scroll animation, auto-scroll and place saving
 * reach back through the static package accessors near the end.
 */
package app.menu2;

import f.Foliant;

import app.manager.BookLayout;
import app.manager.BookmarkRegistry;
import app.manager.OptionsHolder;
import app.manager.ProfileStore;
import app.model.book.ImageInfo;
import app.popup.Utils;
import app.popup.Log;
import app.popup.AutoscrollSpeed;
import model.Action;
import app.ui.block.Block;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Controls the book screen, handles input and loads/saves the book.
 */
public final class Controller implements ScreenListener {

	// =====================================================
	// CONSTANTS
	// =====================================================

	public static int SCROLL_MODE = 1;
	/**
	 * These values are compared against mode; setMode also writes the chosen value into the
	 * options as viewMode, so the next onShow restores it.
	 */
	public static int SLIDE_MODE = 2;
	public static int TAP_VERTICAL_MODE = 3;
	public static int TAP_HORIZONTAL_MODE = 4;

	// =====================================================
	// FIELDS — DRAWING
	// =====================================================

	private Graphics bufferGraphics;
	/**
	 * Receives the neighbouring page drawn by the prepare*Slide methods; paint shows it one screen
	 * width beside the main buffer during a slide.
	 */
	private Graphics secondBufferGraphics;

	/**
	 * firstLine is the top block on screen, with its Y relative to the top edge; lastLine is set
	 * by recalculateLinePositions, and drawPage walks getBelow from firstLine until it reaches
	 * lastLine.
	 */
	private Block firstLine;
	private Block lastLine;

	/**
	 * Holds the current page frame; paint copies it to the canvas shifted by slideOffset.
	 */
	private Image bufferImage;
	private Image secondBufferImage;

	private ReaderCanvas canvas;

	private BookLayout bookReader;
	private MenuView host;

	/**
	 * Stays null if the resource fails to load, and loadBookAt then draws only the label.
	 */
	private Image loadingLogo;

	private int mode = SLIDE_MODE;

	// =====================================================
	// FIELDS — SCROLLING
	// =====================================================

	private int pressX;
	/**
	 * pressX and pressY are used for the 10 px tap test and the 20 px long-press cancel; prevY is
	 * the y from one drag event before lastY, so y - prevY at release gives the fling distance.
	 */
	private int pressY;
	private int lastY;
	private int prevY;
	private int lastX;

	/**
	 * Set by runAnimation and cleared through clearScrollPending.
	 */
	private boolean scrollPending;
	/**
	 * Set at the end of a press unless the press landed on the status bar; drag and release only
	 * scroll or slide while it is set.
	 */
	private boolean touchActive;
	/**
	 * Any drag sets it; a release clears it only on the path that is not a tap.
	 */
	private boolean dragged;
	private boolean pressedOnStatusBar;

	/**
	 * Step amounts read by the scroll animation task through getScrollSteps; stepIndex starts at
	 * the last element, and animationRunning keeps a second animation thread from starting.
	 */
	private int[] scrollSteps;
	private int stepIndex = 0;
	private boolean animationRunning = false;

	/**
	 * Horizontal shift of the main buffer in pixels; a negative value means the page is dragged
	 * left toward the next page.
	 */
	private int slideOffset;
	private boolean showingNextPage = false;
	private boolean showingPrevPage = false;

	public boolean autoScrolling = false;

	// =====================================================
	// FIELDS — LAYOUT / SPACING
	// =====================================================

	private int totalChars = 0;
	/**
	 * Derived in recalculateLinePositions from the average characters per line plus
	 * autoScrollAdjust, and read through getAutoScrollStep.
	 */
	private int[] autoScrollStep = AutoscrollSpeed.steps[0];

	public int autoScrollSpeed;

	/**
	 * Changed by vertical releases during auto-scroll; upward moves raise it.
	 */
	int autoScrollAdjust = 0;

	// =====================================================
	// FIELDS — UI
	// =====================================================

	private RadialMenu radialMenu;
	private BookStatusBar statusLine;

	/**
	 * May be null; close checks for that before calling it.
	 */
	private Action closeListener;

	// =====================================================
	// FIELDS — TOUCH / GESTURES
	// =====================================================

	private long lastSaveTime = new Date().getTime();

	private long pressTime;
	private int tapX;
	private int tapY;

	/**
	 * A press resets it to false, and only the tap modes set it back to true; the long-press task
	 * reads it through isLongPressPending.
	 */
	private boolean longPressPending = true;

	// =====================================================
	// CONSTRUCTOR
	// =====================================================

	public Controller(BookLayout bookReader, MenuView host,
			Action closeListener) {
		// Does not touch the canvas, so attach and onShow must run before any drawing.
		Log.log("Initializing Book");

		this.bookReader = bookReader;
		this.host = host;
		this.closeListener = closeListener;

		try {
			// On failure the error is logged and loadingLogo stays null.
			loadingLogo = Image.createImage("/f/bl.png");
		} catch (IOException e) {
			Log.logError("BookView.constructor", e);
		}

		Log.log("Book Initialized");
	}

	// =====================================================
	// RELOAD / POSITIONING
	// =====================================================

	/** Reloads the book from the first visible line. */
	public final void reload() {
		// placeOf turns the top visible block into a place, so the reopened layout starts at the
		// same text after a reflow.
		loadBookAt(bookReader.placeOf(this.firstLine));
	}

	/**
	 * Jumps to a position inside the book by progress value.
	 */
	public final void goToPosition(double value) {
		// The progress value is mapped to an index and handed to loadBookAt inside the position
		// field.
		int index = bookReader.positionAt(value);

		ImageInfo img = new ImageInfo();
		// The index is passed to loadBookAt as the position string.
		img.position = "" + index;

		loadBookAt(img);
	}

	// =====================================================
	// SIZE HANDLING
	// =====================================================

	public final void onSizeChanged() {
		// A size change stops auto-scroll, rebuilds the status bar with the new size and the same
		// shown flag, closes the menu and reflows the book.
		autoScrolling = false;

		Graphics canvasGraphics = getCanvasGraphics();

		statusLine = new BookStatusBar(this, canvasGraphics,
				canvas.getWidth(), canvas.getHeight(),
				statusLine.shown);

		if (radialMenu.opened) {
			radialMenu.opened = false;
		}

		// The buffer is recreated only when its size differs from the canvas.
		if (bufferImage.getHeight() != canvas.getHeight()
				|| bufferImage.getWidth() != canvas.getWidth()) {

			bufferImage = Image.createImage(canvas.getWidth(),
					canvas.getHeight());
			bufferGraphics = bufferImage.getGraphics();
		}

		// In scroll mode the second buffer is left as it is, since only slides draw into it.
		if (mode != SCROLL_MODE
				&& (secondBufferImage.getHeight() != canvas.getHeight() || secondBufferImage
						.getWidth() != canvas.getWidth())) {

			secondBufferImage = Image.createImage(canvas.getWidth(),
					canvas.getHeight());

			secondBufferGraphics = secondBufferImage.getGraphics();
		}

		// The width is set before reload so the layout reflows at the new width; if the reload
		// fails, the screen is closed.
		bookReader.setWidth(canvas.getWidth());

		try {
			reload();
		} catch (Exception e) {
			Log.logError("BookView.sizeChanged", e);
			close();
		}

		radialMenu.setHeight(canvas.getHeight());
		radialMenu.setWidth(canvas.getWidth());
		radialMenu.setGraphics(canvasGraphics);
	}

	// =====================================================
	// PAGING — PREPARE / RECALCULATE
	// =====================================================

	private void prepareNextPageSlide() {
		// Advances to the next page only long enough to draw it into the second buffer, then
		// restores firstLine and lastLine, so the current page stays current until a release
		// commits the turn. At the end of the book it does nothing.
		if (lastLine.getBelow() == null) {
			return;
		}

		Block savedFirstLine = firstLine;
		Block savedLastLine = lastLine;

		processNextPage();
		drawPage(secondBufferGraphics);

		showingNextPage = true;
		showingPrevPage = false;

		firstLine = savedFirstLine;
		lastLine = savedLastLine;
	}

	/**
	 * Same as prepareNextPageSlide but for the previous page; at the book start it does nothing.
	 */
	private void preparePrevPageSlide() {
		if (firstLine.getAbove() == null) {
			return;
		}

		Block savedFirstLine = firstLine;
		Block savedLastLine = lastLine;

		stepBackPage();
		drawPage(secondBufferGraphics);

		showingNextPage = false;
		showingPrevPage = true;

		firstLine = savedFirstLine;
		lastLine = savedLastLine;
	}

	/**
	 * Builds the previous page upward from the line above firstLine (getAbove leads up), adding
	 * heights until the usable height is exceeded.
	 */
	private void stepBackPage() {
		// Example with height 320, no status bar and 40 px lines: the sums 40 … 320 fit, and the
		// ninth line makes 360, so the walk steps back down one line and the page holds eight
		// lines. If the walk reaches the book start first, that start becomes firstLine.
		if (firstLine.getAbove() == null) {
			return;
		}

		Log.log("Previos page processing");

		Block lineToSet = firstLine.getAbove();
		// Temporary value only; recalculateLinePositions sets lastLine again walking down from the
		// new firstLine.
		lastLine = lineToSet;

		int height = 0;
		Block parent;

		while (true) {
			height += lineToSet.getHeight();

			if (height > canvas.getHeight()
					- (statusLine.shown ? statusLine.barHeight : 0)) {
				// this line is not fitting
				lineToSet = lineToSet.getBelow();
				break;
			}

			parent = lineToSet.getAbove();

			if (parent == null) {
				break;
			}

			lineToSet = lineToSet.getAbove();
		}

		// setting new first line
		firstLine = lineToSet;

		// set line offset from top edge to 0
		firstLine.setY(0);

		recalculateLinePositions();
	}

	/**
	 * Chains Y values down from firstLine and sets lastLine to the last block that fits. Example
	 * in a page mode with height 320, bar 20 and 40 px blocks: the block at 240 ends at 280 + 20 =
	 * 300 and fits; the block at 280 gives 340 and stops the walk, so lastLine is the block at
	 * 240.
	 */
	private void recalculateLinePositions() {
		Log.log("Recalculating line positions");
		totalChars = 0;
		Block lineToSet = firstLine;
		totalChars += lineToSet.getCharCount();

		Block nextBlock;
		int lines = 1;

		while (true) {

			// In scroll mode the walk stops only once a block starts below the bottom edge, so a
			// partly visible last line is still included.
			if (mode == SCROLL_MODE
					&& lineToSet.getY() > canvas.getHeight()) {
				break;
			}

			// page must not overflow screen height

			if (mode != SCROLL_MODE
					&& lineToSet.getY()
							+ lineToSet.getHeight()
							+ (statusLine.shown ? statusLine.barHeight : 0) > canvas
						.getHeight()) {
				break;
			}

			lastLine = lineToSet;
			int previousLineBottomEdge = lineToSet.getHeight()
					+ lineToSet.getY();

			nextBlock = lineToSet.getBelow();

			if (nextBlock == null) {
				break;
			}

			// A block's characters and line count are added before its own fit check, so the
			// average also includes the first block that did not fit.
			nextBlock.setY(previousLineBottomEdge);
			totalChars += nextBlock.getCharCount();

			lineToSet = nextBlock;
			lines++;
		}

		// spacings are computed from the average line spacing

		autoScrollStep = AutoscrollSpeed.stepFor(totalChars / lines, autoScrollAdjust);

		// as well as line height itself

		autoScrollSpeed = AutoscrollSpeed.stepIndexFor(totalChars / lines);
	}

	/**
	 * Clears the whole target to the theme background first, so nothing from an earlier frame is
	 * left outside the painted lines.
	 */
	private void drawPage(Graphics g) {
		g.setColor(ProfileStore.instance.getTheme().backgroundColor);

		g.fillRect(0, 0, canvas.getWidth(),
				canvas.getHeight());

		Block lineToDraw = firstLine;

		while (true) {
			lineToDraw.paint(g);

			if (lineToDraw == lastLine) {
				break;
			}

			lineToDraw = lineToDraw.getBelow();
		}

	}

	// =====================================================
	// INPUT — POINTER
	// =====================================================

	public final void onPointerPressed(int x, int y) {
		// Every press resets the gesture state before deciding which kind of press it is.
		longPressPending = false;
		touchActive = false;
		pressedOnStatusBar = false;

		pressX = x;
		pressY = y;

		lastY = y;
		prevY = y;
		lastX = x;

		scrollPending = false;

		// if first click is on status line
		if (statusLine.shown
				&& y >= canvas.getHeight() - statusLine.barHeight
				&& !radialMenu.opened) {
			pressedOnStatusBar = true;

			statusLine.showTipAt(x);
			return;
		}

		// longPressPending stays true only in tap modes, where the long-press task is started.
		if (mode == TAP_HORIZONTAL_MODE
				|| (mode == TAP_VERTICAL_MODE && !radialMenu.opened)) {
			longPressPending = true;
			
			// One thread is started for each press in a tap mode.
			Thread thread = new Thread(new LongPressMenuTask(this, x, y));
			thread.start();
		}

		touchActive = true;
	}

	public final void onPointerDragged(int x, int y) {
		// Moving more than 20 px on either axis ends the long press, so isLongPressPending reports
		// false.
		if (Math.abs(pressX - x) > 20 || Math.abs(pressY - y) > 20) {
			longPressPending = false;
		}
		

		// Set before the menu check, so a drag over an open menu still keeps the release from
		// counting as a tap.
		dragged = true;

		if (radialMenu.opened) {
			return;
		}

		// if drag is on bottom line
		if (statusLine.shown
				&& y >= canvas.getHeight() - statusLine.barHeight
				&& pressedOnStatusBar) {
			statusLine.showTipAt(x);
			return;
		}

		if (mode == SCROLL_MODE && touchActive) {
			// Scrolls by the movement since the previous drag event.
			scrollBy(y - lastY);
		}

		if (mode == SLIDE_MODE && touchActive) {
			// The sign of the accumulated offset decides which neighbour is drawn; the showing
			// flags make that happen once per gesture until a release resets them. Example:
			// dragging 15 px left from 0 gives -15 and prepares the next page.
			int dX = x - lastX;
			slideOffset += dX;

			if (slideOffset < 0 && !showingNextPage) {
				prepareNextPageSlide();
			}
			if (slideOffset > 0 && !showingPrevPage) {
				preparePrevPageSlide();
			}

			refresh();
		}

		// prevY keeps the previous sample so the release can use the last movement as fling speed.
		prevY = lastY;
		lastY = y;
		lastX = x;
	}

	/**
	 * Content moves down for a positive offset and up for a negative one. The lines move under
	 * the lock, because this runs both on the input thread and through the static scrollBy; the
	 * flush waits for the event thread, so it comes after the lock is let go.
	 * Exceptions are logged and not rethrown, so loops that call it keep going.
	 */
	private void scrollBy(int offset) {

		try {
			synchronized (this) {
				Block oldFirstLine = firstLine;
				Block oldLastLine = lastLine;

				// Only the edge blocks are moved here; the blocks in between get their positions
				// from recalculateLinePositions once firstLine is settled.
				firstLine.setY(firstLine.getY() + offset);
				lastLine.setY(lastLine.getY() + offset);

				// page offset and page line adjustments

				if (firstLine.getY() > 0 && firstLine.getAbove() != null) {
					do {
						firstLine = firstLine.getAbove();
						firstLine
								.setY(firstLine.getBelow().getY()
										- firstLine.getHeight());
					} while (firstLine.getAbove() != null && firstLine.getY() >= 0);
				} else if (firstLine.getY() + firstLine.getHeight() < 0
						&& firstLine.getBelow() != null) {
					do {
						firstLine = firstLine.getBelow();
						firstLine.setY(firstLine.getAbove().getY()
								+ firstLine.getAbove().getHeight());
					} while (firstLine.getBelow() != null
							&& firstLine.getY() + firstLine.getHeight() <= 0);
				}

				// The same two adjustments are made for the last block against the canvas height.
				if (lastLine.getY() > canvas.getHeight()
						&& lastLine.getAbove() != null) {
					do {
						lastLine = lastLine.getAbove();
						lastLine.setY(lastLine.getBelow().getY()
								- lastLine.getHeight());
					} while (lastLine.getAbove() != null
							&& lastLine.getY() >= canvas.getHeight());
				} else if (lastLine.getY() + lastLine.getHeight() < canvas
						.getHeight() && lastLine.getBelow() != null) {
					do {
						lastLine = lastLine.getBelow();
						lastLine.setY(lastLine.getAbove().getY()
								+ lastLine.getAbove().getHeight());
					} while (lastLine.getBelow() != null
							&& lastLine.getY() + lastLine.getHeight() <= canvas
									.getHeight());
				}

				// Only the newly exposed strip is repainted below; the rest of the frame is reused by
				// shifting the buffer by the same offset. The anchor is written out as TOP | LEFT, since
				// some hosts (MicroEmulator) reject 0 here.
				bufferGraphics.copyArea(0, 0, canvas.getWidth(),
						canvas.getHeight(), 0, offset, Graphics.TOP | Graphics.LEFT);

				// Rebuilds every Y from the new firstLine and sets lastLine again.
				recalculateLinePositions();

				// keeping refreshed blank space
				// on the place where new lines will be drawn

				if (offset > 0) {
					bufferGraphics.setColor(ProfileStore.instance.getTheme().backgroundColor);

					bufferGraphics.fillRect(0, 0, canvas.getWidth(),
							oldFirstLine.getY() + oldFirstLine.getHeight());

					Block lastLineDrawn = firstLine;

					while (true) {
						lastLineDrawn.paint(bufferGraphics);

						if (lastLineDrawn == oldFirstLine) {
							break;
						}

						lastLineDrawn = lastLineDrawn.getBelow();
					}
				}

				// Content moved up: the area from the old last block to the bottom is cleared, and
				// the blocks from the old last down to the new last are painted.
				if (offset < 0) {
					bufferGraphics.setColor(ProfileStore.instance.getTheme().backgroundColor);
					bufferGraphics.fillRect(0, oldLastLine.getY(),
							canvas.getWidth(),
							canvas.getHeight());

					Block lastLineDrawn = oldLastLine;

					while (true) {
						lastLineDrawn.paint(bufferGraphics);

						if (lastLineDrawn == lastLine) {
							break;
						}

						lastLineDrawn = lastLineDrawn.getBelow();
					}
				}

			}

			// The flush happens outside the lock; the progress save then runs at most once per
			// 5000 ms of scrolling.
			refresh();

			if ((new Date().getTime() - lastSaveTime) <= 5000) {
				return;
			}

			lastSaveTime = new Date().getTime();

			saveProgress();

		} catch (Exception e) {
			Log.logError("BookView.scroll", e);
		}
	}

	private void saveProgress() {

		// The save runs on its own thread so the caller is not held up by the bookmark write.
		Thread thread = new Thread(new SavePlaceTask(this));
		thread.start();
	}

	public final void onPointerReleased(int x, int y) {
		// A tap is a release within 10 px of the press on both axes, with no drag and touchActive
		// set.
		longPressPending = false;

		if (Math.abs(pressX - x) < 10 && Math.abs(pressY - y) < 10 && !dragged
				&& touchActive) {
			try {
				int downX = pressX;
				int downY = pressY;

				autoScrolling = false;

				if ((mode == TAP_HORIZONTAL_MODE || mode == TAP_VERTICAL_MODE)
						&& !radialMenu.opened) {

					// Horizontal tap mode splits at half the width; with width 240, x 119 goes
					// back a page and x 120 goes forward.
					if (mode == TAP_HORIZONTAL_MODE) {
						if (downX < canvas.getWidth() / 2) {
							turnToPrevPage();
						} else {
							turnToNextPage();
						}
					}

					if (mode == TAP_VERTICAL_MODE) {
						if (downY < canvas.getHeight() / 2) {
							pageUp();
						} else {
							pageDown();
						}
					}
					return;
				}

				// In the other modes, or with the menu open, a tap opens the menu at the tap point
				// or passes the click to it.
				if (!radialMenu.opened) {
					MenuBuilder builder = new MenuBuilder(this);
					radialMenu.open(builder.buildMenu(), null, downX, downY);
				} else {
					radialMenu.onClick(downX, downY);
				}

				if (Math.abs(tapX - downX) < 30 && Math.abs(tapY - downY) < 30) {
					new Date().getTime();
				}

				// The tap position and time are kept, and the next tap compares its position
				// against them within 30 px.
				tapX = downX;
				tapY = downY;
				pressTime = new Date().getTime();
				return;
			} catch (Exception e) {
				Log.logError("BookView.pointerReleased", e);
			}
		}

		// Reached by every release that was not handled as a tap.
		dragged = false;

		if (radialMenu.opened) {
			return;
		}

		// if drag released is on bottom line

		if (statusLine.shown
				&& y >= canvas.getHeight() - statusLine.barHeight
				&& pressedOnStatusBar) {
			// A release on the status bar counts only if the press also started there.
			statusLine.onClick(x);
			return;
		}

		if (mode == SCROLL_MODE && touchActive) {
			// After startAutoScroll, a vertical release changes autoScrollAdjust instead of flinging. An
			// upward move increments it. The value is used at the next recalculateLinePositions.
			if (autoScrolling) {
				if (((y - prevY) < 0)) {
					autoScrollAdjust++;
				} else if (((y - prevY) > 0)) {
					autoScrollAdjust--;
				}
				return;
			}
			// ensurePageFilled may then set new steps for a pull-back in place of the fling steps.
			startFling(y - prevY);
			ensurePageFilled();
			refresh();
		}

		// The check on values above 1 also means slideOffset is never zero in the divisions
		// below. A drag longer than 50 px commits the turn; a shorter one springs back.
		if (mode != SCROLL_MODE && Math.abs(slideOffset) > 1 && touchActive) {
			// A committed turn moves firstLine and lastLine to the page already drawn in the
			// second buffer; if no neighbour was drawn, the else branch springs back.
			if (showingNextPage && Math.abs(slideOffset) > 50) {
				processNextPage();
			}
			if (showingPrevPage && Math.abs(slideOffset) > 50) {
				stepBackPage();
			}
			if (Math.abs(slideOffset) > 50
					&& (showingPrevPage || showingNextPage)) {
				// Finishes the slide in the drag direction. Example with width 240: offset -80
				// slides 160 more pixels with direction -1. A 30 px drag instead slides 30 px back
				// with direction -1.
				animateSlide(canvas.getWidth() - Math.abs(slideOffset),
						(Math.abs(slideOffset) / slideOffset));
			} else {
				animateSlide(Math.abs(slideOffset),
						(-1 * Math.abs(slideOffset) / slideOffset));
			}
			// Only now does the main buffer get the new page, after the animation has shown it
			// from the second buffer.
			drawPage(bufferGraphics);
			slideOffset = 0;
			showingNextPage = false;
			showingPrevPage = false;
			refresh();
		}

	}

	private void animateSlide(int offset, int direction) {
		// Applies the amounts from splitIntoSteps last to first, with a refresh and a 10 ms sleep
		// after each, on the calling thread.
		int[] steps = Utils.splitIntoSteps(offset);

		for (int i = steps.length - 1; i >= 0; i--) {
			slideOffset += (direction * steps[i]);
			refresh();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	// =====================================================
	// PAGE PROCESSING
	// =====================================================

	private void processNextPage() {
		// At the end of the book the page stays as it is.
		if (lastLine.getBelow() == null) {
			return;
		}

		Log.log("Next page processing");

		// new first line is set

		firstLine = lastLine.getBelow();

		// lines position on screen are recalculated

		firstLine.setY(0);
		recalculateLinePositions();
	}

	// =====================================================
	// RENDERING / REFRESH
	// =====================================================

	private void refresh() {
		// The whole screen is flushed each time, and only when canvas graphics are available.
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int x = 0;
		int y = 0;

		Graphics graphics;

		if ((graphics = getCanvasGraphics()) != null) {
			paint();
			repaintRegion(x, y, width, height);
		}
	}

	/**
	 * The buffer is drawn shifted by slideOffset, and the uncovered strip is filled with the
	 * background. The second buffer sits one screen width beside it, with a grey divider at the
	 * seam. The status bar is drawn last, over the page.
	 */
	protected final void paint() {
		Graphics g = getCanvasGraphics();
		// Example with slideOffset -60 and width 240: the buffer is drawn at -60, the strip from
		// 180 is cleared, and the next page is drawn at 180 with the divider at 180.
		g.drawImage(bufferImage, slideOffset, 0, 0);

		if (mode != SCROLL_MODE) {
			g.setColor(ProfileStore.instance.getTheme().backgroundColor);

			if (slideOffset < 0) {
				g.fillRect(canvas.getWidth() + slideOffset, 0,
						-slideOffset, canvas.getHeight());
			}

			if (slideOffset > 0) {
				g.fillRect(0, 0, slideOffset, canvas.getHeight());
			}

			if (showingNextPage) {
				g.drawImage(secondBufferImage, slideOffset
						+ canvas.getWidth(), 0, 0);
				g.setColor(0x888888);
				g.drawLine(slideOffset + canvas.getWidth(), 0,
						slideOffset + canvas.getWidth(),
						canvas.getHeight());
			}

			if (showingPrevPage) {
				g.drawImage(secondBufferImage,
						slideOffset - canvas.getWidth(), 0, 0);
				g.setColor(0x888888);
				g.drawLine(slideOffset, 0, slideOffset,
						canvas.getHeight());
			}
		}

		if (statusLine.shown) {
			statusLine.refresh();
		}
	}

	/**
	 * The new steps replace any pending ones, and stepIndex points at the last one.
	 */
	private void setScrollSteps(int[] steps) {

		scrollSteps = steps;
		stepIndex = scrollSteps.length - 1;
		runAnimation();
	}

	/**
	 * Moves under 5 px are ignored and longer ones are capped at 30. Example: -8 gives steps 0,
	 * -1, …, -7 with stepIndex 7.
	 */
	private void startFling(int distance) {
		if (Math.abs(distance) < 5) {
			return;
		}

		// fling distance is capped at 30

		if (Math.abs(distance) > 30) {
			distance = 30 * (distance / Math.abs(distance));
		}

		scrollSteps = new int[Math.abs(distance)];

		for (int i = 0; i < Math.abs(distance); i++) {

			scrollSteps[i] = i * (distance / Math.abs(distance));
			stepIndex = i;
		}

		runAnimation();
	}

	/**
	 * Only one animation thread runs at a time; the task clears animationRunning through
	 * clearAnimationRunning.
	 */
	private void runAnimation() {
		if (animationRunning) {
			return;
		}

		scrollPending = true;
		animationRunning = true;

		Thread thread = new Thread(new ScrollAnimationTask(this));
		thread.start();
	}

	/**
	 * Pulls the text back when the page has moved too far. With height 320, a last line ending
	 * above 240 is moved down by the gap, unless that takes the book's first line below the top,
	 * and a first line starting below 80 is moved up to 80.
	 */
	private void ensurePageFilled() {
		if (bufferImage == null) {
			return;
		}

		int gap = canvas.getHeight() - canvas.getHeight() / 4
				- (lastLine.getY() + lastLine.getHeight());
		// The book's first line is never pulled below the top.
		if (firstLine.getAbove() == null) {
			// Example: with firstLine at -15 and a gap of 50, the pull is limited to 15.
			gap = Math.min(gap, -firstLine.getY());
		}
		if (gap > 0) {
			setScrollSteps(Utils.splitIntoSteps(gap));
		}

		// This runs after the gap check and replaces its steps when the first block starts below a
		// quarter of the height.
		if (firstLine.getY() > canvas.getHeight() / 4) {
			setScrollSteps(Utils.splitIntoSteps(canvas.getHeight() / 4
					- firstLine.getY()));
		}
	}

	// =====================================================
	// SCREEN LIFECYCLE
	// =====================================================

	public final void onHide() {
		// Stops any book load still in progress.
		bookReader.stopLoading();
	}

	public final void attach(ReaderCanvas canvas) {
		this.canvas = canvas;
	}

	public final void onShow() {
		Log.log("Loading Book View");

		// Both buffers are created at full canvas size in every mode.
		bufferImage = Image.createImage(canvas.getWidth(),
				canvas.getHeight());
		Log.log("Buffer Image Created");
		bufferGraphics = bufferImage.getGraphics();

		secondBufferImage = Image.createImage(canvas.getWidth(),
				canvas.getHeight());
		Log.log("Second Buffer Image Created");
		secondBufferGraphics = secondBufferImage.getGraphics();

		radialMenu = new RadialMenu(this, canvas.getWidth(),
				canvas.getHeight(), getCanvasGraphics());

		Log.log("Flower menu created");

		statusLine = new BookStatusBar(this, getCanvasGraphics(),
				canvas.getWidth(), canvas.getHeight(),
				false);
		Log.log("Status Line created");

		try {
			Log.log("Loading Book...");

			Log.close();
			loadBookAt(null);

		} catch (Exception e) {
			Log.logError("BookView.show", e);
			close();
			return;
		}

		Log.log("Change mode to " + OptionsHolder.instance.getOptions().viewMode);
		// setMode runs after the load because it recalculates and draws from firstLine.
		setMode(OptionsHolder.instance.getOptions().viewMode);

		if (OptionsHolder.instance.getOptions().showStatusLine
				&& !statusLine.shown) {
			toggleStatusLine();
		}
	}

	// =====================================================
	// GRAPHICS / FLUSH HELPERS
	// =====================================================

	private Graphics getCanvasGraphics() {
		// The canvas hands out graphics for this controller; refresh skips painting when it
		// returns null.
		return canvas.graphicsFor(this);
	}

	public final void repaintRegion(int x, int y, int width, int height) {
		canvas.flushRegion(this, x, y, width, height);
	}

	// =====================================================
	// CLOSING / BOOKMARKS
	// =====================================================

	public final void close() {
		Log.log("Closing Book");

		// The reading place is saved before loading stops, and the host screen is set in finally
		// even if the listener throws.
		saveBookmark(0);
		bookReader.stopLoading();

		try {
			if (closeListener != null) {
				closeListener.perform();
			}
		} catch (Exception e) {
			Log.logError("BookView.closeBook", e);
		} finally {
			Foliant.display.setScreen(host);
		}
	}

	/**
	 * kind 0 keeps the book's reading place (BookmarkRegistry.findPlace); 1 adds a bookmark, one
	 * of the book's items the book menu lists (BookmarkRegistry.getBookmarks).
	 */
	private void saveBookmark(int kind) {
		// Saves the place of the top visible block, tagged with kind.
		ImageInfo page = bookReader.placeOf(this.firstLine);
		page.kind = kind;

		BookmarkRegistry.instance.saveItem(page);
	}

	public final void addBookmark() {
		saveBookmark(1);
	}

	// =====================================================
	// MODE SWITCHING
	// =====================================================

	public final void setMode(int mode) {
		// Recalculates because page modes and scroll mode stop the line walk by different rules.
		this.mode = mode;

		recalculateLinePositions();
		drawPage(bufferGraphics);
		refresh();

		OptionsHolder.instance.getOptions().viewMode = mode;
		OptionsHolder.instance.saveOptions();
	}

	/**
	 * mode is changed directly, not through setMode, so nothing is redrawn or saved to the
	 * options.
	 */
	public final void startAutoScroll() {
		mode = SCROLL_MODE;
		// autoScrolling stays set until the next key, tap or size change clears it.
		autoScrolling = true;

		Thread thread = new Thread(new AutoScrollTask(this));
		thread.start();
	}

	// =====================================================
	// INPUT — KEY
	// =====================================================

	public final void onKey(int gameAction) {
		// UP and DOWN switch to scroll mode and page vertically; LEFT and RIGHT switch to slide
		// mode and turn pages; with the menu open, the arrows move the selection.
		this.autoScrolling = false;

		if (gameAction == Canvas.DOWN) {
			if (radialMenu.opened) {
				radialMenu.selectNext();
				return;
			}

			setMode(SCROLL_MODE);
			pageDown();
			return;
		}

		if (gameAction == Canvas.UP) {
			if (radialMenu.opened) {
				radialMenu.selectPrevious();
				return;
			}

			setMode(SCROLL_MODE);
			pageUp();
			return;
		}

		if (gameAction == Canvas.FIRE) {

			if (radialMenu.opened) {
				try {
					radialMenu.activateSelected();
				} catch (Exception e) {
					Log.logError("BookView.keyPressed", e);
				}
				return;
			}

			MenuBuilder builder = new MenuBuilder(this);
			radialMenu.open(builder.buildMenu(), null,
					canvas.getWidth() / 2,
					canvas.getHeight() / 2);

			// Without pointer events the first item is selected at once, so FIRE can activate it.
			if (!((canvas != null) ? canvas.hasPointerEvents() : false)) {
				radialMenu.selectNext();
			}
			return;
		}

		if (gameAction == Canvas.LEFT) {
			if (radialMenu.opened) {
				radialMenu.selectNext();
				return;
			}

			setMode(SLIDE_MODE);
			turnToPrevPage();
			return;
		}

		if (gameAction == Canvas.RIGHT) {
			if (radialMenu.opened) {
				radialMenu.selectPrevious();
				return;
			}

			setMode(SLIDE_MODE);
			turnToNextPage();
			return;
		}

	}

	/**
	 * Scrolls by the usable height minus 20 px of overlap, such as 320 - 20 - 20 = 280; positive
	 * offsets move the content down to show earlier text.
	 */
	private void pageUp() {
		int[] steps = Utils
				.splitIntoSteps(canvas.getHeight()
						- (statusLine.shown ? statusLine.barHeight : 0) - 20);

		for (int i = steps.length - 1; i >= 0; i--) {
			scrollBy(steps[i]);

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		ensurePageFilled();
	}

	/**
	 * Same distance as pageUp with negated offsets, moving to later text.
	 */
	private void pageDown() {
		int[] steps = Utils
				.splitIntoSteps(canvas.getHeight()
						- (statusLine.shown ? statusLine.barHeight : 0) - 20);

		for (int i = steps.length - 1; i >= 0; i--) {
			scrollBy(-steps[i]);

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		ensurePageFilled();
	}

	private void turnToPrevPage() {
		// The previous page is drawn into the second buffer and made current, then slid in from
		// the left over a full screen width.
		preparePrevPageSlide();

		stepBackPage();
		animateSlide(canvas.getWidth(), 1);
		drawPage(bufferGraphics);
		slideOffset = 0;
		showingNextPage = false;
		showingPrevPage = false;
		refresh();

		saveProgress();
	}

	/**
	 * The next page is drawn into the second buffer and made current, then slid in from the right.
	 */
	private void turnToNextPage() {
		prepareNextPageSlide();

		processNextPage();
		animateSlide(canvas.getWidth(), -1);
		drawPage(bufferGraphics);
		slideOffset = 0;
		showingNextPage = false;
		showingPrevPage = false;
		refresh();

		saveProgress();
	}

	/** Returns the current reading position as a double value. */
	public final double getPosition() {
		// Measured at lastLine, so the value reflects the bottom of the screen.
		return bookReader.progressOf(this.lastLine);
	}

	/** Toggles the status line visibility. */
	public final void toggleStatusLine() {
		if (statusLine.shown) {
			statusLine.slideOut();

			OptionsHolder.instance.getOptions().showStatusLine = false;
			OptionsHolder.instance.saveOptions();
		} else {
			statusLine.slideIn();

			OptionsHolder.instance.getOptions().showStatusLine = true;
			OptionsHolder.instance.saveOptions();
		}

		// Showing or hiding the bar changes the usable height, so the lines are recalculated and
		// the page is redrawn.
		recalculateLinePositions();
		drawPage(bufferGraphics);
		refresh();
	}

	/**
	 * Package accessors for the helper task threads; the clear methods ignore their boolean
	 * argument and always write false.
	 */
	static boolean isLongPressPending(Controller c) {
		return c.longPressPending;
	}

	static RadialMenu getRadialMenu(Controller c) {
		return c.radialMenu;
	}

	static void clearTouchActive(Controller c, boolean v) {
		c.touchActive = false;
	}

	/**
	 * Always writes a bookmark with kind 0, whatever v is.
	 */
	static void savePlace(Controller c, int v) {
		c.saveBookmark(0);
	}

	static boolean isScrollPending(Controller c) {
		return c.scrollPending;
	}

	static Image getBufferImage(Controller c) {
		return c.bufferImage;
	}

	static int getStepIndex(Controller c) {
		return c.stepIndex;
	}

	static int[] getScrollSteps(Controller c) {
		return c.scrollSteps;
	}

	static void setStepIndex(Controller c, int v) {
		c.stepIndex = v;
	}

	/**
	 * Goes through the instance scrollBy, so the same lock is used.
	 */
	static void scrollBy(Controller c, int v) {
		c.scrollBy(v);
	}

	static void ensurePageFilled(Controller c) {
		c.ensurePageFilled();
	}

	static void clearScrollPending(Controller c, boolean v) {
		c.scrollPending = false;
	}

	static void clearAnimationRunning(Controller c, boolean v) {
		c.animationRunning = false;
	}

	static Block getLastLine(Controller c) {
		return c.lastLine;
	}

	static int getCanvasHeight(Controller c) {
		return c.canvas.getHeight();
	}

	static int[] getAutoScrollStep(Controller c) {
		return c.autoScrollStep;
	}

	// =====================================================
	// BOOK LOADING
	// =====================================================

	private void loadBookAt(ImageInfo info) {
		// Any running load is stopped, then a loading screen is drawn straight to the canvas.
		// Example with height 320, a 100 px logo and a 24 px font: the logo is drawn at y 98 and
		// the label at y 198.
		Log.log("Close Book if it was opened");
		bookReader.stopLoading();

		Log.log("Show loading screen");

		Font f = Utils.createFont(Font.FACE_SYSTEM,
				Font.STYLE_ITALIC, 22);

		String txt = "Loading...";

		getCanvasGraphics().setColor(ProfileStore.instance.getTheme().backgroundColor);
		getCanvasGraphics().fillRect(0, 0, canvas.getWidth(),
				canvas.getHeight());

		int labelY = canvas.getHeight() / 2;

		if (loadingLogo != null) {
			int h = canvas.getHeight() - loadingLogo.getHeight()
					- f.getHeight();

			labelY = h / 2;
			getCanvasGraphics().drawImage(loadingLogo,
					(canvas.getWidth() - loadingLogo.getWidth()) / 2,
					labelY, 0);
			labelY += loadingLogo.getHeight();
		}

		getCanvasGraphics().setFont(f);
		getCanvasGraphics().setColor(ProfileStore.instance.getTheme().textStyle.color);

		getCanvasGraphics().drawString(txt,
				(canvas.getWidth() - f.stringWidth(txt)) / 2, labelY,
				0);

		// The loading screen is flushed before openAt, so it is visible while the book
		// loads.
		canvas.flush(this);

		Log.log("Reload book");
		// onShow passes null here.
		bookReader.openAt(info);

		Log.log("Getting first book line");
		firstLine = bookReader.getPageStart();

		Log.log("First Line: " + this.firstLine);

		// Cleared so recalculateLinePositions sets lastLine from the new firstLine.
		lastLine = null;
		recalculateLinePositions();
		drawPage(bufferGraphics);
		refresh();

		ensurePageFilled();
	}
}
