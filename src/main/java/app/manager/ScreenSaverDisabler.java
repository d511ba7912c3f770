package app.manager;

import java.util.Date;

import app.popup.Log;

final class ScreenSaverDisabler implements Runnable {

    private NokiaBacklight owner;

    ScreenSaverDisabler(NokiaBacklight owner) {
        this.owner = owner;
    }

    /**
     * Keeps the backlight on every 4 seconds until the accumulated idle time reaches the timeout,
     * then stops the timer and resets idle time to 0. A negative timeout (permanent) never runs
     * out.
     */
    public final void run() {
        while (NokiaBacklight.getTimeout(owner) < 0 || NokiaBacklight.getTimeout(owner) > NokiaBacklight.getIdleTime(owner)) {
            long time = new Date().getTime();
            
            try {
                NokiaBacklight.applyLight(owner);
                Thread.sleep(4000);
            } catch (Exception ex) {
                Log.error("LightManager.disableScreenSaver", ex);
            }
            
            // Adds the real elapsed time, including the sleep, to the idle total.
            NokiaBacklight.setIdleTime(owner, NokiaBacklight.getIdleTime(owner) + (new Date().getTime() - time));
        }
        NokiaBacklight.stopTimer(owner, false);
        NokiaBacklight.setIdleTime(owner, 0L);
    }
}
