package app.ui;

import java.util.Vector;

import app.menu2.MenuView;
import app.popup.Images;
import model.Action;

/**
 * A row holding a choice among entries, each a label and a value. Opening it shows the labels as a
 * menu; picking one makes its value the chosen one, goes back to the row's menu and, when the
 * choice changed, marks the list modified and runs the change listener. The row shows the chosen label under its title.
 */
public final class SelectList extends ListItem {

    private MenuView view;

    private Vector labels = new Vector();

    private Vector values = new Vector();

    private int selected = -1;

    private boolean modified;

    private Action changeListener;

    public SelectList(MenuView view) {
        this.view = view;
        setSubmenu(true);
    }

    public final void addEntry(String label, Object value) {
        labels.addElement(label);
        values.addElement(value);
    }

    public final int getEntryCount() {
        return labels.size();
    }

    /**
     * Makes the entry holding value (equals) the chosen one; an unknown value changes nothing.
     */
    public final void select(Object value) {
        int i = values.indexOf(value);
        if (i >= 0) {
            selected = i;
            changed();
        }
    }

    /**
     * The chosen value, or null when none is chosen.
     */
    public final Object getSelectedValue() {
        if (selected < 0) {
            return null;
        }
        return values.elementAt(selected);
    }

    /**
     * The chosen label, or null.
     */
    public final String getSelectedLabel() {
        if (selected < 0) {
            return null;
        }
        return (String) labels.elementAt(selected);
    }

    public final boolean isModified() {
        return modified;
    }

    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Runs after a pick that changed the choice.
     */
    public final void setChangeListener(Action changeListener) {
        this.changeListener = changeListener;
    }

    String getSecondLine() {
        String label = getSelectedLabel();
        if (label != null) {
            return label;
        }
        return getSubtitle();
    }

    /**
     * Shows the entries as a menu over the row's menu.
     */
    public final void onPointer(int x, int y) {
        ListMenu parent = menu;
        ListMenu choices = new ListMenu(view);
        choices.setTitle(getTitle());
        choices.setIcon(getIcon());
        choices.setBackAction(new SelectListBackAction(view, parent));
        for (int i = 0; i < labels.size(); i++) {
            ListItem entry = new ListItem();
            entry.setTitle((String) labels.elementAt(i));
            if (i == selected) {
                entry.setIcon(Images.get("check"));
            }
            entry.setListener(new SelectEntryAction(this, i));
            choices.addItem(entry);
        }
        view.pushMenu(choices);
    }

    /**
     * The entry at index was picked from the choices menu.
     */
    final void pick(int index) {
        boolean changed = index != selected;
        if (changed) {
            modified = true;
        }
        selected = index;
        changed();
        view.popMenu(menu);
        if (changed && changeListener != null) {
            changeListener.perform();
        }
    }
}
