package app.ui;

import app.menu2.MenuView;
import model.Action;

/**
 * Leaves a SelectList's choices menu without a pick.
 */
final class SelectListBackAction implements Action {
    private final MenuView view;
    private final ListMenu parent;

    SelectListBackAction(MenuView view, ListMenu parent) {
        this.view = view;
        this.parent = parent;
    }

    public final void perform() {
        view.popMenu(parent);
    }
}
