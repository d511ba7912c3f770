/*
 * Writes the language code picked in a SelectList into the global options, saves them, loads its
 * strings and replaces the current menu with freshly built common settings so the change shows at
 * once.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.OptionsHolder;
import lang.I18n;

final class SetLanguageAction implements Action {
    private final SelectList list;
    private final MenuView context;
    private final Action next;
    private CommonSettingsMenu service;

    SetLanguageAction(CommonSettingsMenu service, SelectList list, MenuView context, Action next) {
        this.service = service;
        this.list = list;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        // The selected value must be a String, or the cast throws.
        OptionsHolder.instance.getOptions().languageCode = (String)this.list.getSelectedValue();
        CommonSettingsMenu.saveSettings(this.service);
        I18n.load(OptionsHolder.instance.getOptions().languageCode);
        this.context.replaceMenu(this.service.createCommonSettingsMenu(this.context, this.next));
    }
}
