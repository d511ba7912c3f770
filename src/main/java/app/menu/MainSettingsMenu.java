/*
 * Builds the settings menu the home menu and the footer's gears button open: one entry for the
 * common settings (the language) and one for the book settings (the reading profiles). Both
 * submenus come back through one ShowMainSettingsAction, which builds this menu again, so its
 * texts follow a language chosen meanwhile.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import model.Action;
import app.ui.ListItem;
import app.ui.ListMenu;
import lang.I18n;

public final class MainSettingsMenu {
    public final ListMenu createMainSettings(MenuView view, Action back) {
        ShowMainSettingsAction self = new ShowMainSettingsAction(this, view, back);
        ListMenu menu = new ListMenu(view);
        menu.setBackAction(back);
        menu.setTitle(I18n.get("settings"));
        menu.setIcon(Images.get("gears"));
        ListItem commonItem = new ListItem();
        commonItem.setTitle(I18n.get("commonSettings"));
        commonItem.setIcon(Images.get("gears"));
        commonItem.setSubmenu(true);
        commonItem.setListener(new OpenCommonSettingsAction(this, view, self));
        menu.addItem(commonItem);
        ListItem bookItem = new ListItem();
        bookItem.setTitle(I18n.get("bookSettings"));
        bookItem.setIcon(Images.get("books"));
        bookItem.setSubmenu(true);
        bookItem.setListener(new OpenProfileListAction(this, view, self));
        menu.addItem(bookItem);
        return menu;
    }
}
