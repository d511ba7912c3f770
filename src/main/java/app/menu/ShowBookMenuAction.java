/*
 * Rebuilds the common settings menu and slides it back in, so a submenu left with this action
 * returns to the settings as they are then.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class ShowBookMenuAction implements Action {
    private final MenuView context;
    private final Action next;
    private SettingsMenuFactory service;

    ShowBookMenuAction(SettingsMenuFactory service, MenuView context, Action next) {
        this.service = service;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.popMenu(this.service.createSettingsMenu(this.context, this.next));
    }
}
