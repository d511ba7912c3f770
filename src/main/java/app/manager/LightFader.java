package app.manager;

import app.popup.Log;

final class LightFader implements Runnable {

    private BacklightController owner;

    LightFader(BacklightController owner) {
        this.owner = owner;
    }

    /**
     * Steps brightness by 1 toward the target level every 10 ms, applying each step, then stops
     * flashing.
     */
    public final void run() {
        while (BacklightController.getBrightness(owner) != BacklightController.getLevel(owner)) {
            if (BacklightController.getLevel(owner) > BacklightController.getBrightness(owner)) {
                BacklightController.setBrightness(owner, BacklightController.getBrightness(owner) + 1);
            }
            if (BacklightController.getLevel(owner) < BacklightController.getBrightness(owner)) {
                BacklightController.setBrightness(owner, BacklightController.getBrightness(owner) - 1);
            }
            BacklightController.applyLight(owner);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Log.error("LightManager.setLight", e);
            }
        }
        BacklightController.stopFlashing(owner, false);
    }
}
