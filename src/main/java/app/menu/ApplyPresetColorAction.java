/*
 * One preset colour of the colour menu: puts its RGB value into the ColorMenuBuilder, runs the
 * follow-up action that stores it, then goes back.
 */
package app.menu;

import model.Action;

final class ApplyPresetColorAction implements Action {
    private final ColorMenuBuilder holder;
    private final int color;
    private final Action listener;
    private final Action back;

    ApplyPresetColorAction(ColorMenuBuilder holder, int color, Action listener, Action back) {
        this.holder = holder;
        this.color = color;
        this.listener = listener;
        this.back = back;
    }

    public final void perform() {
        this.holder.setColor(this.color);
        this.listener.perform();
        this.back.perform();
    }
}
