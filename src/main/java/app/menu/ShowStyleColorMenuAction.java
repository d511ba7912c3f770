/*
 * Opens the colour menu for a text style, starting from its colour; the colour chosen there is
 * stored by a StoreStyleColorAction sharing the same ColorMenuBuilder.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import model.TextStyle;

final class ShowStyleColorMenuAction implements Action {

    private final MenuView screen;
    private final Action callback;
    private final TextStyle style;
    
    ShowStyleColorMenuAction(ProfileSettingsMenus outer, MenuView screen, Action callback, TextStyle style) {
        this.screen = screen; this.callback = callback; this.style = style;
    }

    public final void perform() {
        ColorMenuBuilder holder = new ColorMenuBuilder();
        StoreStyleColorAction action = new StoreStyleColorAction(this, style, holder);
        screen.pushMenu(holder.createColorMenu(action, callback, screen, style.color));
    }

}
