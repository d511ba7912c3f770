/*
 * Runs back() on the screen captured at construction. The HomeMenu argument is not stored.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class CloseDialogAction implements Action {

    private final MenuView screen;

    CloseDialogAction(HomeMenu outer, MenuView screen) {
        this.screen = screen;
    }

    public final void perform() {
        screen.back();
    }

}
