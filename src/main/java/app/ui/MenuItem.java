package app.ui;

import javax.microedition.lcdui.Graphics;

import model.Action;

/**
 * One row of a {@link ListMenu}. The menu lays its rows out top to bottom: a row keeps its offset
 * inside the list, and getY adds the menu's scroll top to it, giving the row's place in the menu
 * view's back buffer.
 */
public abstract class MenuItem {

    /**
     * Menu holding this row; set when the row is added.
     */
    ListMenu menu;

    /**
     * Offset of the row from the top of the list, set by the menu's layout.
     */
    int y;

    private boolean highlighted;

    private boolean submenu;

    private Action listener;

    public final int getY() {
        if (menu == null) {
            return y;
        }
        menu.layout();
        return menu.getTop() + y;
    }

    /**
     * A change that may alter the row's height: the menu lays its rows out again.
     */
    final void changed() {
        if (menu != null) {
            menu.invalidate();
        }
    }

    /**
     * Height of the row, its 1-pixel separator included.
     */
    public abstract int getTotalHeight();

    public final int getWidth() {
        if (menu == null) {
            return 0;
        }
        return menu.getWidth();
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Whether the row can take the highlight; header rows cannot.
     */
    public boolean isSelectable() {
        return true;
    }

    public final void setSubmenu(boolean submenu) {
        this.submenu = submenu;
    }

    public final boolean hasSubmenu() {
        return submenu;
    }

    public final void setListener(Action listener) {
        this.listener = listener;
    }

    public final Action getListener() {
        return listener;
    }

    /**
     * Draws the row at getY, across the menu width.
     */
    public abstract void paint(Graphics g);

    /**
     * The row was tapped (or fired from the keys) at x, y relative to its top left corner.
     */
    public void onPointer(int x, int y) {
        if (listener != null) {
            listener.perform();
        }
    }
}
