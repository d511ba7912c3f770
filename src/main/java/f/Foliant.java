/*
 * Builds the reader's screen once and fills it in a fixed order. The first startApp creates the
 * ReaderCanvas and shows the splash. It then loads the language, the library and the profiles, and
 * ends on the home menu. Later calls to startApp only make the existing canvas current again. The
 * static fields give other code the MIDlet, the canvas and the backlight.
 */
package f;

import app.manager.Backlight;
import app.manager.BookStore;
import app.manager.OptionsHolder;
import app.manager.ProfileStore;
import app.menu.HomeMenu;
import app.menu2.MenuView;
import app.menu2.ReaderCanvas;
import app.menu2.SplashScreenView;
import lang.I18n;
import model.StyleSheet;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the splash, loads the options, the language, the library and the reading
 * profiles, starts the backlight, then shows the home menu.
 */
public final class Foliant extends MIDlet {
    public static Foliant instance;
    public static ReaderCanvas display;
    public static Backlight backlight;

    public Foliant() {
        instance = this;
    }

    protected final void startApp() {
        // display doubles as the started flag, so a later startApp does not reload the options,
        // the books and the profiles.
        if (display != null) {
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(display);
            return;
        }
        display = new ReaderCanvas(false);
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(display);
        display.setScreen(new SplashScreenView());
        I18n.load(OptionsHolder.instance.getOptions().languageCode);
        BookStore.instance.loadAll();
        ProfileStore.instance.load();
        // The backlight reads its level and timeout from the theme, so ProfileStore.load must run
        // before this line.
        StyleSheet profile = ProfileStore.instance.getTheme();
        backlight = Backlight.create(profile.lightLevel, profile.lightTimeoutMinutes);
        MenuView view = new MenuView();
        display.setScreen(view);
        view.setMenu(new HomeMenu().createHomeMenu(view));
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
