package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into TAP_VERTICAL_MODE.
 */
final class SetStyleAction implements Action {
    private MenuBuilder controller;

    SetStyleAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).setMode(Controller.TAP_VERTICAL_MODE);
    }
}
