/*
 * Checks the program's start and its exit inside the emulator started once for the class. Methods
 * run in name order, so j1 sees the home menu before j2 ends the MIDlet. Dialogs are read from the
 * menu view's private field, and taps are press and release pairs at screen coordinates.
 */
package f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import app.menu2.MenuView;
import app.popup.MessageDialog;
import app.ui.ListMenu;
import lang.I18n;
import model.Button;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J1 start and J2 exit, from the start class on; exit last, as it ends the program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    private static MessageDialog dialog(MenuView view) throws Exception {
        // The field is null while no dialog is open.
        Field f = MenuView.class.getDeclaredField("dialog");
        f.setAccessible(true);
        return (MessageDialog) f.get(view);
    }

    private static void tap(MenuView view, int x, int y) {
        view.onPointerPressed(x, y);
        view.onPointerReleased(x, y);
    }

    private static void tap(MenuView view, Button button) {
        // Taps the centre of the button's rectangle.
        tap(view, button.x + button.getWidth() / 2, button.y + button.getHeight() / 2);
    }

    @Test
    public void j1StartShowsTheHomeMenu() {
        ListMenu home = Emulator.menu();
        assertNotNull("the home menu is shown", home);
        assertEquals(I18n.get("home"), home.getTitle());
        assertEquals(3, home.getCount());
        assertNull("the root menu has no way back", home.getBackAction());
    }

    @Test
    public void j2ExitAsksAndYesEndsTheMidlet() throws Exception {
        MenuView view = Emulator.view();
        ListMenu home = Emulator.menu();
        // the header's back button, at the top right, reads Exit at the root menu
        tap(view, 360 - 85 + 35, 25);
        MessageDialog asked = dialog(view);
        assertNotNull("exit asks first", asked);
        // The secondary button answers No: the dialog closes and the same home menu stays shown.
        tap(view, asked.getSecondaryButton());
        assertNull("No closes the dialog", dialog(view));
        assertSame(home, Emulator.menu());
        // A MIDlet context that is still present means the program has not ended.
        assertNotNull(MIDletBridge.getMIDletContext(Foliant.instance));

        tap(view, 360 - 85 + 35, 25);
        final MenuView menus = view;
        final Button yes = dialog(view).getPrimaryButton();
        // the ended MIDlet's last repaint waits for a display that is gone: tap from a thread
        Thread tapper = new Thread() {
            public void run() {
                tap(menus, yes);
            }
        };
        // As a daemon, the tapper cannot keep the JVM alive if its tap blocks.
        tapper.setDaemon(true);
        tapper.start();
        // Polls for up to 100 × 50 ms, five seconds, for the MIDlet context to go away.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(Foliant.instance) != null; i++) {
            Thread.sleep(50);
        }
        assertNull("Yes ends the MIDlet", MIDletBridge.getMIDletContext(Foliant.instance));
    }
}
