/*
 * Stores the reader mode (kept in viewMode) picked in a SelectList in the global options, saves them, then replaces the
 * current menu with rebuilt common settings.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.OptionsHolder;

final class SetReaderModeAction implements Action {
    private final SelectList list;
    private final MenuView context;
    private final Action next;
    private CommonSettingsMenu service;

    SetReaderModeAction(CommonSettingsMenu service, SelectList list, MenuView context, Action next) {
        this.service = service;
        this.list = list;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        // The selection is cast to Integer and unboxed, so a null or non-Integer value throws
        // before anything is saved.
        OptionsHolder.instance.getOptions().viewMode = ((Integer)this.list.getSelectedValue()).intValue();
        CommonSettingsMenu.saveSettings(this.service);
        this.context.replaceMenu(this.service.createCommonSettingsMenu(this.context, this.next));
    }
}
