/*
 * Pairs a value with a long time value; both are fixed at construction and only read afterwards.
 */
package app.manager;

final class TimedEntry {
    private Object value;
    private long time;

    public final Object getValue() {
        return value;
    }

    public final long getTime() {
        return time;
    }

    public TimedEntry(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
