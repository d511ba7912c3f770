/*
 * Asks before a profile is deleted: its yes button runs a DeleteProfileAction2, its no button
 * only closes the dialog.
 */
package app.menu;

import app.menu2.MenuView;
import app.popup.Images;
import app.popup.MessageDialog;
import model.Action;
import model.Button;
import lang.I18n;
import model.StyleSheet;

final class ShowDeleteProfileAction implements Action {

    private final StyleSheet style;
    private final MenuView screen;
    private final Action callback;
    
    ShowDeleteProfileAction(ProfileSettingsMenus outer, StyleSheet style, MenuView screen, Action callback) {
        this.style = style; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(I18n.get("delete"));
        dialog.setMessage(I18n.get("profile") + ": " + style.name);
        dialog.setIcon(Images.get("delete"));
        Button yesButton = new Button(I18n.get("yes"));
        yesButton.action = new DeleteProfileAction2(this, style, callback);
        dialog.setPrimaryButton(yesButton);
        dialog.setSecondaryButton(new Button(I18n.get("no")));
        screen.showDialog(dialog);
    }

}
