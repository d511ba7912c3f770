package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into SCROLL_MODE.
 */
final class SetScrollModeAction implements Action {
    private MenuBuilder menuBuilder;

    SetScrollModeAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).setMode(Controller.SCROLL_MODE);
    }
}
