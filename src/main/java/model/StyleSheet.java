/*
 * A reading theme stored as an Entity. It holds a name, an active flag, a background colour, a
 * light level and timeout, an icon name, and eight text styles for body text, titles, subtitles,
 * citations, annotations, epigraphs, poems and signatures. The styles vector holds the same eight
 * objects as the named fields, in the order addStyles adds them. toBytes saves the header fields
 * and then each style's id, and readFrom reads the header and loads the eight styles back through
 * DataStore by id. The sheet with id 1 counts as the default.
 */
package model;

import app.manager.DataStore;
import app.popup.Images;
import lang.I18n;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class StyleSheet extends Entity {
    public Vector styles = new Vector();
    public String name = "";
    public boolean active = false;
    public int backgroundColor = 16777215;
    public int lightLevel = 80;
    public int lightTimeoutMinutes = 0;
    public String iconName = "";
    public TextStyle textStyle;
    public TextStyle titleStyle;
    public TextStyle subtitleStyle;
    public TextStyle citeStyle;
    public TextStyle annotationStyle;
    public TextStyle epigraphStyle;
    public TextStyle poemStyle;
    public TextStyle signatureStyle;

    public StyleSheet() {
        // Arguments run: name, font size, bold, italic, underline, strikeout, superscript,
        // subscript, colour, alignment, left margin, right margin. The names come from I18n when
        // the sheet is built.
        this.textStyle = new TextStyle(I18n.get("styleText"), 26, false, false, false, false, false, false, 0, 3, 0, 0);
        this.titleStyle = new TextStyle(I18n.get("styleTitle"), 50, true, false, false, false, false, false, 0, 0, 0, 0);
        this.subtitleStyle = new TextStyle(I18n.get("styleSubtitle"), 40, true, false, false, false, false, false, 0, 0, 0, 0);
        this.citeStyle = new TextStyle(I18n.get("styleCite"), 20, false, true, false, false, false, false, 5592405, 1, 20, 20);
        this.annotationStyle = new TextStyle(I18n.get("styleAnnotation"), 20, false, true, false, false, false, false, 2236962, 3, 20, 20);
        this.epigraphStyle = new TextStyle(I18n.get("styleEpigraph"), 26, false, true, false, false, false, false, 0, 3, 20, 20);
        this.poemStyle = new TextStyle(I18n.get("stylePoem"), 26, false, false, false, false, false, false, 0, 1, 20, 20);
        this.signatureStyle = new TextStyle(I18n.get("styleSignature"), 20, true, true, false, false, false, false, 0, 1, 30, 20);
        // iconName is set after addStyles, so it overrides the empty default.
        this.addStyles();
        this.iconName = "person";
    }

    /**
     * Appends without clearing, so a second call lists each style twice; readFrom clears the
     * vector before calling it.
     */
    public final void addStyles() {
        this.styles.addElement(this.textStyle);
        this.styles.addElement(this.titleStyle);
        this.styles.addElement(this.subtitleStyle);
        this.styles.addElement(this.citeStyle);
        this.styles.addElement(this.annotationStyle);
        this.styles.addElement(this.epigraphStyle);
        this.styles.addElement(this.poemStyle);
        this.styles.addElement(this.signatureStyle);
    }

    public final byte[] toBytes() throws IOException {
        new DataStore();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(this.name);
        out.writeBoolean(this.active);
        out.writeInt(this.backgroundColor);
        out.writeInt(this.lightLevel);
        out.writeInt(this.lightTimeoutMinutes);
        out.writeUTF(this.iconName);

        // styles are stored separately; only their ids are written here
        for (int i = 0; i < this.styles.size(); ++i) {
            TextStyle style = (TextStyle) this.styles.elementAt(i);
            // Only styles that have no id yet are stored here; a style that already has an id is
            // not stored again by this method.
            if (style.isUnsaved()) {
                DataStore.saveOrUpdateObject(style);
            }

            out.writeInt(style.getId());
        }

        out.flush();
        return buffer.toByteArray();
    }

    public final void readFrom(byte[] data) {
        try {
            new DataStore();
            ByteArrayInputStream buffer = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(buffer);
            this.name = in.readUTF();
            this.active = in.readBoolean();
            this.backgroundColor = in.readInt();
            this.lightLevel = in.readInt();
            this.lightTimeoutMinutes = in.readInt();
            this.iconName = in.readUTF();
            // The vector is cleared before the eight loads so that addStyles can rebuild it in the
            // stored order.
            this.styles.removeAllElements();
            // Exactly eight ids are read, in addStyles order, so when toBytes runs the styles
            // vector must hold exactly those eight.
            this.textStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.titleStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.subtitleStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.citeStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.annotationStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.epigraphStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.poemStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.signatureStyle = (TextStyle) DataStore.loadObject(in.readInt(), TextStyle.class);
            this.addStyles();
            in.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final boolean isDefault() {
        boolean result = false;
        if (this.getId() == 1) {
            result = true;
        }

        return result;
    }

    public final Image getIcon() {
        // A null icon name gives null; otherwise the image comes from Images by name.
        return this.iconName != null ? Images.get(this.iconName) : null;
    }

    /**
     * The same unchecked rethrow as in ImageHolder: any failure in readFrom, checked or not,
     * leaves as it was thrown.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
