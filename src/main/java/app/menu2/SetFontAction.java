package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into FONT mode.
 */
final class SetFontAction implements Action {
    private MenuBuilder controller;

    SetFontAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).setMode(Controller.FONT);
    }
}
