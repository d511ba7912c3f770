package app.model.book;

import app.manager.BookStore;
import app.manager.DataStore;
import model.CatalogEntry;
import model.Entity;
import model.ImageHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Book record whose covers, info and descriptions are stored separately and linked by id.
 */
public class Book extends Entity
{

 
	public int fileType;
	
	
	public String encoding = "";
	

   
	private String summary = "";
	
    public final String getSummary()
    {
		return summary;
	}

	public final void setSummary(final String summary)
	{
		this.summary = summary;
	}

    
	/**
	 * @param cover the cover to set
	 */
	public final void setCover(final ImageHolder cover)
	{
		this.cover = cover;
	}

	private ImageHolder cover;
	
	private int coverId;

    
	private DocumentInfo info;
	
	private int infoId;

	private Vector descriptions  = new Vector();
	
	private Vector notes  = new Vector();

	
	public String title = "";	
	
	public String fileName="";

	// file type: 1 fb2, 0 txt, -1 unknown
	public final void setFileName(final String fileName)
	{
		this.fileName = fileName;
		// Type comes from the name suffix: 1 for fb2, 0 for txt, -1 otherwise.
		if(fileName.endsWith("fb2"))
			this.fileType = 1;
		else if(fileName.endsWith("txt"))
			this.fileType = 0;
		else
			this.fileType = -1;
	}
	
	public final boolean isFb2()
	{
		return fileType == 1;
	}
	
	/**
	 * Last time of file modification
	 */
	public long lastModified;
	
	/**
	 * Book version
	 */
    public int version = 1;
    	
	public final byte[] toBytes() throws IOException
	{
		// Info and cover are saved before writing so their ids below are the ones stored.
		final DataStore database = new DataStore();		
		if(info!=null && info.isEmpty())
			database.saveOrUpdateObject(info);
		if(cover!=null && cover.isEmpty())
			database.saveOrUpdateObject(cover);
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(title);
        out.writeUTF(fileName);
        out.writeInt(getCover() == null ? -1 : getCover().getId());
        out.writeLong(this.lastModified);
        out.writeInt(this.descriptions.size());
        for(int i=0;i<descriptions.size();i++)
        {
        	final BookDescription d = (BookDescription) descriptions.elementAt(i);        	
        	out.writeInt(d.getId());
        }
        out.writeInt(notes.size());
        for(int i=0;i<notes.size();i++)
        {
        	final CatalogEntry h = (CatalogEntry) notes.elementAt(i);        	
        	// Notes are stored by title but fromBytes looks them up by name.
        	out.writeUTF(h.getTitle());
        }        
        out.writeInt(fileType);
        out.writeUTF(encoding);
        out.writeUTF(summary);
        // Field order here must match fromBytes exactly; -1 stands for no cover or no info.
        out.writeInt(getInfo() == null ? -1 : getInfo().getId());
        out.flush();
        return bytes.toByteArray();
	}

	public final ImageHolder getCover()
	{
		if(this.cover  == null)
		{
			// An id of 0 or less means no cover, so nothing is loaded.
			if(this.coverId <= 0)
				return null;
			DataStore database = new DataStore();
			this.cover = (ImageHolder) database.loadObject(coverId,ImageHolder.class);
		}
		return cover;
	}

	public final DocumentInfo getInfo()
	{
		if(this.info  == null)
		{
			// A new or unsaved book, or a negative id, gets a fresh blank info instead of a load.
			if(isEmpty() || this.infoId<0)
				info = new DocumentInfo();
			else
			{
				DataStore database = new DataStore();
				this.info = (DocumentInfo) database.loadObject(infoId,DocumentInfo.class);
			}
		}
		return info;
	}

	public final void readFrom(byte[] data) throws IOException
	{
		final BookStore manager = BookStore.instance;
		final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        final DataInputStream dis = new DataInputStream(bytes);
        this.title = dis.readUTF();
        // setFileName also sets fileType, which is then overwritten with the stored value below.
        this.setFileName(dis.readUTF());
        this.coverId = dis.readInt();
        this.lastModified = dis.readLong();
        final int descriptionsCount = dis.readInt();
        for(int i=0;i<descriptionsCount;i++)
        {
        	int descriptionId = dis.readInt();
        	addDescription(manager.findAuthorById(descriptionId));
        	
        }
        final int notesCount = dis.readInt();
        for(int i=0;i<notesCount;i++)
        {
        	final String name = dis.readUTF();
        	addNote(manager.findGroupByName(name));        	
        } 
        this.fileType = dis.readInt();
        this.encoding = dis.readUTF();
        this.summary = dis.readUTF();
        this.infoId = dis.readInt();
        dis.close();
	}

	public final void addDescription(BookDescription book)
	{
		if(book!=null && !descriptions.contains(book))
		{
			// The stored page instance replaces the given one before linking both ways.
			book = BookStore.instance.findAuthor(book);
			descriptions.addElement(book);
			book.addBook(this);
		}
	}

	public final void addNote(CatalogEntry note)
	{
		if(note!=null && !notes.contains(note))
		{
			notes.addElement(note);
			note.addListener(this);			
		}
	}
	
	/**
	 * Books are equal by file name only, matching hashCode.
	 */
	public boolean equals(final Object obj)
	{
		if(obj==null || !(obj instanceof Book))
			return false;
		final Book book = (Book) obj;
		return book.fileName.equals(fileName);
	}
	
    public int hashCode()
    {
		return fileName.hashCode();
    }
	
	public final BookDescription getDescription(final int index)
	{
		return (BookDescription) descriptions.elementAt(index);
	}

	public final int getDescriptionCount()
	{
		return descriptions.size();
	}
	
	public final String getDescriptionsText()
	{
		String text = "";
		for(int i=0;i<descriptions.size();i++)
		{
			final BookDescription desc = (BookDescription) descriptions.elementAt(i);
			text += (i==0 ? "" : ", ") + desc.getDisplayName(); 
		}
		return text;
	}	

	
	public final String getNotesText()
	{
		String text = "";
		for(int i=0;i<notes.size();i++)
		{
			final CatalogEntry holder = (CatalogEntry) notes.elementAt(i);
			if(holder.getPath()!=null)
				text += (text.length()==0 ? "" : ", ") + holder.getPath(); 
		}
		return text;
	}	

		
}
