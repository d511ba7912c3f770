package app.menu2;

import model.Action;

/**
 * This action calls close on the controller that MenuBuilder hands over.
 */
final class ClearAction implements Action {
    private MenuBuilder controller;

    ClearAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).close();
    }
}
