/*
 * Pushes the common settings menu (the language list) built by a new CommonSettingsMenu.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class OpenCommonSettingsAction implements Action {
    private final MenuView context;
    private final Action next;

    OpenCommonSettingsAction(MainSettingsMenu service, MenuView context, Action next) {
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.pushMenu(new CommonSettingsMenu().createCommonSettingsMenu(this.context, this.next));
    }
}
