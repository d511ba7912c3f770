/*
 * Holds one library book: title, file name and type, encoding, summary, added time and import
 * state, plus links to its cover image, its document info, its authors and its genres. toBytes
 * writes these fields, keeping the cover and info only by id, authors by id and genres by code.
 * Before writing, it saves any unsaved cover or info through a DataStore. readFrom reads the
 * fields back in the same order and resolves authors and genres through the shared BookStore
 * instance. Cover and info are loaded lazily from their stored ids on first get. Adding an author
 * or genre also registers this book with it, so the links run both ways.
 */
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
 * Book record whose covers, info and authors are stored separately and linked by id.
 */
public class Book extends Entity
{

 
	/**
	 * Set from the file name's ending by setFileName, then replaced by the stored value in
	 * readFrom.
	 */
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
	
	/**
	 * Id of the stored cover; 0 or less means no cover, so the -1 written for a missing cover
	 * reads back as none.
	 */
	private int coverId;

    
	private DocumentInfo info;
	
	/**
	 * Id of the stored DocumentInfo; only a negative value means none, while 0 is still looked up,
	 * unlike coverId.
	 */
	private int infoId;

	/**
	 * Holds BookDescription elements; addAuthor keeps it free of duplicates by equals.
	 */
	private Vector authors  = new Vector();
	
	/**
	 * Holds CatalogEntry elements; addGenre keeps it free of duplicates by equals.
	 */
	private Vector genres  = new Vector();

	
	public String title = "";	
	
	public String fileName="";

	// file type: 1 fb2, 0 txt, -1 unknown
	public final void setFileName(final String fileName)
	{
		this.fileName = fileName;
		// Matches the bare ending, so "novel.fb2" gives 1, "notes.txt" gives 0 and "scan.pdf"
		// gives -1; a null name throws NullPointerException here.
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
	 * Time the book was last added to the library
	 */
	public long addedTime;
	
	/**
	 * Import state: 0 while the book waits for its import, 1 once it is ready
	 */
    public int importState = 1;
    	
	public final byte[] toBytes() throws IOException
	{
		final DataStore database = new DataStore();		
		// An unsaved info or cover is saved first, before its id is written below.
		if(info!=null && info.isUnsaved())
			database.saveOrUpdateObject(info);
		if(cover!=null && cover.isUnsaved())
			database.saveOrUpdateObject(cover);
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(title);
        out.writeUTF(fileName);
        // getCover may load the cover from coverId here, so a book read by readFrom keeps its
        // cover link even if the cover was never fetched.
        out.writeInt(getCover() == null ? -1 : getCover().getId());
        out.writeLong(this.addedTime);
        // Authors go out as a count followed by one id each; readFrom reads that count back to
        // know how many ids follow.
        out.writeInt(this.authors.size());
        for(int i=0;i<authors.size();i++)
        {
        	final BookDescription author = (BookDescription) authors.elementAt(i);        	
        	out.writeInt(author.getId());
        }
        out.writeInt(genres.size());
        for(int i=0;i<genres.size();i++)
        {
        	final CatalogEntry genre = (CatalogEntry) genres.elementAt(i);        	
        	// Genres are stored by code but readFrom looks them up by name.
        	out.writeUTF(genre.getCode());
        }        
        out.writeInt(fileType);
        out.writeUTF(encoding);
        out.writeUTF(summary);
        // Field order here must match readFrom exactly; -1 stands for no cover or no info.
        out.writeInt(getInfo() == null ? -1 : getInfo().getId());
        out.flush();
        return bytes.toByteArray();
	}

	public final ImageHolder getCover()
	{
		if(this.cover  == null)
		{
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
			// A book not yet saved, or one with a negative infoId, gets a fresh empty DocumentInfo
			// that is kept in the field but not saved here.
			if(isUnsaved() || this.infoId<0)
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
		// BookStore.instance must be non-null whenever the data lists any author or genre, since
		// both loops call it.
		final BookStore manager = BookStore.instance;
		final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        final DataInputStream dis = new DataInputStream(bytes);
        this.title = dis.readUTF();
        this.setFileName(dis.readUTF());
        // Only the id is kept; getCover loads the image on first use.
        this.coverId = dis.readInt();
        this.addedTime = dis.readLong();
        final int authorCount = dis.readInt();
        for(int i=0;i<authorCount;i++)
        {
        	int authorId = dis.readInt();
        	// If the lookup returns null, addAuthor ignores it and that author is dropped from the
        	// book.
        	addAuthor(manager.findAuthorById(authorId));
        	
        }
        final int genreCount = dis.readInt();
        for(int i=0;i<genreCount;i++)
        {
        	final String name = dis.readUTF();
        	addGenre(manager.findGroupByName(name));        	
        } 
        // Replaces the type setFileName derived above with the stored one.
        this.fileType = dis.readInt();
        this.encoding = dis.readUTF();
        this.summary = dis.readUTF();
        // Only the id is kept; getInfo loads the DocumentInfo on first use.
        this.infoId = dis.readInt();
        dis.close();
	}

	public final void addAuthor(BookDescription author)
	{
		// The duplicate check uses the given object and BookDescription.equals, which compares the
		// three names. The instance stored is the one BookStore.findAuthor returns, and that
		// instance gets this book added to its list.
		if(author!=null && !authors.contains(author))
		{
			author = BookStore.instance.findAuthor(author);
			authors.addElement(author);
			author.addBook(this);
		}
	}

	public final void addGenre(CatalogEntry genre)
	{
		// Skips null and any genre already present by equals, then links both ways through
		// genre.addBook.
		if(genre!=null && !genres.contains(genre))
		{
			genres.addElement(genre);
			genre.addBook(this);			
		}
	}
	
	/**
	 * Books are equal when their file names match, whatever their titles or other fields; hashCode
	 * uses the same name, so the two agree.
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
	
	public final BookDescription getAuthor(final int index)
	{
		// The index must be in 0..getAuthorCount()-1, or Vector.elementAt throws
		// ArrayIndexOutOfBoundsException.
		return (BookDescription) authors.elementAt(index);
	}

	public final int getAuthorCount()
	{
		return authors.size();
	}
	
	public final String getAuthorsText()
	{
		String text = "";
		for(int i=0;i<authors.size();i++)
		{
			final BookDescription author = (BookDescription) authors.elementAt(i);
			// Joins display names with ", ", so two authors give "A B, C D".
			text += (i==0 ? "" : ", ") + author.getDisplayName(); 
		}
		return text;
	}	

	
	public final String getGenresText()
	{
		String text = "";
		for(int i=0;i<genres.size();i++)
		{
			final CatalogEntry genre = (CatalogEntry) genres.elementAt(i);
			if(genre.getDisplayName()!=null)
				text += (text.length()==0 ? "" : ", ") + genre.getDisplayName(); 
		}
		return text;
	}	

		
}
