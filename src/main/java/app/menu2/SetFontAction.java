package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into TAP_HORIZONTAL_MODE.
 */
final class SetFontAction implements Action {
    private MenuBuilder controller;

    SetFontAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).setMode(Controller.TAP_HORIZONTAL_MODE);
    }
}
