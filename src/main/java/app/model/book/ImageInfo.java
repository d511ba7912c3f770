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
		public String path = "";
		public double scale;
		public String mimeType = "";
		public int quality;
		public int frameCount = 1;
		
		public final byte[] toBytes() throws IOException
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        final DataOutputStream out = new DataOutputStream(bytes);
	        out.writeUTF(name);
	        out.writeUTF(path);
	        // Scale is kept as text and read back with Double.parseDouble; field order must match
	        // readFrom.
	        out.writeUTF(scale + "");
	        out.writeUTF(mimeType);
	        out.writeInt(quality);
	        out.writeInt(frameCount);
	        out.flush();
	        return bytes.toByteArray();			
		}
	
		public final void readFrom(byte[] data) throws IOException
		{
			final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
	        final DataInputStream dis = new DataInputStream(bytes);
	        name = dis.readUTF();
	        path = dis.readUTF();
	        scale = Double.parseDouble(dis.readUTF());
	        mimeType = dis.readUTF();
	        quality = dis.readInt();
	        frameCount = dis.readInt();
	        dis.close();
		}	
}
