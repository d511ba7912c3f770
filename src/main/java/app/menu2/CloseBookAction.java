package app.menu2;

import model.Action;

/**
 * This action calls close on the controller that MenuBuilder hands over.
 */
final class CloseBookAction implements Action {
    private MenuBuilder menuBuilder;

    CloseBookAction(MenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.menuBuilder).close();
    }
}
