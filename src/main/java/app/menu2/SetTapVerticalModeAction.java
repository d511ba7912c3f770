package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into TAP_VERTICAL_MODE.
 */
final class SetTapVerticalModeAction implements Action {
    private MenuBuilder menuBuilder;

    SetTapVerticalModeAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).setMode(Controller.TAP_VERTICAL_MODE);
    }
}
