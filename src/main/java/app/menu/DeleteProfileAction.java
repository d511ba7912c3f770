/*
 * Deletes the stored profile through ProfileStore.instance.deleteProfile and then runs the callback.
 * It asks for no confirmation itself and keeps nothing from the ShowDeleteProfileAction it is
 * built with.
 */
package app.menu;

import model.Action;
import app.manager.ProfileStore;
import model.StyleSheet;

final class DeleteProfileAction implements Action {

    private final StyleSheet profile;
    private final Action callback;
    
    DeleteProfileAction(ShowDeleteProfileAction outer, StyleSheet profile, Action callback) {
        this.profile = profile; this.callback = callback;
    }

    public final void perform() {
        ProfileStore.instance.deleteProfile(profile);
        callback.perform();
    }

}
