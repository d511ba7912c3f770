/*
 * Builds the settings menu again and slides it back in; the way back from both of its submenus.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowMainSettingsAction implements Action {
    private final MenuView context;
    private final Action next;
    private MainSettingsMenu service;

    ShowMainSettingsAction(MainSettingsMenu service, MenuView context, Action next) {
        this.service = service;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.popMenu(this.service.createMainSettings(this.context, this.next));
    }
}
