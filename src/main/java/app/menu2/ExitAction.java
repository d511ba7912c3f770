package app.menu2;

import model.Action;
import f.Foliant;

import javax.microedition.midlet.MIDlet;

/**
 * Ends the application; the view argument is not used.
 */
final class ExitAction implements Action {
	ExitAction(MenuView view) {
	}

	public final void perform() {
		MIDlet midlet = (MIDlet) Foliant.instance;
		midlet.notifyDestroyed();
	}
}
