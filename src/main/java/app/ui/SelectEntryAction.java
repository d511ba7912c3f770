package app.ui;

import model.Action;

/**
 * Picks one entry of a SelectList from its choices menu.
 */
final class SelectEntryAction implements Action {
    private final SelectList list;
    private final int index;

    SelectEntryAction(SelectList list, int index) {
        this.list = list;
        this.index = index;
    }

    public final void perform() {
        list.pick(index);
    }
}
