/*
 * Renames a profile to the text typed into the input, saves it and shows its options again under
 * the new name.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.TextInput;
import app.manager.Settings;
import model.StyleSheet;

final class SaveBookSettingsAction implements Action {

    private final StyleSheet style;
    private final TextInput input;
    private final MenuView screen;
    private final Action callback;
    private ProfileSettingsMenus outer;
    
    SaveBookSettingsAction(ProfileSettingsMenus outer, StyleSheet style, TextInput input, MenuView screen, Action callback) {
        this.outer = outer; this.style = style; this.input = input; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        style.name = input.getText();
        Settings.instance.saveProfile(style);
        screen.replaceMenu(ProfileSettingsMenus.createProfileOptionsMenu(outer, screen, callback, style));
    }

}
