/*
 * Copies the colour held by a ColorMenuBuilder into a TextStyle and saves the style; getColor is
 * read at run time, so it records whatever was chosen by then.
 */
package app.menu;

import model.Action;
import model.TextStyle;
import app.manager.ProfileStore;

final class StoreStyleColorAction implements Action {
    private final TextStyle style;
    private final ColorMenuBuilder holder;

    StoreStyleColorAction(ShowStyleColorMenuAction owner, TextStyle style, ColorMenuBuilder holder) {
        this.style = style;
        this.holder = holder;
    }

    public final void perform() {
        this.style.color = this.holder.getColor();
        ProfileStore.instance.saveProfile(this.style);
    }
}
