/*
 * The activate entry of a profile's options: makes the profile the active one (the reader and
 * the backlight follow it) and runs the callback.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class DeleteProfileAction implements Action {

    private final StyleSheet style;
    private final Action callback;
    
    DeleteProfileAction(ProfileSettingsMenus outer, StyleSheet style, Action callback) {
        this.style = style; this.callback = callback;
    }

    public final void perform() {
        ProfileStore.instance.setActiveProfile(style);
        callback.perform();
    }

}
