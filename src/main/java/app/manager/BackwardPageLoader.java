package app.manager;

import app.popup.Log;
import app.ui.block.Block;

final class BackwardPageLoader extends Thread {

    private final int pos;
    private BookReader reader;

    BackwardPageLoader(
            BookReader reader,
            int pos
    ) {
        super();
        this.reader = reader;
        this.pos = pos;
    }

    /**
     * Loads the 10000 positions ending just before pos, clamped to the book's bounds, and sets the
     * at-start or at-end flags.
     */
    public final void run() {
        try {
            reader.endPos = pos - 1;
            if (reader.endPos > BookReader.getMaxPos(reader)) {
                reader.endPos = BookReader.getMaxPos(reader);
                BookReader.setAtEnd(reader, true);
            }
            reader.startPos = reader.endPos - 10000;
            if (reader.startPos < BookReader.getMinPos(reader)) {
                BookReader.setAtStart(reader, true);
                reader.startPos = BookReader.getMinPos(reader);
            }
            BookReader.getPendingBlocks(reader).removeAllElements();
            Block item = BookReader.getCurrentBlock(reader);
            BookReader.setCurrentBlock(reader, null);
            BookReader.setPendingBlock(reader, null);
            BookReader.prepareBlocks(reader);
            // Links the newly built block in front of the block that was current, so reading can
            // go backward.
            BookReader.getNewBlock(reader).setParent(item);
            item.setNext(BookReader.getNewBlock(reader));
            if (OptionsHolder.instance.getOptions().imageMode != 2) {
                BookReader.getListener(reader).start();
            }
        } catch (Exception x) {
            Log.error("FB2BookReader.notifyGetBookItem.backward", x);
        }
        // Loading is cleared even when the load fails.
        BookReader.setLoading(reader, false);
    }
}
