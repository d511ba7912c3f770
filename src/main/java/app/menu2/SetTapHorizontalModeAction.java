package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into TAP_HORIZONTAL_MODE.
 */
final class SetTapHorizontalModeAction implements Action {
    private MenuBuilder menuBuilder;

    SetTapHorizontalModeAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).setMode(Controller.TAP_HORIZONTAL_MODE);
    }
}
