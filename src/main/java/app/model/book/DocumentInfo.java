package app.model.book;

import model.Entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class DocumentInfo extends Entity
{	
	public String title = "";
	
	public String author = "";
	
	public String publisher = "";
	
	public String series = "";

	public String language = "";
	
	private String subject = "";

	private String keywords = "";

	private String description = "";

	private String edition = "";

	private String rights = "";

	public String copyright = "";

	/**
	 * The constructor creates chapters and sections empty, and they are never serialized, so a new
	 * instance filled by readFrom has them empty.
	 */
	public Vector chapters;
	
	public Vector sections;
	
		public DocumentInfo()
		{
			chapters = new Vector();
			sections = new Vector();
		}
	
	
		
		/**
		 * All eleven strings are written in one fixed order that readFrom must read the same way;
		 * chapters and sections are not stored.
		 */
		public final byte[] toBytes() throws IOException
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        final DataOutputStream out = new DataOutputStream(bytes);
	        // Each field must be non-null and encode to at most 65535 bytes, or writeUTF throws.
	        out.writeUTF(title);
	        out.writeUTF(author);
	        out.writeUTF(publisher);
	        out.writeUTF(series);
	        out.writeUTF(language);
	        out.writeUTF(subject);
	        out.writeUTF(keywords);
	        out.writeUTF(description);
	        out.writeUTF(edition);
	        out.writeUTF(rights);
	        out.writeUTF(copyright);
	        out.flush();
	        return bytes.toByteArray();			
		}
	
		public final void readFrom(byte[] data) throws IOException
		{
			final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
	        final DataInputStream dis = new DataInputStream(bytes);
	        // Data holding fewer than eleven strings makes readUTF throw EOFException, leaving the
	        // fields read so far already replaced.
	        title = dis.readUTF();
	        author = dis.readUTF();
	        publisher = dis.readUTF();
	        series = dis.readUTF();
	        language = dis.readUTF();
	        subject = dis.readUTF();
	        keywords = dis.readUTF();
	        description = dis.readUTF();
	        edition = dis.readUTF();
	        rights = dis.readUTF();
	        copyright = dis.readUTF();
	        dis.close();			
		}	
	
}
