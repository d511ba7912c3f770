package app.manager;

import java.util.Vector;

import f.Foliant;
import app.model.book.Book;
import app.model.book.ImageInfo;
import app.ui.block.Block;
import app.ui.block.EmptyBlock;
import app.ui.block.TextLine;

/**
 * What the FB2 and the TXT reader share: a chain of blocks laid out around a place, some
 * thousands of positions at a time, loaded further before and after in the background while the
 * lines are read. Each block holds {first position, position after its text} as its data.
 */
abstract class LineReader implements BookLayout {

	/** The window the next load lays out. */
	int startPos;
	int endPos;

	Book book;
	int width;

	/** The first position. */
	int minPos = 0;
	/** Positions in the book, counted on the first load; -1 until then. */
	int maxPos = -1;

	boolean atStart;
	boolean atEnd;
	boolean loading;
	/** The running load is a backward one, which must end right before the first block. */
	boolean backward;
	Thread loader;

	/**
	 * Outside a load the first block of the chain; during a forward load of the FB2 reader the
	 * block the new ones are linked after, null for a new chain.
	 */
	Block currentBlock;
	/** The block the next new one is linked after. */
	Block tailBlock;
	Block lastBlock;
	/** The block the page starts with after openAt. */
	Block shownBlock;

	/** The place openAt(null) opens at: the last one given or handed out. */
	ImageInfo place;

	/** Opens at the given place; null opens at the book's stored place, or at the start. */
	LineReader(Book book, ImageInfo place) {
		this.book = book;
		this.place = place != null ? place : BookmarkRegistry.instance.findPlace(book);
		this.width = Foliant.display != null ? Foliant.display.getWidth() : 240;
	}

	// =====================================================
	// BookLayout
	// =====================================================

	/**
	 * Lays the book out around the place: its position when set, else its percent as a
	 * percent; null keeps the current place.
	 */
	public final void openAt(ImageInfo info) {
		if (info == null) {
			info = place;
		}
		place = info;
		shownBlock = null;
		// a load still running in the background ends first
		stopLoading();
		load(info);
		if (shownBlock != null && !atStart) {
			// the text before the place too, so that a page at the end is whole
			loading = true;
			backwardLoader().run();
		}
		if (shownBlock == null) {
			// nothing to show: an empty line, so the view still has a first line
			shownBlock = new EmptyBlock(this, width);
			currentBlock = shownBlock;
			lastBlock = shownBlock;
			atStart = true;
			atEnd = true;
		}
	}

	/**
	 * Every block read through a link comes here: reading within 5000 positions of the last
	 * block loads the text after it, within 5000 of the first one the text before it, in the
	 * background, so it is there before the reader gets to it.
	 */
	public final void onBlockRead(Block block) {
		if (block == null || block.getRange() == null) {
			return;
		}
		int[] data = (int[]) block.getRange();
		synchronized (this) {
			if (loading) {
				return;
			}
			if (!atEnd && data[1] >= ((int[]) lastBlock.getRange())[1] - 5000) {
				loader = forwardLoader();
			} else if (!atStart && data[0] <= ((int[]) currentBlock.getRange())[0] + 5000) {
				loader = backwardLoader();
			} else {
				return;
			}
			loading = true;
		}
		loader.start();
	}

	public final Block getPageStart() {
		return shownBlock;
	}

	/** Waits for a running load to end. */
	public void stopLoading() {
		Thread running = loader;
		if (running != null) {
			try {
				running.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The place of a block: its position, its percent, its text as the
	 * name, the book's id. It becomes the current place.
	 */
	public final ImageInfo placeOf(Block block) {
		ImageInfo info = new ImageInfo();
		if (block != null && block.getRange() != null) {
			info.position = "" + ((int[]) block.getRange())[0];
			info.percent = progressOf(block);
			if (block instanceof TextLine) {
				info.name = ((TextLine) block).getText();
			}
		} else if (place != null) {
			info.position = place.position;
			info.percent = place.percent;
			info.name = place.name;
		}
		info.bookId = book.getId();
		place = info;
		return info;
	}

	/** Percent of the book before the block; 100 for the book's last block. */
	public final double progressOf(Block block) {
		if (block == null || block.getRange() == null || maxPos <= 0) {
			return 0;
		}
		if (block == lastBlock && atEnd && !loading) {
			return 100;
		}
		return ((int[]) block.getRange())[0] * 100.0 / maxPos;
	}

	/** The position at a percent of the book. */
	public final int positionAt(double percent) {
		return (int) (percent * maxPos / 100 + 0.5);
	}

	/** The screen width the next load lays the lines out to. */
	public final void setWidth(int width) {
		this.width = width;
	}

	// =====================================================
	// FOR THE READERS AND THE LOADERS
	// =====================================================

	/**
	 * Lays the book out from the place on, after any load has ended, and sets the block the page
	 * starts with; a failure is logged and leaves it unset.
	 */
	abstract void load(ImageInfo info);

	/** A load of the text after the last block, not started yet. */
	abstract Thread forwardLoader();

	/** A load of the text before the first block, not started yet. */
	abstract Thread backwardLoader();

	/**
	 * The position a place names, within the book: its position when set, else its percent as a
	 * percent; the start for none.
	 */
	final int positionOf(ImageInfo info) {
		int at = 0;
		if (info != null) {
			at = info.position != null && info.position.length() > 0 ? Integer.parseInt(info.position) : positionAt(info.percent);
		}
		return Math.max(minPos, Math.min(at, maxPos - 1));
	}

	/** The page starts with the last of the blocks that begins at or before the position. */
	final void show(Vector blocks, int at) {
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.elementAt(i);
			if (i == 0 || ((int[]) block.getRange())[0] <= at) {
				shownBlock = block;
			}
		}
	}

	static void setLoading(LineReader reader, boolean value) {
		reader.loading = value;
	}
}
