package app.manager;

import app.popup.Log;

final class ForwardPageLoader extends Thread {
    private BookReader reader;
    private final int pos;

    ForwardPageLoader(
            BookReader reader,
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
            reader.startPos = pos + BookReader.getLastBlock(reader).getMinWidth();
            if (reader.startPos <= BookReader.getMinPos(reader)) {
                BookReader.setAtStart(reader, true);
                reader.startPos = BookReader.getMinPos(reader);
            }
            reader.endPos = reader.startPos + 10000;
            if (reader.endPos >= BookReader.getMaxPos(reader)) {
                reader.endPos = BookReader.getMaxPos(reader);
                BookReader.setAtEnd(reader, true);
            }
            BookReader.getPendingBlocks(reader).removeAllElements();
            BookReader.setCurrentBlock(reader, BookReader.getLastBlock(reader));
            BookReader.prepareBlocks(reader);
            BookReader.setLastBlock(reader, BookReader.getNewBlock(reader));
            // Listener is not notified when imageMode is 2.
            if (OptionsHolder.instance.getOptions().imageMode != 2) {
                BookReader.getListener(reader).start();
            }
        } catch (Exception x) {
            Log.error("FB2BookReader.notifyGetBookItem.forward", x);
        }
        BookReader.setLoading(reader, false);
    }
}
