package app.manager;

/**
 * Backlight manager - implementation for phones without a light API: the phone keeps its own
 * light, nothing is driven
 * 
 */
public final class GenericBacklight extends Backlight {

	public final void setLevel(int level) {
	}

	public final void resetIdle() {
	}

	public final void setTimeout(long timeoutMins) {
	}

}
