/*
 * Draws the library menu from a new LibraryMenu on the stored screen and passes the callback on.
 * The HomeMenu argument is not kept.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowLibraryMenuAction implements Action {

    private final MenuView screen;
    private final Action callback;
    
    ShowLibraryMenuAction(HomeMenu outer, MenuView screen, Action callback) {
        this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.pushMenu(new LibraryMenu().createLibraryMenu(screen, callback));
    }

}
