package app.manager;

/**
 * Device-specific screen brightness handler and screen saver disabler
 * 
 */
public abstract class Backlight {   

	/**
	 * Picks the Nokia controller on Nokia devices and the generic one elsewhere.
	 */
	public static Backlight create(int brightness, long idleTimeout) {
		if (app.popup.NokiaSupport.isNokiaDevice()) {
			return new NokiaBacklight(brightness, idleTimeout);
		} else {
			return new GenericBacklight();
		}
	}

	/** 
	 * Set screen brightness to specified level
	 * 
	 * @param level Target brightness
	 */
	public abstract void setLevel(int level);

	/** 
	 * Reset timeout to save the light
	 */
	public abstract void resetIdle ();

	/** 
	 * Set number of minutes to keep light
	 */
	public abstract void setTimeout(long timeoutMins);

}
