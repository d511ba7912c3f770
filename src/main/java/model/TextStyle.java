/*
 * One paragraph style. Font size and the bold, italic and underline flags decide the font; the
 * style also holds strikeout, subscript and superscript flags, a colour, an alignment and two
 * margins. getFont builds the font on first use, and each setter of the four font fields rebuilds
 * it. The public fields play no part in the font and can change freely. toBytes and readFrom share
 * one field order, equals compares the twelve stored values, and copy and the copying constructor
 * duplicate those values.
 */
package model;

import app.popup.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public class TextStyle extends Entity {
    public String name;
    private int fontSize;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    public boolean strikeout;
    public boolean superscript;
    public boolean subscript;
    public int color;
    public int alignment;
    public int marginLeft;
    public int marginRight;
    /**
     * Cache for getFont; it stays null until first needed.
     */
    private Font font;

    public final int getFontSize() {
        return this.fontSize;
    }

    /**
     * Each of the four font setters rebuilds the font at once, even when the value does not
     * change.
     */
    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        this.updateFont();
    }

    public final boolean isBold() {
        return this.bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
        this.updateFont();
    }

    public final boolean isItalic() {
        return this.italic;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
        this.updateFont();
    }

    public final boolean isUnderline() {
        return this.underline;
    }

    public final void setUnderline(boolean underline) {
        this.underline = underline;
        this.updateFont();
    }

    public final Font getFont() {
        if (this.font == null) {
            this.updateFont();
        }

        return this.font;
    }

    private void updateFont() {
        // The flags are ORed into one style: bold and italic give STYLE_BOLD | STYLE_ITALIC, and
        // no flags give 0, which is STYLE_PLAIN.
        this.font = Utils.createFont(Font.FACE_SYSTEM, (this.bold ? Font.STYLE_BOLD : 0) | (this.italic ? Font.STYLE_ITALIC : 0) | (this.underline ? Font.STYLE_UNDERLINED : 0), this.fontSize);
    }

    /**
     * Calling this builds the font if it is not cached yet.
     */
    public final int getLineHeight() {
        return this.getFont().getHeight();
    }

    /**
     * The font is not built here; getFont builds it on its first call from the values stored
     * below.
     */
    public TextStyle(String name, int fontSize, boolean bold, boolean italic, boolean underline, boolean strikeout, boolean superscript, boolean subscript, int color, int alignment, int marginLeft, int marginRight) {
        this.name = name;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
        // The underline, strikeout, superscript and subscript arguments are ignored, and all four
        // are stored as false.
        this.underline = false;
        this.strikeout = false;
        this.superscript = false;
        this.subscript = false;
        this.color = color;
        this.alignment = alignment;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    /**
     * Copies all twelve values field by field; the new style starts with no cached font and an id
     * of zero.
     */
    public TextStyle(TextStyle other) {
        this.name = other.name;
        this.fontSize = other.fontSize;
        this.bold = other.bold;
        this.italic = other.italic;
        this.underline = other.underline;
        this.strikeout = other.strikeout;
        this.superscript = other.superscript;
        this.subscript = other.subscript;
        this.color = other.color;
        this.alignment = other.alignment;
        this.marginLeft = other.marginLeft;
        this.marginRight = other.marginRight;
    }

    /**
     * This field order is the stored format and must match readFrom exactly: name, size, six
     * flags, colour, alignment and the two margins.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(this.name);
        out.writeInt(this.fontSize);
        out.writeBoolean(this.bold);
        out.writeBoolean(this.italic);
        out.writeBoolean(this.underline);
        out.writeBoolean(this.strikeout);
        out.writeBoolean(this.superscript);
        out.writeBoolean(this.subscript);
        out.writeInt(this.color);
        out.writeInt(this.alignment);
        out.writeInt(this.marginLeft);
        out.writeInt(this.marginRight);
        out.flush();
        return buffer.toByteArray();
    }

    /**
     * Leaves every field at its default, to be filled by readFrom.
     */
    public TextStyle() {
    }

    /**
     * Sets the fields directly rather than through the setters, so it does not build a font.
     */
    public final void readFrom(byte[] data) throws IOException {
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(buffer);
        this.name = in.readUTF();
        this.fontSize = in.readInt();
        this.bold = in.readBoolean();
        this.italic = in.readBoolean();
        this.underline = in.readBoolean();
        this.strikeout = in.readBoolean();
        this.superscript = in.readBoolean();
        this.subscript = in.readBoolean();
        this.color = in.readInt();
        this.alignment = in.readInt();
        this.marginLeft = in.readInt();
        this.marginRight = in.readInt();
        in.close();
    }

    /**
     * The id and the cached font are not compared, so a saved style equals its unsaved copy.
     */
    public boolean equals(Object otherObject) {
        boolean result = false;
        TextStyle other = (TextStyle) otherObject;
        // hashCode is still id-based.
        if ((this.name == null ? other.name == null : this.name.equals(other.name)) && this.fontSize == other.fontSize && this.bold == other.bold && this.italic == other.italic && this.underline == other.underline && this.strikeout == other.strikeout && this.superscript == other.superscript && this.subscript == other.subscript && this.color == other.color && this.alignment == other.alignment && this.marginLeft == other.marginLeft && this.marginRight == other.marginRight) {
            result = true;
        }

        return result;
    }

    /**
     * The id and font are not copied, so the copy counts as unsaved and isUnsaved returns true.
     */
    public final TextStyle copy() {
        TextStyle copy;
        (copy = new TextStyle()).name = this.name;
        copy.fontSize = this.fontSize;
        copy.bold = this.bold;
        copy.italic = this.italic;
        copy.underline = this.underline;
        copy.strikeout = this.strikeout;
        copy.superscript = this.superscript;
        copy.subscript = this.subscript;
        copy.color = this.color;
        copy.alignment = this.alignment;
        copy.marginLeft = this.marginLeft;
        copy.marginRight = this.marginRight;
        return copy;
    }
}
