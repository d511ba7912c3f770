/*
 * Runs back() on the screen captured at construction. The HomeMenu argument is not stored.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ConfirmExitAction implements Action {

    private final MenuView screen;

    ConfirmExitAction(HomeMenu outer, MenuView screen) {
        this.screen = screen;
    }

    public final void perform() {
        screen.back();
    }

}
