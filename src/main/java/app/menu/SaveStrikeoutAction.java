/*
 * Check box of a text style: makes the font struck out (kept in strikeout) or not, as the box now shows, and saves
 * the style.
 */
package app.menu;

import model.Action;
import app.ui.CheckBox;
import app.manager.ProfileStore;
import model.TextStyle;

final class SaveStrikeoutAction implements Action {

    private final TextStyle style;
    private final CheckBox box;
    
    SaveStrikeoutAction(ProfileSettingsMenus outer, TextStyle style, CheckBox box) {
        this.style = style; this.box = box;
    }

    public final void perform() {
        style.strikeout = box.isChecked();
        ProfileStore.instance.saveProfile(style);
    }

}
