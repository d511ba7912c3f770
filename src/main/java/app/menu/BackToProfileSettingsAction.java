/*
 * Defers building the profile menu until run, then hands the fresh menu to popMenu; building at
 * run time means the menu reflects the StyleSheet's fields as they are then, not when the action
 * was created.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class BackToProfileSettingsAction implements Action {
    private final MenuView context;
    private final Action next;
    private final StyleSheet profile;
    private ProfileSettingsMenus service;

    BackToProfileSettingsAction(ProfileSettingsMenus service, MenuView context, Action next, StyleSheet profile) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.profile = profile;
    }

    public final void perform() {
        this.context.popMenu(this.service.createProfileSettingsMenu(this.context, this.next, this.profile));
    }
}
