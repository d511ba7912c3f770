/*
 * Rebuilds the common settings menu and slides it back in, so a submenu left with this action
 * returns to the settings as they are then.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class BackToCommonSettingsAction implements Action {
    private final MenuView context;
    private final Action next;
    private CommonSettingsMenu service;

    BackToCommonSettingsAction(CommonSettingsMenu service, MenuView context, Action next) {
        this.service = service;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.popMenu(this.service.createCommonSettingsMenu(this.context, this.next));
    }
}
