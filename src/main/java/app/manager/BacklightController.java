package app.manager;

import com.nokia.mid.ui.DeviceControl;

import app.popup.Log;

/**
 * Backlight manager - implementation for NOKIA devices
 * 
 */
public final class BacklightController extends Backlight {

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
	protected BacklightController(int brightness, long timeout) {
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
	static int getBrightness(BacklightController lightManager) {
		return lightManager.brightness;
	}

	static int getLevel(BacklightController lightManager) {
		return lightManager.level;
	}

	static void setBrightness(BacklightController lightManager, int newBrightness) {
		lightManager.brightness = newBrightness;
	}

	static void applyLight(BacklightController lightManager) {
		try {
			// The first argument is light number 0, and the current brightness is applied. Errors
			// are logged, not thrown.
			DeviceControl.setLights(0, lightManager.brightness);
		} catch (Exception e) {
			Log.error("LightManager.applyLight", e);
		}
	}

	/**
	 * The boolean argument is ignored; flashing is always cleared.
	 */
	static void stopFlashing(BacklightController lightManager, boolean stopFlashing) {
		lightManager.flashing = false;
	}

	static long getTimeout(BacklightController lightManager) {
		return lightManager.timeout;
	}

	static long getIdleTime(BacklightController lightManager) {
		return lightManager.idleTime;
	}

	static void setIdleTime(BacklightController lightManager, long idleTime) {
		lightManager.idleTime = idleTime;
	}

	/**
	 * The boolean argument is ignored; timerRunning is always cleared.
	 */
	static void stopTimer(BacklightController lightManager, boolean stopTimer) {
		lightManager.timerRunning = false;
	}

}
