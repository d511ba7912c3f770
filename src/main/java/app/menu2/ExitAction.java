/*
 * Quits the application through Foliant.instance.notifyDestroyed; the view given to the
 * constructor is not kept.
 */
package app.menu2;

import model.Action;
import f.Foliant;

final class ExitAction implements Action {
	ExitAction(MenuView view) {
	}

	public final void perform() {
		Foliant.instance.notifyDestroyed();
	}
}
