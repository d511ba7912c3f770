/*
 * Steps the owner's brightness by one toward its target level every 10 ms and applies each step,
 * then calls stopFlashing(owner, false) once the two match. It works only through NokiaBacklight's
 * static accessors on the given owner.
 */
package app.manager;

import app.popup.Log;

final class LightFader implements Runnable {

    private NokiaBacklight owner;

    LightFader(NokiaBacklight owner) {
        this.owner = owner;
    }

    public final void run() {
        // Both values are read again on each pass, so a target changed mid-fade is followed from
        // the current brightness.
        while (NokiaBacklight.getBrightness(owner) != NokiaBacklight.getLevel(owner)) {
            if (NokiaBacklight.getLevel(owner) > NokiaBacklight.getBrightness(owner)) {
                NokiaBacklight.setBrightness(owner, NokiaBacklight.getBrightness(owner) + 1);
            }
            if (NokiaBacklight.getLevel(owner) < NokiaBacklight.getBrightness(owner)) {
                NokiaBacklight.setBrightness(owner, NokiaBacklight.getBrightness(owner) - 1);
            }
            NokiaBacklight.applyLight(owner);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Log.error("LightManager.setLight", e);
            }
        }
        NokiaBacklight.stopFlashing(owner, false);
    }
}
