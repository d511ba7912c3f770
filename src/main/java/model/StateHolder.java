package model;

/**
 * Holds two callbacks and an integer state. The state starts at 0 and its meaning is set by
 * callers.
 */
public final class StateHolder {
    private Action primary;
    private Action secondary;
    private int state = 0;

    public final Action getSecondary() {
        return this.secondary;
    }

    public final void setSecondary(Action action) {
        this.secondary = action;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final Action getPrimary() {
        return this.primary;
    }

    public final void setPrimary(Action action) {
        this.primary = action;
    }
}
