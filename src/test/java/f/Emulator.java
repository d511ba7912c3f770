package f;

import java.io.File;
import java.lang.reflect.Field;

import app.menu2.MenuView;
import app.menu2.ReaderCanvas;
import app.menu2.ScreenListener;
import app.ui.ListMenu;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts MicroEmulator headless once per test JVM with the start class on a 360x640 touch screen,
 * RMS in memory and the JSR-75 file system under a fresh user.home; after that lcdui, RMS and files work in the test
 * thread.
 */
public final class Emulator {
    private static File home;

    private Emulator() {
    }

    public static synchronized void start() {
        if (home != null) {
            return;
        }
        try {
            home = File.createTempFile("reader", "home");
            home.delete();
            new File(home, ".microemulator/filesystem/c").mkdirs();
            new File(home, ".microemulator/filesystem/e").mkdirs();
            System.setProperty("user.home", home.getPath());
            System.setProperty("java.awt.headless", "true");
            final DisplayComponent component = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final FontManager fonts = new J2SEFontManager();
            final DeviceDisplay[] display = new DeviceDisplay[1];
            EmulatorContext context = new EmulatorContext() {
                public DisplayComponent getDisplayComponent() { return component; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display[0]; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            };
            display[0] = new J2SEDeviceDisplay(context);
            Common emulator = new Common(context);
            emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory",
                    "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
                    Foliant.class.getName()})), new DeviceEntry("Resizable device", null,
                    "org/microemu/device/resizable/device.xml", true, false), J2SEDevice.class);
            // a touch phone of 360x640, as the menus are laid out for
            J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
            screen.setDisplayRectangle(new Rectangle(0, 0, 360, 640));
            screen.setDisplayPaintable(new Rectangle(0, 0, 360, 640));
            emulator.initMIDlet(true);
            for (int i = 0; i < 200 && menu() == null; i++) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The folder of drive c:, seen by the program as file:///c/. */
    public static File root() {
        return new File(home, ".microemulator/filesystem/c");
    }

    /** The screen the canvas shows now. */
    public static ScreenListener screen() {
        try {
            Field f = ReaderCanvas.class.getDeclaredField("screen");
            f.setAccessible(true);
            return Foliant.display == null ? null : (ScreenListener) f.get(Foliant.display);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The menu the menu screen shows now, or null while another screen is up. */
    public static ListMenu menu() {
        try {
            Field f = MenuView.class.getDeclaredField("menu");
            f.setAccessible(true);
            return screen() instanceof MenuView ? (ListMenu) f.get(screen()) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The menu screen, as the start class set it up. */
    public static MenuView view() {
        return (MenuView) screen();
    }
}
