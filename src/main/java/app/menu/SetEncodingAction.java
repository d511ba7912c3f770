/*
 * Saves the default encoding (kept in sourceEncoding) picked in a SelectList to the global options and swaps in rebuilt common
 * settings; saving comes first so the rebuilt menu is made after the options hold the new encoding.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.OptionsHolder;

final class SetEncodingAction implements Action {
    private final SelectList list;
    private final MenuView context;
    private final Action next;
    private CommonSettingsMenu service;

    SetEncodingAction(CommonSettingsMenu service, SelectList list, MenuView context, Action next) {
        this.service = service;
        this.list = list;
        this.context = context;
        this.next = next;
    }

    public final void perform() {
        OptionsHolder.instance.getOptions().txtEncoding = (String)this.list.getSelectedValue();
        CommonSettingsMenu.saveSettings(this.service);
        this.context.replaceMenu(this.service.createCommonSettingsMenu(this.context, this.next));
    }
}
