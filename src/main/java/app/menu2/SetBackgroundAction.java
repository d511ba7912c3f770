package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into SCROLL_MODE.
 */
final class SetBackgroundAction implements Action {
    private MenuBuilder controller;

    SetBackgroundAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).setMode(Controller.SCROLL_MODE);
    }
}
