package app.menu2;

import model.Action;

/**
 * This action puts the controller that MenuBuilder hands over into SLIDE_MODE.
 */
final class SetSlideModeAction implements Action {
    private MenuBuilder menuBuilder;

    SetSlideModeAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).setMode(Controller.SLIDE_MODE);
    }
}
