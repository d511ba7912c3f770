package app.error;

/**
 * A place in a book's text, as a count of characters from its start.
 */
public final class Position {
    private final int offset;

    public Position(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }
}
