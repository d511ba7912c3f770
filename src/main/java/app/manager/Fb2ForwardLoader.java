/*
 * Extends the FB2 reader's loaded text forward on a background thread. It works out a window of up
 * to 10000 positions, clamped to the book's bounds, and lays out new blocks after the last one. It
 * then makes the last new block the chain's end and starts image extraction unless imageMode is 2.
 */
package app.manager;

import app.popup.Log;

final class Fb2ForwardLoader extends Thread {
    private Fb2BookReader reader;
    private final int pos;

    Fb2ForwardLoader(
            Fb2BookReader reader,
            int pos
    ) {
        super();
        this.reader = reader;
        this.pos = pos;
    }

    /**
     * Loads 10000 positions starting after the last block, clamped to the bounds, and makes the
     * new block the last one.
     */
    public final void run() {
        try {
            reader.startPos = pos + Fb2BookReader.getLastBlock(reader).getCharCountWithSpace();
            if (reader.startPos <= Fb2BookReader.getMinPos(reader)) {
                Fb2BookReader.setAtStart(reader, true);
                reader.startPos = Fb2BookReader.getMinPos(reader);
            }
            // For example, pos 20000 and a last block of 3000 characters give startPos 23000 and
            // endPos 33000, unless maxPos is lower.
            reader.endPos = reader.startPos + 10000;
            if (reader.endPos >= Fb2BookReader.getMaxPos(reader)) {
                reader.endPos = Fb2BookReader.getMaxPos(reader);
                Fb2BookReader.setAtEnd(reader, true);
            }
            Fb2BookReader.getNewBlocks(reader).removeAllElements();
            // During this load, currentBlock is the block the new ones are linked after, so it
            // must point at the old last block before prepareBlocks runs.
            Fb2BookReader.setCurrentBlock(reader, Fb2BookReader.getLastBlock(reader));
            Fb2BookReader.prepareBlocks(reader);
            Fb2BookReader.setLastBlock(reader, Fb2BookReader.getLastNewBlock(reader));
            // The image extractor is not started when imageMode is 2.
            if (OptionsHolder.instance.getOptions().imageMode != 2) {
                Fb2BookReader.getExtractor(reader).start();
            }
        } catch (Exception x) {
            Log.error("FB2BookReader.notifyGetBookItem.forward", x);
        }
        // This sits outside the try, so the flag is cleared even after a logged failure, and
        // onBlockRead can start another load.
        Fb2BookReader.setLoading(reader, false);
    }
}
