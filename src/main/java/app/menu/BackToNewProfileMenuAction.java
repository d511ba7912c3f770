/*
 * The way back to the new profile menu from the copy menu: builds it again and slides it in.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToNewProfileMenuAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private ProfileSettingsMenus outer;
    
    BackToNewProfileMenuAction(ProfileSettingsMenus outer, MenuView screen, Action callback) {
        this.outer = outer; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(ProfileSettingsMenus.createNewProfileMenu(outer, screen, callback));
    }

}
