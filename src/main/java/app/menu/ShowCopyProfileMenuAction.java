/*
 * Opens the list of profiles to copy.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowCopyProfileMenuAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private ProfileSettingsMenus outer;
    
    ShowCopyProfileMenuAction(ProfileSettingsMenus outer, MenuView screen, Action callback) {
        this.outer = outer; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        // Each run builds a new copy menu through the static factory, passing outer, screen and
        // callback, and pushes it over the current menu rather than replacing it.
        screen.pushMenu(ProfileSettingsMenus.createCopyProfileMenu(outer, screen, callback));
    }

}
