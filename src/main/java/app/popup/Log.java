/*
 * Static logging facade that other classes call for progress and error messages; no method reads
 * its arguments or either field, so nothing is written anywhere.
 */
package app.popup;

// All logging methods are no-ops.
public final class Log {
    /**
     * Neither field is read by any method in this class.
     */
    private static String logFileName = "foliant_debug.txt";
    public static boolean debugEnabled = false;

    public static void open() {
    }

    public static void log(String string) {
    }

    public static void trace() {
    }


    public static void trace(String string) {
    }


    public static void logError(String string, Exception exception) {
    }

    public static void error(String string, Throwable throwable) {
    }

    public static void debug(String string) {
    }

    public static void warn(String string) {
    }

    public static void write(String string) {
    }

    public static void write(String string, Exception exception) {
    }

    public static void close() {
    }

}
