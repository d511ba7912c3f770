/*
 * Pushes the book settings menu: the reading profiles listed by ProfileSettingsMenus.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;

final class OpenProfileListAction implements Action {
    private final MenuView context;
    private final Action next;

    OpenProfileListAction(MainSettingsMenu service, MenuView context, Action next) {
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        this.context.pushMenu(new ProfileSettingsMenus().createProfileListMenu(this.context, this.next));
    }
}
