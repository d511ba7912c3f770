/*
 * Stores the number typed into the input (0 to 100) as the right padding of a text style (kept in
 * marginRight), saves the style and rebuilds the style menu.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Utils;
import model.Action;
import app.ui.TextInput;
import app.manager.ProfileStore;
import model.StyleSheet;
import model.TextStyle;

final class SaveRightMarginAction implements Action {

    private final TextInput input;
    private final TextStyle style;
    private final MenuView screen;
    private final Action callback;
    private final StyleSheet profile;
    private ProfileSettingsMenus outer;
    
    SaveRightMarginAction(ProfileSettingsMenus outer, TextInput input, TextStyle style, MenuView screen, Action callback, StyleSheet profile) {
        this.outer = outer; this.input = input; this.style = style; this.screen = screen; this.callback = callback; this.profile = profile;
    }

    public final void perform() {
        int n = Utils.parseClamped(input.getText(), 0, 100);
        input.setText(String.valueOf(n));
        style.marginRight = n;
        ProfileStore.instance.saveProfile(style);
        screen.replaceMenu(ProfileSettingsMenus.createStyleMenu(outer, screen, callback, style, profile));
    }

}
