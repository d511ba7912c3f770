/*
 * Saves the theme name picked in a SelectList to the global options and swaps in rebuilt reader
 * settings; saving comes first so the rebuilt menu is made after the options hold the new theme.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.OptionsHolder;

final class SetThemeAction implements Action {
    private final SelectList value;
    private final MenuView context;
    private final Action next;
    private SettingsMenuFactory service;

    SetThemeAction(SettingsMenuFactory service, SelectList value, MenuView context, Action next) {
        this.service = service;
        this.value = value;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        OptionsHolder.instance.getOptions().txtEncoding = (String)this.value.layoutText();
        SettingsMenuFactory.saveSettings(this.service);
        this.context.replaceMenu(this.service.createSettingsMenu(this.context, this.next));
    }
}
