package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.menu2.MenuView;
import model.Action;

/**
 * A list of rows shown by a {@link MenuView}: a title and icon for the header, a description shown
 * while it has no rows, and the back action (none on the root menu). The menu keeps the scroll
 * top of its rows; the highlighted row is the focused one.
 */
public final class ListMenu {

    /**
     * Space above the first row, where the view draws its separator line.
     */
    private static final int TOP_MARGIN = 2;

    private MenuView view;

    private Vector items = new Vector();

    private String title;

    private Image icon;

    private String description;

    private Action backAction;

    private int top;

    private int width;

    /**
     * Height of all rows with the space above the first, as last laid out.
     */
    private int height = TOP_MARGIN;

    private boolean laidOut = true;

    public ListMenu(MenuView view) {
        this.view = view;
    }

    public final MenuView getView() {
        return view;
    }

    public final void addItem(MenuItem item) {
        item.menu = this;
        items.addElement(item);
        laidOut = false;
    }

    final void invalidate() {
        laidOut = false;
    }

    /**
     * Places the rows one under the other, after rows were added or changed.
     */
    final void layout() {
        if (laidOut) {
            return;
        }
        int y = TOP_MARGIN;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            item.y = y;
            y += item.getTotalHeight();
        }
        height = y;
        laidOut = true;
    }

    public final int getCount() {
        return items.size();
    }

    public final MenuItem getItem(int i) {
        return (MenuItem) items.elementAt(i);
    }

    public final int indexOf(MenuItem item) {
        return items.indexOf(item);
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Image getIcon() {
        return icon;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * The back action; null marks the root menu.
     */
    public final Action getBackAction() {
        return backAction;
    }

    public final void setBackAction(Action backAction) {
        this.backAction = backAction;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    /**
     * Width of the rows: the one the view set, else the view's own.
     */
    public final int getWidth() {
        if (width <= 0 && view != null) {
            return view.getWidth();
        }
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Height of all rows with the space above the first.
     */
    public final int getTotalHeight() {
        layout();
        return height;
    }

    /**
     * The highlighted row, or null.
     */
    public final MenuItem getFocused() {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (item.isHighlighted()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes the highlight from every row.
     */
    public final void blur() {
        for (int i = 0; i < items.size(); i++) {
            ((MenuItem) items.elementAt(i)).setHighlighted(false);
        }
    }

    /**
     * The row at y (back buffer coordinates), or null.
     */
    public final MenuItem getItemAt(int y) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (y >= item.getY() && y < item.getY() + item.getTotalHeight()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Highlights the selectable row at y (back buffer coordinates), alone.
     */
    public final void selectAt(int y) {
        blur();
        MenuItem item = getItemAt(y);
        if (item != null && item.isSelectable()) {
            item.setHighlighted(true);
        }
    }

    /**
     * A tap at x, y (back buffer coordinates): the row there handles it.
     */
    public final void onPointer(int x, int y) {
        MenuItem item = getItemAt(y);
        if (item != null && item.isSelectable()) {
            item.onPointer(x, y - item.getY());
        }
    }
}
