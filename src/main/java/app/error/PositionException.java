/*
 * Checked exception whose message can carry a position offset and a cause. When a cause is given,
 * printStackTrace shows this message and then the cause's own trace.
 */
package app.error;

final public class PositionException extends Exception {
    private Throwable cause;

    public PositionException(String message) {
        super(message);
    }


    public PositionException(
            String message,
            Position position,
            Throwable cause

    ) {
        // With message "Bad tag", an offset of 12 and no cause, the text is "Bad tag (position:12)
        // ".
        super((message != null ? message + " " : "")
                + (position == null ? "" : "(position:" + position.getOffset() + ") ")
                + (cause == null ? "" : "caused by: " + cause)
        );
        this.cause = cause;
    }

    public final void printStackTrace() {
        if (this.cause == null) {
            super.printStackTrace();
        } else
            synchronized (System.err) {
                System.err.println(super.getMessage() + "; nested exception is:");
                this.cause.printStackTrace();
            }
    }

}
