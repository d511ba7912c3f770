/*
 * Copies the colour held by a ColorMenuBuilder into a StyleSheet and saves the sheet; getColor is
 * read at run time, so it records whatever was chosen by then.
 */
package app.menu;

import model.Action;
import model.StyleSheet;
import app.manager.ProfileStore;

final class StoreProfileColorAction implements Action {
    private final StyleSheet profile;
    private final ColorMenuBuilder holder;

    StoreProfileColorAction(ShowProfileColorMenuAction owner, StyleSheet profile, ColorMenuBuilder holder) {
        this.profile = profile;
        this.holder = holder;
    }

    public final void perform() {
        this.profile.backgroundColor = this.holder.getColor();
        ProfileStore.instance.saveProfile(this.profile);
    }
}
