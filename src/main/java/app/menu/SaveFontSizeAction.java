/*
 * Turns the text typed into a TextInput into a number, stores it as the font size of a TextStyle,
 * saves that style and rebuilds the style menu; each run reads the field again, so one instance
 * can be reused.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Utils;
import model.Action;
import app.ui.TextInput;
import model.StyleSheet;
import model.TextStyle;
import app.manager.ProfileStore;

final class SaveFontSizeAction implements Action {
    private final TextInput input;
    private final TextStyle style;
    private final MenuView screen;
    private final Action callback;
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;

    SaveFontSizeAction(ProfileSettingsMenus outer, TextInput input, TextStyle style, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer;
        this.input = input;
        this.style = style;
        this.screen = screen;
        this.callback = callback;
        this.profile = profile;
    }

    public final void perform() {
        int n = Utils.parseClamped(this.input.getText(), 10, 100);
        // Writing n back lets the field show the value that was actually stored rather than what
        // was typed.
        this.input.setText(String.valueOf(n));
        this.style.setFontSize(n);
        ProfileStore.instance.saveProfile(this.style);
        // The style menu is rebuilt only after saving, so it is made from the updated
        // style.
        this.screen.replaceMenu(ProfileSettingsMenus.createStyleMenu(this.outer, this.screen, this.callback, this.style, this.profile));
    }
}
