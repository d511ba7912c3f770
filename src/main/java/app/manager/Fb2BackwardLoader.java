/*
 * Loads, on its own thread, the text that comes before the blocks on show: it lays out about 10000
 * positions ending just before the current first block as a new chain, then links that chain above
 * the old first block.
 */
package app.manager;

import app.popup.Log;
import app.ui.block.Block;

final class Fb2BackwardLoader extends Thread {

    private final int pos;
    private Fb2BookReader reader;

    Fb2BackwardLoader(
            Fb2BookReader reader,
            int pos
    ) {
        super();
        this.reader = reader;
        this.pos = pos;
    }

    public final void run() {
        try {
            // A first block starting at 25000 gives endPos 24999 and startPos 14999.
            reader.endPos = pos - 1;
            if (reader.endPos > Fb2BookReader.getMaxPos(reader)) {
                reader.endPos = Fb2BookReader.getMaxPos(reader);
                Fb2BookReader.setAtEnd(reader, true);
            }
            reader.startPos = reader.endPos - 10000;
            if (reader.startPos < Fb2BookReader.getMinPos(reader)) {
                Fb2BookReader.setAtStart(reader, true);
                reader.startPos = Fb2BookReader.getMinPos(reader);
            }
            Fb2BookReader.getNewBlocks(reader).removeAllElements();
            Block oldFirst = Fb2BookReader.getCurrentBlock(reader);
            // With no current or tail block, prepareBlocks builds a new chain from the whole
            // paragraph at startPos.
            Fb2BookReader.setCurrentBlock(reader, null);
            Fb2BookReader.setTailBlock(reader, null);
            Fb2BookReader.prepareBlocks(reader);
            Fb2BookReader.getLastNewBlock(reader).setBelow(oldFirst);
            oldFirst.setAbove(Fb2BookReader.getLastNewBlock(reader));
            if (OptionsHolder.instance.getOptions().imageMode != 2) {
                Fb2BookReader.getExtractor(reader).start();
            }
        } catch (Exception x) {
            Log.error("FB2BookReader.notifyGetBookItem.backward", x);
        }
        // This sits outside the try, so a failed load still clears the loading flag.
        Fb2BookReader.setLoading(reader, false);
    }
}
