/*
 * Opens the menu for a new profile, or, once there are MAX_PROFILES profiles, only a message
 * that no more can be made.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.manager.ProfileStore;

final class ShowNewProfileMenuAction implements Action {

    /** At most this many profiles, one per picture */
    static final int MAX_PROFILES = 9;

    private final MenuView screen;
    private final Action callback;
    private ProfileSettingsMenus outer;
    
    ShowNewProfileMenuAction(ProfileSettingsMenus outer, MenuView screen, Action callback) {
        this.outer = outer; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        if (ProfileStore.instance.getProfiles().size() >= MAX_PROFILES) {
            ProfileSettingsMenus.showProfileLimitDialog(outer, screen);
        } else {
            screen.pushMenu(ProfileSettingsMenus.createNewProfileMenu(outer, screen, callback));
        }
    }

}
