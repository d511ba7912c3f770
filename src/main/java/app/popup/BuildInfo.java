package app.popup;

/**
 * Holds information about the build.
 */
public final class BuildInfo {

    // Build channel name
    public static final String buildChannel = "beta";

}
