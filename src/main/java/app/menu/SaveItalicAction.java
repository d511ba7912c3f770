/*
 * Check box of a text style: makes the font italic or not, as the box now shows, and saves
 * the style.
 */
package app.menu;

import model.Action;
import app.ui.CheckBox;
import app.manager.ProfileStore;
import model.TextStyle;

final class SaveItalicAction implements Action {

    private final TextStyle style;
    private final CheckBox box;
    
    SaveItalicAction(ProfileSettingsMenus outer, TextStyle style, CheckBox box) {
        this.style = style; this.box = box;
    }

    public final void perform() {
        style.setItalic(box.isChecked());
        ProfileStore.instance.saveProfile(style);
    }

}
