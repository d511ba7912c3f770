/*
 * Holds one image's name, position, percent, MIME type, book id and kind, and turns them into a
 * byte array and back in a fixed order.
 */
package app.model.book;

import model.Entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ImageInfo extends Entity
{
		public String name = "";
		public String position = "";
		public double percent;
		public String mimeType = "";
		public int bookId;
		/**
		 * Defaults to 1 until it is set or read back.
		 */
		public int kind = 1;
		
		public final byte[] toBytes() throws IOException
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        final DataOutputStream out = new DataOutputStream(bytes);
	        out.writeUTF(name);
	        out.writeUTF(position);
	        // Percent is kept as text and read back with Double.parseDouble; field order must match
	        // readFrom.
	        out.writeUTF(percent + "");
	        out.writeUTF(mimeType);
	        out.writeInt(bookId);
	        out.writeInt(kind);
	        out.flush();
	        return bytes.toByteArray();			
		}
	
		public final void readFrom(byte[] data) throws IOException
		{
			final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
	        final DataInputStream dis = new DataInputStream(bytes);
	        name = dis.readUTF();
	        position = dis.readUTF();
	        // A percent of 12.5 goes out as "12.5" and comes back as 12.5; text that is not a
	        // number makes parseDouble throw NumberFormatException.
	        percent = Double.parseDouble(dis.readUTF());
	        mimeType = dis.readUTF();
	        bookId = dis.readInt();
	        kind = dis.readInt();
	        dis.close();
		}	
}
