package app.menu2;

import model.Action;

/**
 * This action calls toggleStatusLine on the controller that MenuBuilder hands over.
 */
final class ToggleStatusLineAction implements Action {
    private MenuBuilder menuBuilder;

    ToggleStatusLineAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).toggleStatusLine();
    }
}
