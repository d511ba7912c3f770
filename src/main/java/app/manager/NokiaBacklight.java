package app.manager;

import com.nokia.mid.ui.DeviceControl;

import app.popup.Log;

/**
 * Backlight manager - implementation for NOKIA devices
 * 
 */
public final class NokiaBacklight extends Backlight {

	/** 
	 * Current screen brightness level 
	 */
	private int brightness			= 80;

	/** 
	 * Time in milliseconds
	 */
	private long timeout			= 300000; // 5 minutes

	/** 
	 * New brightness value to be set
	 */
	private int level;

	/** 
	 * Flag is light is flashing now
	 */
	private boolean flashing		= false;

	/** 
	 * Flag screensaver/timer is working now
	 */
	private boolean timerRunning	= false;

	/** 
	 * Time in milliseconds from last key event
	 */
	private long idleTime			= 0;

	/**
	 * The idle timer starts at construction, so the screensaver thread runs from the start. The
	 * timeout is given in minutes, as setTimeout takes it.
	 */
	protected NokiaBacklight(int brightness, long timeout) {
		this.brightness = brightness;
		setTimeout(timeout);
		startTimer();
	}

	public final void setTimeout(long timeoutMinutes) {
		// Converts minutes to milliseconds; for example, 5 gives 300000.
		this.timeout = timeoutMinutes * 60 * 1000;
	}

	/**
	 * Only one fader thread runs at a time; a new level set while it runs just updates the target
	 * it reads.
	 */
	public final void setLevel(int newLevel) {
		this.level = newLevel;
		if (!flashing) {
			flashing = true;
			new Thread(new LightFader(this)).start();
		}
	}

	/** 
	 * Reset last user activity time to current 
	 */
	public final void resetIdle() {
		idleTime = 0;
		startTimer();
	}

	/** 
	 * Start screensaver thread, which will decrease brightness if user is idle
	 */
	private void startTimer() {
		// Guards against starting a second screensaver thread; stopTimer clears the flag.
		if (!timerRunning) {
			timerRunning = true;
			new Thread(new ScreenSaverDisabler(this)).start();
		}
	}

	/**
	 * The static accessors below let the fader and screensaver classes in this package read and
	 * change private state.
	 */
	static int getBrightness(NokiaBacklight backlight) {
		return backlight.brightness;
	}

	static int getLevel(NokiaBacklight backlight) {
		return backlight.level;
	}

	static void setBrightness(NokiaBacklight backlight, int newBrightness) {
		backlight.brightness = newBrightness;
	}

	static void applyLight(NokiaBacklight backlight) {
		try {
			// The first argument is light number 0, and the current brightness is applied. Errors
			// are logged, not thrown.
			DeviceControl.setLights(0, backlight.brightness);
		} catch (Exception e) {
			Log.error("LightManager.applyLight", e);
		}
	}

	/**
	 * The boolean argument is ignored; flashing is always cleared.
	 */
	static void stopFlashing(NokiaBacklight backlight, boolean stopFlashing) {
		backlight.flashing = false;
	}

	static long getTimeout(NokiaBacklight backlight) {
		return backlight.timeout;
	}

	static long getIdleTime(NokiaBacklight backlight) {
		return backlight.idleTime;
	}

	static void setIdleTime(NokiaBacklight backlight, long idleTime) {
		backlight.idleTime = idleTime;
	}

	/**
	 * The boolean argument is ignored; timerRunning is always cleared.
	 */
	static void stopTimer(NokiaBacklight backlight, boolean stopTimer) {
		backlight.timerRunning = false;
	}

}
