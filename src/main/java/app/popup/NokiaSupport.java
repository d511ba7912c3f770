package app.popup;

public final class NokiaSupport {

    /**
     * null means not yet detected; Boolean rather than boolean gives the cache that third state.
     */
    private static Boolean nokiaUiCache = null;
    private static Boolean nokiaDeviceCache = null;

    /**
     * Checks if the current device supports Nokia UI.
     * In case of any problem, returns false.
     * Also caches the result.
     *
     * @return true if the UI is supported
     */
    public static boolean isNokiaUiSupported() {
        if (nokiaUiCache == null) {
            Log.log("Detecting freeHeight font support");
            // Set to false before probing, so a missing property or a failed probe caches false
            // and is never retried.
            nokiaUiCache = new Boolean(false);
            // check Nokia UI support
            try {
                    String uiVersion = System.getProperty("com.nokia.mid.ui.version");
                    if (uiVersion != null) {
                        // A non-numeric version string throws NumberFormatException, which the
                        // catch below absorbs, leaving false.
                        double version = Double.valueOf(uiVersion).doubleValue();
                        if (version >= 1.2) {
                            nokiaUiCache = new Boolean(true);
                        }
                    }
            } catch (Exception e) {
                Log.logError("SpecificAPISupport.isNokiaUISupport", e);
            }
        }
        return nokiaUiCache.booleanValue();
    }

    /**
     * @return true if the application runs in Nokia device, false otherwise
     */
    public static boolean isNokiaDevice() {
        if (nokiaDeviceCache == null) {
            Log.log("Detecting is nokia device");
            nokiaDeviceCache = new Boolean(false);
            try {
                String platform = System.getProperty("microedition.platform");
                // If the property is absent, platform is null and the NullPointerException is
                // caught below, giving false.
                if (platform.toLowerCase().indexOf("nokia") >= 0) { // known Nokia device
                    nokiaDeviceCache = new Boolean(true);
                }
            } catch (Exception e) {
                Log.logError("isNokiaDevice", e);
            }
        }
        return nokiaDeviceCache.booleanValue();
    }
}
