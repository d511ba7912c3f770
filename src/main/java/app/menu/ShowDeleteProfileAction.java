/*
 * Asks before a profile is deleted: its yes button runs a DeleteProfileAction, its no button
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

    private final StyleSheet profile;
    private final MenuView screen;
    private final Action callback;
    
    /**
     * outer is accepted but not stored; only the profile, screen and callback are kept for
     * building the dialog.
     */
    ShowDeleteProfileAction(ProfileSettingsMenus outer, StyleSheet profile, MenuView screen, Action callback) {
        this.profile = profile; this.screen = screen; this.callback = callback;
    }

    public final void perform() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(I18n.get("delete"));
        // The message joins the localized profile label, a colon and the name; a profile named
        // Night shows that label followed by ": Night".
        dialog.setMessage(I18n.get("profile") + ": " + profile.name);
        dialog.setIcon(Images.get("delete"));
        Button yesButton = new Button(I18n.get("yes"));
        // The yes button gets a DeleteProfileAction built from this action, the profile and the
        // callback, so the delete runs only when yes is picked.
        yesButton.action = new DeleteProfileAction(this, profile, callback);
        dialog.setPrimaryButton(yesButton);
        dialog.setSecondaryButton(new Button(I18n.get("no")));
        screen.showDialog(dialog);
    }

}
