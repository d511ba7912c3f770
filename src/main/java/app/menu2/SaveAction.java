package app.menu2;

import model.Action;

/**
 * This action calls setFinished (stores a bookmark) on the controller that MenuBuilder hands over.
 */
final class SaveAction implements Action {
    private MenuBuilder controller;

    SaveAction(MenuBuilder menuBuilder) {
        this.controller = menuBuilder;
    }

    public final void perform() {
        MenuBuilder.getController(this.controller).setFinished();
    }
}
