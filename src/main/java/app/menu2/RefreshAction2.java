package app.menu2;

import model.Action;

/**
 * This action calls toggleStatusLine on the controller that MenuBuilder hands over.
 */
final class RefreshAction2 implements Action {
    private MenuBuilder controller;

    RefreshAction2(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).toggleStatusLine();
    }
}
