/*
 * User preferences stored as an Entity: the interface language, text encodings for the two book
 * formats, view and image modes, the status line and cover flags, and the id of the current book.
 * The constructor fills in defaults. toBytes and readFrom share one field order, and that order is
 * the storage format.
 */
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
    public String languageCode;
    public String txtEncoding;
    public String fb2Encoding;
    public int viewMode;
    public boolean showStatusLine;
    public int imageMode;
    public boolean showCovers;
    public int currentBookId;

    /**
     * viewMode defaults to the numeric value of Controller.SLIDE_MODE.
     */
    public Settings() {
        this.languageCode = I18n.defaultLanguageCode();
        this.txtEncoding = "win1251";
        this.fb2Encoding = "utf-8";
        this.viewMode = Controller.SLIDE_MODE;
        this.showStatusLine = true;
        this.imageMode = 1;
        this.showCovers = true;
    }

    /**
     * The write order must match readFrom field for field; writeUTF throws NullPointerException if
     * any of the three strings is null.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(this.languageCode);
        out.writeUTF(this.txtEncoding);
        out.writeUTF(this.fb2Encoding);
        out.writeInt(this.viewMode);
        out.writeBoolean(this.showStatusLine);
        out.writeInt(this.imageMode);
        out.writeBoolean(this.showCovers);
        out.writeInt(this.currentBookId);
        out.flush();
        return buffer.toByteArray();
    }

    /**
     * Fields are read in the order toBytes writes them, and each is assigned as soon as it is
     * read, so fields read before a failure keep their new values.
     */
    public final void readFrom(byte[] data) throws IOException {
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(buffer);
        // Data written before the currentBookId field existed fails at the last readInt with
        // EOFException.
        this.languageCode = in.readUTF();
        this.txtEncoding = in.readUTF();
        this.fb2Encoding = in.readUTF();
        Log.write((new StringBuffer("Settings.fb2Encoding ")).append(this.fb2Encoding).toString());
        this.viewMode = in.readInt();
        this.showStatusLine = in.readBoolean();
        this.imageMode = in.readInt();
        this.showCovers = in.readBoolean();
        this.currentBookId = in.readInt();
        in.close();
    }
}
