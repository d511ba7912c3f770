/*
 * Takes the colour typed into the colour menu's input as a hex number (for example "ff0000" for
 * red, at most six digits), hands it to the follow-up action through the ColorMenuBuilder and
 * goes back. A text that is not such a number changes nothing, and the colour menu stays.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.TextInput;

final class ApplyHexColorAction implements Action {
    private final ColorMenuBuilder holder;
    private final TextInput input;
    private final Action listener;
    private final Action back;

    ApplyHexColorAction(ColorMenuBuilder holder, TextInput input, Action listener, MenuView display, Action back) {
        this.holder = holder;
        this.input = input;
        this.listener = listener;
        this.back = back;
    }

    public final void perform() {
        int color;
        try {
            color = Integer.parseInt(this.input.getText().trim(), 16);
        } catch (NumberFormatException e) {
            return;
        }
        if (color < 0 || color > 0xFFFFFF) {
            return;
        }
        this.holder.setColor(color);
        this.listener.perform();
        this.back.perform();
    }
}
