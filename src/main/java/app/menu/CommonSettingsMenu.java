/*
 * Builds the common settings menu, which holds a single language list, and offers a static helper
 * that persists the global options and logs the chosen language.
 */
package app.menu;

import java.util.Vector;
import app.menu2.MenuView;
import app.manager.DataStore;
import app.manager.OptionsHolder;
import app.popup.Images;
import app.popup.Log;
import model.Action;
import app.ui.ListMenu;
import app.ui.SelectList;
import lang.I18n;

public final class CommonSettingsMenu {
    private DataStore settings = new DataStore();

    public final ListMenu createCommonSettingsMenu(MenuView view, Action back) {
        new BackToCommonSettingsAction(this, view, back);
        ListMenu menu = new ListMenu(view);
        menu.setBackAction(back);
        menu.setTitle(I18n.get("commonSettings"));
        menu.setIcon(Images.get("gears"));
        // Each language element is a String array; element 1 and element 0 are handed to addEntry,
        // and select then marks the current language among those entries.
        Vector languages = I18n.getLanguages();

        SelectList languageList = new SelectList(view);

        languageList.setTitle(I18n.get("language"));

        languageList.setModified(false);

        for (int i = 0; i < languages.size(); i++) {
            String[] language = (String[]) languages.elementAt(i);
            languageList.addEntry(language[1], language[0]);
        }

        languageList.select(I18n.getCurrent());

        // The listener is given the list itself along with the view and back action.
        languageList.setChangeListener(new SetLanguageAction(this, languageList, view, back));
        menu.addItem(languageList);
        return menu;
    }

    static void saveSettings(CommonSettingsMenu factory) {
        DataStore.saveOrUpdateObject(OptionsHolder.instance.getOptions());
        Log.log(new StringBuffer("Save settings, lang = ").append(OptionsHolder.instance.getOptions().languageCode).toString());
    }
}
