/*
 * Makes a new profile as a copy of another, named with the text typed into the input. The copy
 * gets copies of the styles, so editing one profile leaves the other as it was; it is not active.
 */
package app.menu;

import app.menu2.MenuView;
import model.Action;
import app.ui.TextInput;
import app.manager.ProfileStore;
import model.StyleSheet;

final class CopyProfileAction implements Action {

    private final StyleSheet source;
    private final TextInput input;
    private final Action callback;
    
    CopyProfileAction(ProfileSettingsMenus outer, StyleSheet source, TextInput input, Action callback, MenuView screen) {
        this.source = source; this.input = input; this.callback = callback;
    }

    public final void perform() {
        StyleSheet copy = new StyleSheet();
        copy.name = input.getText();
        copy.backgroundColor = source.backgroundColor;
        copy.lightLevel = source.lightLevel;
        copy.lightTimeoutMinutes = source.lightTimeoutMinutes;
        copy.iconName = source.iconName;
        copy.textStyle = source.textStyle.copy();
        copy.titleStyle = source.titleStyle.copy();
        copy.subtitleStyle = source.subtitleStyle.copy();
        copy.citeStyle = source.citeStyle.copy();
        copy.annotationStyle = source.annotationStyle.copy();
        copy.epigraphStyle = source.epigraphStyle.copy();
        copy.poemStyle = source.poemStyle.copy();
        copy.signatureStyle = source.signatureStyle.copy();
        copy.styles.removeAllElements();
        copy.addStyles();
        ProfileStore.instance.saveProfile(copy);
        callback.perform();
    }

}
