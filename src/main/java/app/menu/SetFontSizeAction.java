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
    private SettingsMenu service;

    SetFontSizeAction(SettingsMenu service, SelectList value, MenuView context, Action next) {
        this.service = service;
        this.value = value;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        // The selection is cast to Integer and unboxed, so a null or non-Integer value throws
        // before anything is saved.
        OptionsHolder.instance.getOptions().fontSize = ((Integer)this.value.layoutText()).intValue();
        SettingsMenu.saveSettings(this.service);
        this.context.replaceMenu(this.service.createReaderSettings(this.context, this.next));
    }
}
