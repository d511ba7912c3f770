/*
 * Menu action that, when performed, tells the controller held by its menu builder to start
 * auto-scrolling.
 */
package app.menu2;

import model.Action;

final class AutoScrollAction implements Action {

    private MenuBuilder menu;

    AutoScrollAction(MenuBuilder menu) {
        super();
        this.menu = menu;
    }

    public final void perform() {
        // The controller is fetched at each call through the builder's static accessor, since that
        // field is private.
        MenuBuilder.getController(menu).startAutoScroll();
    }

}
