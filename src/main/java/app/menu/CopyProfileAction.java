/*
 * Makes a new profile as a copy of another, named with the text typed into the input. The copy
 * gets copies of the styles, so editing one profile leaves the other as it was; it is not active.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.TextInput;
import app.manager.Settings;
import model.StyleSheet;

final class CopyProfileAction implements Action {

    private final StyleSheet style;
    private final TextInput input;
    private final Action callback;
    
    CopyProfileAction(ProfileSettingsMenus outer, StyleSheet style, TextInput input, Action callback, MenuView screen) {
        this.style = style; this.input = input; this.callback = callback;
    }

    public final void perform() {
        StyleSheet copy = new StyleSheet();
        copy.name = input.getText();
        copy.backgroundColor = style.backgroundColor;
        copy.lightLevel = style.lightLevel;
        copy.lightTimeoutMinutes = style.lightTimeoutMinutes;
        copy.iconName = style.iconName;
        copy.textStyle = style.textStyle.copy();
        copy.titleStyle = style.titleStyle.copy();
        copy.subtitleStyle = style.subtitleStyle.copy();
        copy.citeStyle = style.citeStyle.copy();
        copy.annotationStyle = style.annotationStyle.copy();
        copy.epigraphStyle = style.epigraphStyle.copy();
        copy.poemStyle = style.poemStyle.copy();
        copy.signatureStyle = style.signatureStyle.copy();
        copy.styles.removeAllElements();
        copy.addStyles();
        Settings.instance.saveProfile(copy);
        callback.perform();
    }

}
