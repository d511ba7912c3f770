/*
 * Opens a colour chooser for a StyleSheet: a new ColorMenuBuilder is made on each run and shared
 * with a StoreProfileColorAction, so the colour picked in that menu is what gets saved, and the menu
 * starts from the sheet's current colour.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ShowProfileColorMenuAction implements Action {
    private final MenuView context;
    private final Action next;
    private final StyleSheet profile;

    ShowProfileColorMenuAction(ProfileSettingsMenus service, MenuView context, Action next, StyleSheet profile) {
        this.context = context;
        this.next = next;
        this.profile = profile;
    }

    public final void perform() {
        ColorMenuBuilder holder = new ColorMenuBuilder();
        StoreProfileColorAction action = new StoreProfileColorAction(this, this.profile, holder);
        context.pushMenu(holder.createColorMenu(action, this.next, this.context, this.profile.backgroundColor));
    }
}
