/*
 * Holds an author's first, middle and last names, plus lists of tags, sequences and the books
 * linked to the author. Book.addAuthor fills the books list through addBook. toBytes and readFrom
 * carry only the three names, in the order first, last, middle. equals and hashCode both go by
 * those three names, so value-equal descriptions are found by Vector.contains and hash alike.
 */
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
	private Vector books  = new Vector();
	/**
	 * @return the books
	 */
	public final Vector getBooks()
	{
		// Returns the live list, not a copy, so changes made by callers show up here.
		return books;
	}
    	
	private String firstName, middleName, lastName;

	private Vector tags  = new Vector();
	
	private Vector sequences  = new Vector();

		public final void setFirstName(final String firstName)
		{
	        this.firstName = firstName;
	    }

		public final void setMiddleName(final String middleName)
		{
	        this.middleName = middleName;
	    }

		public final void setLastName(final String lastName)
		{
	        this.lastName = lastName;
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
			// Skips null and any book already present by Book.equals, that is, by file name.
			if(book!=null && !books.contains(book))
				books.addElement(book);
	    }	
	
		public final byte[] toBytes() throws IOException
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        final DataOutputStream out = new DataOutputStream(bytes);
	        // Only firstName, lastName and middleName are stored, each null as empty, so tags and
	        // sequences are lost.
	        out.writeUTF(firstName==null ? "" : firstName);
	        out.writeUTF(lastName==null? "" : lastName);
	        out.writeUTF(middleName==null? "" : middleName);
	        out.flush();
	        return bytes.toByteArray();
		}
	
		public final void readFrom(final byte[] data) throws IOException
		{
			final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
	        final DataInputStream dis = new DataInputStream(bytes);
	        // Read in the same first, last, middle order toBytes writes. A name that was null
	        // comes back as an empty string, so it no longer equals a description still holding
	        // null.
	        firstName = dis.readUTF();
	        lastName = dis.readUTF();
	        middleName = dis.readUTF();
		}	
		
		/**
		 * Compares the fields one by one; two nulls are equal.
		 */
		public boolean equals(final Object obj)
		{
			if(obj==null || !(obj instanceof BookDescription))
				return false;
			final BookDescription other = (BookDescription) obj;
			return (firstName == null ? other.firstName == null : firstName.equals(other.firstName))
				&& (lastName == null ? other.lastName == null : lastName.equals(other.lastName))
				&& (middleName == null ? other.middleName == null : middleName.equals(other.middleName));
		}	
		
		/**
		 * Built from the fields equals compares, so equal descriptions hash alike.
		 */
		public int hashCode()
		{
			StringBuffer sb1 = new StringBuffer();
			// StringBuffer.append(null) adds "null", so first "A", last "B" and no middle name
			// give "ABnull".
			sb1.append(firstName);
			sb1.append(lastName);
			sb1.append(middleName);
			return sb1.toString().hashCode();
		}	
		
		public final String getDisplayName()
		{
			// A null first or last name shows as "null" in the result.
			return firstName + " " + lastName;
		}	
}
