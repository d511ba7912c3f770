package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import f.Foliant;
import lang.I18n;
import model.Action;

/**
 * A row holding a text. Opening it edits the text in a TextBox; OK keeps the typed text and runs
 * the callback, Cancel leaves the text as it was. Either way the menus come back on screen.
 */
public final class TextInput extends ListItem implements CommandListener {

    private static final int MAX_SIZE = 256;

    private String text = "";

    private int constraints;

    private Action callback;

    private TextBox editor;

    private Command okCommand;

    private Command cancelCommand;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        changed();
    }

    /**
     * TextField constraints of the editor: 0 any text, 2 numeric.
     */
    public final void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    /**
     * Runs after the user confirmed a new text.
     */
    public final void setCallback(Action callback) {
        this.callback = callback;
    }

    /**
     * Without a subtitle the row shows its text.
     */
    String getSecondLine() {
        if (getSubtitle() != null) {
            return getSubtitle();
        }
        return text;
    }

    public final void onPointer(int x, int y) {
        String title = getTitle() != null ? getTitle() : "";
        editor = new TextBox(title, "", MAX_SIZE, constraints);
        if (text != null) {
            try {
                editor.setString(text);
            } catch (IllegalArgumentException e) {
                // a text the constraints refuse starts the editor empty
            }
        }
        okCommand = new Command(I18n.get("ok"), Command.OK, 1);
        cancelCommand = new Command(I18n.get("cancel"), Command.CANCEL, 2);
        editor.addCommand(okCommand);
        editor.addCommand(cancelCommand);
        editor.setCommandListener(this);
        Display.getDisplay(Foliant.instance).setCurrent(editor);
    }

    /**
     * The editor open on screen, or null.
     */
    public final TextBox getEditor() {
        return editor;
    }

    public final void commandAction(Command c, Displayable d) {
        if (d != editor) {
            return;
        }
        boolean ok = c.getCommandType() == Command.OK;
        if (ok) {
            setText(editor.getString());
        }
        editor = null;
        Display.getDisplay(Foliant.instance).setCurrent(Foliant.display);
        if (menu != null && menu.getView() != null) {
            // shows the menus again, drawn with the new text
            Foliant.display.setScreen(menu.getView());
        }
        if (ok && callback != null) {
            callback.perform();
        }
    }
}
