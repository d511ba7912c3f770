package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A row with a check box at its right; a tap toggles it and runs the listener, which reads the new
 * state with isChecked.
 */
public final class CheckBox extends ListItem {

    private static final int BOX_SIZE = 20;

    private boolean checked;

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    int getRightWidth() {
        return BOX_SIZE + 12;
    }

    public final void onPointer(int x, int y) {
        checked = !checked;
        if (menu != null && menu.getView() != null) {
            // redraws the menu with the new state before the listener runs
            menu.getView().replaceMenu(menu);
        }
        super.onPointer(x, y);
    }

    void paintRight(Graphics g, int x, int top, int height) {
        int bx = x;
        int by = top + (height - BOX_SIZE) / 2;
        g.setColor(0xffffff);
        g.fillRect(bx, by, BOX_SIZE, BOX_SIZE);
        g.setColor(isHighlighted() ? 0xffffff : 0x888888);
        g.drawRect(bx, by, BOX_SIZE - 1, BOX_SIZE - 1);
        if (checked) {
            g.setColor(0x3875d7);
            for (int i = 0; i < 3; i++) {
                g.drawLine(bx + 4, by + 9 + i, bx + 8, by + 13 + i);
                g.drawLine(bx + 8, by + 13 + i, bx + 15, by + 4 + i);
            }
        }
    }
}
