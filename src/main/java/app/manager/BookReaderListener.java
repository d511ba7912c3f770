package app.manager;

import app.model.book.ImageInfo;
import app.ui.block.Block;

/**
 * Callbacks and queries a reader uses to report loaded pages and map blocks to progress and
 * positions.
 */
public interface BookReaderListener {
    void onPageLoaded(
            ImageInfo imageInfo
    );

    void onBookOpened(
            Block item
    );


    Block currentBook();

    void onClosed();

    ImageInfo loadPage(
            Block block
    );


    double progressOf(
            Block block
    );

    int indexOf(
            double current
    );


    void setPosition(
            int position
    );
}
