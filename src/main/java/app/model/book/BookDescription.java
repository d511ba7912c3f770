package app.model.book;

import model.Entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BookDescription extends Entity
{	
	/**
	 * Books are only added, duplicates skipped by equals, and are never stored in the byte form.
	 */
	private Vector books  = new Vector();
	/**
	 * @return the books
	 */
	public final Vector getBooks()
	{
		return books;
	}
    	
	private String title, author, language;

	private Vector tags  = new Vector();
	
	private Vector sequences  = new Vector();

		public final void setTitle(final String title)
		{
	        this.title = title;
	    }

		public final void setAuthor(final String author)
		{
	        this.author = author;
	    }

		public final void setLanguage(final String language)
		{
	        this.language = language;
	    }


		public final Vector getTags()
		{
	        return tags;
	    }

		public final Vector getSequences()
		{
	        return sequences;
	    }

		public final void addBook(final Book book)
		{
			if(book!=null && !books.contains(book))
				books.addElement(book);
	    }	
	
		public final byte[] toBytes() throws IOException
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        final DataOutputStream out = new DataOutputStream(bytes);
	        // Only title, language and author are stored, each null as empty, so tags and
	        // sequences are lost.
	        out.writeUTF(title==null ? "" : title);
	        out.writeUTF(language==null? "" : language);
	        out.writeUTF(author==null? "" : author);
	        out.flush();
	        return bytes.toByteArray();
		}
	
		public final void readFrom(final byte[] data) throws IOException
		{
			final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
	        final DataInputStream dis = new DataInputStream(bytes);
	        title = dis.readUTF();
	        language = dis.readUTF();
	        author = dis.readUTF();
		}	
		
		/**
		 * Compares the fields one by one; two nulls are equal.
		 */
		public boolean equals(final Object obj)
		{
			if(obj==null || !(obj instanceof BookDescription))
				return false;
			final BookDescription other = (BookDescription) obj;
			return (title == null ? other.title == null : title.equals(other.title))
				&& (language == null ? other.language == null : language.equals(other.language))
				&& (author == null ? other.author == null : author.equals(other.author));
		}	
		
		/**
		 * Built from the fields equals compares, so equal descriptions hash alike.
		 */
		public int hashCode()
		{
			StringBuffer sb1 = new StringBuffer();
			sb1.append(title);
			sb1.append(language);
			sb1.append(author);
			return sb1.toString().hashCode();
		}	
		
		public final String getDisplayName()
		{
			return title + " " + language;
		}	
}
