/*
 * Contract for laying out a book as blocks: it opens at a stored place, maps blocks to places and
 * to progress, and maps percentages back to positions.
 */
package app.manager;

import app.model.book.ImageInfo;
import app.ui.block.Block;

public interface BookLayout {
    void openAt(
            ImageInfo place
    );

    void onBlockRead(
            Block block
    );


    Block getPageStart();

    void stopLoading();

    ImageInfo placeOf(
            Block block
    );


    double progressOf(
            Block block
    );

    int positionAt(
            double percent
    );


    void setWidth(
            int width
    );
}
