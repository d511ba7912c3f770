package model;

import app.menu2.Controller;
import app.popup.Log;
import lang.I18n;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Settings extends Entity {
    public String defaultTitle;
    public String sourceEncoding;
    public String outputEncoding;
    public int fontSize;
    public boolean useImages;
    public int lineSpacing;
    public boolean showCovers;
    public int mode;

    /**
     * fontSize defaults to the numeric value of Controller.SLIDE_MODE.
     */
    public Settings() {
        this.defaultTitle = I18n.defaultTitle();
        this.sourceEncoding = "win1251";
        this.outputEncoding = "utf-8";
        this.fontSize = Controller.SLIDE_MODE;
        this.useImages = true;
        this.lineSpacing = 1;
        this.showCovers = true;
    }

    /**
     * The field order here must match readFrom exactly, because the stored bytes carry no field
     * tags.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // writeUTF throws NullPointerException on a null string.
        out.writeUTF(this.defaultTitle);
        out.writeUTF(this.sourceEncoding);
        out.writeUTF(this.outputEncoding);
        out.writeInt(this.fontSize);
        out.writeBoolean(this.useImages);
        out.writeInt(this.lineSpacing);
        out.writeBoolean(this.showCovers);
        out.writeInt(this.mode);
        out.flush();
        return buffer.toByteArray();
    }

    public final void readFrom(byte[] data) throws IOException {
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(buffer);
        // Data written before the mode field existed fails at the last readInt with EOFException.
        this.defaultTitle = in.readUTF();
        this.sourceEncoding = in.readUTF();
        this.outputEncoding = in.readUTF();
        Log.write((new StringBuffer("Settings.fb2Encoding ")).append(this.outputEncoding).toString());
        this.fontSize = in.readInt();
        this.useImages = in.readBoolean();
        this.lineSpacing = in.readInt();
        this.showCovers = in.readBoolean();
        this.mode = in.readInt();
        in.close();
    }
}
