package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into SLIDE_MODE.
 */
final class SetColorAction implements Action {
    private MenuBuilder controller;

    SetColorAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).setMode(Controller.SLIDE_MODE);
    }
}
