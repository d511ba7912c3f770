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
    public boolean hyphenate;
    public boolean noIndent;
    public boolean keepTogether;
    public int color;
    public int alignment;
    public int marginTop;
    public int marginBottom;
    /**
     * This is a cached font that is rebuilt on every style or size change and built on first use
     * when null.
     */
    private Font font;

    public final int getFontSize() {
        return this.fontSize;
    }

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
        // The style bits are OR-ed together. For example, bold with italic gives 1|2 = 3.
        this.font = Utils.createFont(0, (this.bold ? Font.STYLE_BOLD : 0) | (this.italic ? Font.STYLE_ITALIC : 0) | (this.underline ? Font.STYLE_UNDERLINED : 0), this.fontSize);
    }

    public final int getLineHeight() {
        return this.getFont().getHeight();
    }

    public TextStyle(String name, int fontSize, boolean bold, boolean italic, boolean underline, boolean hyphenate, boolean noIndent, boolean keepTogether, int color, int alignment, int marginTop, int marginBottom) {
        this.name = name;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
        // The underline, hyphenate, noIndent and keepTogether arguments are ignored, and all four
        // are stored as false.
        this.underline = false;
        this.hyphenate = false;
        this.noIndent = false;
        this.keepTogether = false;
        this.color = color;
        this.alignment = alignment;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    /**
     * The cached font is not copied, so this copy builds its own font on first use.
     */
    public TextStyle(TextStyle other) {
        this.name = other.name;
        this.fontSize = other.fontSize;
        this.bold = other.bold;
        this.italic = other.italic;
        this.underline = other.underline;
        this.hyphenate = other.hyphenate;
        this.noIndent = other.noIndent;
        this.keepTogether = other.keepTogether;
        this.color = other.color;
        this.alignment = other.alignment;
        this.marginTop = other.marginTop;
        this.marginBottom = other.marginBottom;
    }

    /**
     * The field order here must match readFrom exactly.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(this.name);
        out.writeInt(this.fontSize);
        out.writeBoolean(this.bold);
        out.writeBoolean(this.italic);
        out.writeBoolean(this.underline);
        out.writeBoolean(this.hyphenate);
        out.writeBoolean(this.noIndent);
        out.writeBoolean(this.keepTogether);
        out.writeInt(this.color);
        out.writeInt(this.alignment);
        out.writeInt(this.marginTop);
        out.writeInt(this.marginBottom);
        out.flush();
        return buffer.toByteArray();
    }

    public TextStyle() {
    }

    public final void readFrom(byte[] data) throws IOException {
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(buffer);
        this.name = in.readUTF();
        this.fontSize = in.readInt();
        this.bold = in.readBoolean();
        this.italic = in.readBoolean();
        this.underline = in.readBoolean();
        this.hyphenate = in.readBoolean();
        this.noIndent = in.readBoolean();
        this.keepTogether = in.readBoolean();
        this.color = in.readInt();
        this.alignment = in.readInt();
        this.marginTop = in.readInt();
        this.marginBottom = in.readInt();
        in.close();
    }

    /**
     * A non-TextStyle argument throws ClassCastException, and null throws NullPointerException.
     */
    public boolean equals(Object otherObject) {
        boolean result = false;
        TextStyle other = (TextStyle) otherObject;
        // hashCode is still id-based.
        if ((this.name == null ? other.name == null : this.name.equals(other.name)) && this.fontSize == other.fontSize && this.bold == other.bold && this.italic == other.italic && this.underline == other.underline && this.hyphenate == other.hyphenate && this.noIndent == other.noIndent && this.keepTogether == other.keepTogether && this.color == other.color && this.alignment == other.alignment && this.marginTop == other.marginTop && this.marginBottom == other.marginBottom) {
            result = true;
        }

        return result;
    }

    /**
     * The id and font are not copied, so the copy counts as unsaved and isEmpty returns true.
     */
    public final TextStyle copy() {
        TextStyle copy;
        (copy = new TextStyle()).name = this.name;
        copy.fontSize = this.fontSize;
        copy.bold = this.bold;
        copy.italic = this.italic;
        copy.underline = this.underline;
        copy.hyphenate = this.hyphenate;
        copy.noIndent = this.noIndent;
        copy.keepTogether = this.keepTogether;
        copy.color = this.color;
        copy.alignment = this.alignment;
        copy.marginTop = this.marginTop;
        copy.marginBottom = this.marginBottom;
        return copy;
    }
}
