/*
 * The way back to the home menu: pops to a home menu built anew by the stored HomeMenu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToHomeMenuAction implements Action {

    private HomeMenu outer;
    private final MenuView screen;

    BackToHomeMenuAction(HomeMenu outer, MenuView screen) {
        this.outer = outer; this.screen = screen;
    }

    public final void perform() {
        screen.popMenu(outer.createHomeMenu(screen));
    }

}
