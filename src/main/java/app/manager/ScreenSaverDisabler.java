package app.manager;

import java.util.Date;

import app.popup.Log;

final class ScreenSaverDisabler implements Runnable {

    private BacklightController owner;

    ScreenSaverDisabler(BacklightController owner) {
        this.owner = owner;
    }

    /**
     * Keeps the backlight on every 4 seconds until the accumulated idle time reaches the timeout,
     * then stops the timer and resets idle time to 0. A negative timeout (permanent) never runs
     * out.
     */
    public final void run() {
        while (BacklightController.getTimeout(owner) < 0 || BacklightController.getTimeout(owner) > BacklightController.getIdleTime(owner)) {
            long time = new Date().getTime();
            
            try {
                BacklightController.applyLight(owner);
                Thread.sleep(4000);
            } catch (Exception ex) {
                Log.error("LightManager.disableScreenSaver", ex);
            }
            
            // Adds the real elapsed time, including the sleep, to the idle total.
            BacklightController.setIdleTime(owner, BacklightController.getIdleTime(owner) + (new Date().getTime() - time));
        }
        BacklightController.stopTimer(owner, false);
        BacklightController.setIdleTime(owner, 0L);
    }
}
