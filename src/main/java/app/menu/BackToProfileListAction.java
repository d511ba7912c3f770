/*
 * The way back to the profile list: builds it again, so it shows the profiles as they are now,
 * and slides it in.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToProfileListAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private ProfileSettingsMenus outer;
    
    BackToProfileListAction(ProfileSettingsMenus outer, MenuView screen, Action callback) {
        this.outer = outer; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        screen.popMenu(outer.createProfileListMenu(screen, callback));
    }

}
