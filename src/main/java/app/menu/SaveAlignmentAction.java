/*
 * Stores the alignment code chosen in the list (justify 3, left 1, right 2, center 0) in a text
 * style and saves it.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.SelectList;
import app.manager.ProfileStore;
import model.StyleSheet;
import model.TextStyle;

final class SaveAlignmentAction implements Action {

    private final TextStyle style;
    private final SelectList list;
    
    SaveAlignmentAction(ProfileSettingsMenus outer, TextStyle style, SelectList list, MenuView screen, Action callback, StyleSheet profile) {
        this.style = style; this.list = list;
    }

    public final void perform() {
        style.alignment = ((Integer) list.getSelectedValue()).intValue();
        ProfileStore.instance.saveProfile(style);
    }

}
