/*
 * Stores the font size picked in a SelectList in the global options, saves them, then replaces the
 * current menu with rebuilt reader settings.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.OptionsHolder;

final class SetFontSizeAction implements Action {
    private final SelectList value;
    private final MenuView context;
    private final Action next;
    private SettingsMenuFactory service;

    SetFontSizeAction(SettingsMenuFactory service, SelectList value, MenuView context, Action next) {
        this.service = service;
        this.value = value;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        // The selection is cast to Integer and unboxed, so a null or non-Integer value throws
        // before anything is saved.
        OptionsHolder.instance.getOptions().viewMode = ((Integer)this.value.layoutText()).intValue();
        SettingsMenuFactory.saveSettings(this.service);
        this.context.replaceMenu(this.service.createSettingsMenu(this.context, this.next));
    }
}
