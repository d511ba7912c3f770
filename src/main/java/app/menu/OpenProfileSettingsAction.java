/*
 * Pushes the book settings menu: the reading profiles listed by ProfileSettingsMenus.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class OpenProfileSettingsAction implements Action {
    private final MenuView context;
    private final Action next;

    OpenProfileSettingsAction(MainSettingsMenu service, MenuView context, Action next) {
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.pushMenu(new ProfileSettingsMenus().createSettingsMenu(this.context, this.next));
    }
}
