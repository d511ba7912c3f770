/*
 * Builds the light control menu for a StyleSheet only when run and pushes it onto the MenuView, so
 * the same action can sit on an item and make a fresh menu each time it is chosen.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.StyleSheet;

final class ShowLightControlAction implements Action {
    private final MenuView context;
    private final Action next;
    private final StyleSheet profile;
    private ProfileSettingsMenus service;

    ShowLightControlAction(ProfileSettingsMenus service, MenuView context, Action next, StyleSheet profile) {
        this.service = service;
        this.context = context;
        this.next = next;
        this.profile = profile;
    }

    public final void perform() {
        this.context.pushMenu(ProfileSettingsMenus.createLightControlMenu(this.service, this.context, this.next, this.profile));
    }
}
