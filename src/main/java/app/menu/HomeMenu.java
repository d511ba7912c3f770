/*
 * Builds the top-level list menu: library, add-books and settings entries that open submenus, plus
 * an exit entry on devices without a pointer. All three submenu actions share one
 * BackToHomeMenuAction as their way back, so returning from any of them goes through the same
 * action.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import app.ui.ListItem;
import app.ui.ListMenu;
import lang.I18n;

public final class HomeMenu {
    public final ListMenu createHomeMenu(MenuView view) {
        ListMenu menu = new ListMenu(view);
        BackToHomeMenuAction back = new BackToHomeMenuAction(this, view);
        menu.setTitle(I18n.get("home"));
        ListItem libraryItem = new ListItem();
        libraryItem.setTitle(I18n.get("library"));
        libraryItem.setSubmenu(true);
        libraryItem.setIcon(Images.get("library"));
        libraryItem.setListener(new ShowLibraryMenuAction(this, view, back));

        menu.addItem(libraryItem);
        ListItem addBooksItem = new ListItem();
        addBooksItem.setTitle(I18n.get("addNewBooks"));
        addBooksItem.setSubmenu(true);
        addBooksItem.setIcon(Images.get("book"));
        addBooksItem.setListener(new OpenFileBrowserAction(this, view, back));
        menu.addItem(addBooksItem);
        ListItem settingsItem = new ListItem();
        settingsItem.setTitle(I18n.get("settings"));
        settingsItem.setSubmenu(true);
        settingsItem.setIcon(Images.get("gears"));
        settingsItem.setListener(new ShowSettingsMenuAction(this, view, back));
        menu.addItem(settingsItem);
        // The exit entry is added only when the view reports no pointer; it is not flagged as a
        // submenu and its ConfirmExitAction gets no back action.
        if (!view.hasPointer()) {
            ListItem exitItem = new ListItem();
            exitItem.setTitle(I18n.get("exitApplication"));
            exitItem.setIcon(Images.get("error"));
            exitItem.setListener(new ConfirmExitAction(this, view));
            menu.addItem(exitItem);
        }
        return menu;
    }
}
