/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * Only the member this project calls: the backlight level it is given is kept, as a device would.
 */
package com.nokia.mid.ui;

public final class DeviceControl {
    private static int level = 100;

    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
        DeviceControl.level = level;
    }

    public static int getLights() {
        return level;
    }
}
