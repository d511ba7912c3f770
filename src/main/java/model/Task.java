/*
 * Holds a job action, an error handler action and an integer state, each read and written only
 * through its own getter and setter; the state starts at 0.
 */
package model;

public final class Task {
    private Action job;
    private Action errorHandler;
    private int state = 0;

    public final Action getErrorHandler() {
        return this.errorHandler;
    }

    public final void setErrorHandler(Action action) {
        this.errorHandler = action;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final Action getJob() {
        return this.job;
    }

    public final void setJob(Action action) {
        this.job = action;
    }
}
