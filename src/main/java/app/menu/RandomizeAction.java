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
import app.manager.Settings;

final class RandomizeAction implements Action {
    private final TextInput output;
    private final TextStyle progress;
    private final MenuView sink;
    private final Action next;
    private final StyleSheet option;
    private ProfileSettingsMenus service;

    RandomizeAction(ProfileSettingsMenus service, TextInput output, TextStyle progress, MenuView sink, Action next, StyleSheet option) {
        this.service = service;
        this.output = output;
        this.progress = progress;
        this.sink = sink;
        this.next = next;
        this.option = option;
    }

    public final void perform() {
        int n = Utils.parseClamped(this.output.getText(), 10, 100);
        // Writing n back lets the field show the value that was actually stored rather than what
        // was typed.
        this.output.setText(new StringBuffer(String.valueOf(n)).toString());
        this.progress.setFontSize(n);
        Settings.instance.saveProfile(this.progress);
        // The style menu is rebuilt only after saving, so it is made from the updated progress
        // style.
        this.sink.replaceMenu(ProfileSettingsMenus.createStyleMenu(this.service, this.sink, this.next, this.progress, this.option));
    }
}
