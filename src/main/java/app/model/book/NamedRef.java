/*
 * Pairs a name with a Filter target, but toBytes writes only the name, as an empty string when
 * null. readFrom restores just the name and leaves target as it was. equals compares names only,
 * treating two null names as equal and rejecting null or non-NamedRef objects through instanceof.
 */
package app.model.book;

import model.Entity;
import model.Filter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class NamedRef extends Entity
{	
	private String name;

	private Filter target;

		public NamedRef()
		{
			new Vector();
		}

		public final Filter getTarget()
		{
			return target;
		}

		public final void setTarget(final Filter target)
		{
			this.target = target;
		}
	
		public final String getName()
		{
			return name;
		}

		public final void setName(final String name)
		{
			this.name = name;
		}	
	
		public final byte[] toBytes() throws IOException
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        final DataOutputStream out = new DataOutputStream(bytes);
	        out.writeUTF(name == null ? "" : name);
	        out.flush();
	        return bytes.toByteArray();			
		}
	
		public final void readFrom(final byte[] data) throws IOException
		{
			final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
	        final DataInputStream dis = new DataInputStream(bytes);	        
	        // A name saved as null reads back as the empty string, so it no longer equals a ref
	        // whose name is still null.
	        name = dis.readUTF();
		}	
	
		public boolean equals(final Object obj)
		{
			if(!(obj instanceof NamedRef))
				return false;
			final NamedRef ref = (NamedRef) obj;
			return this.name == null ? ref.name == null : this.name.equals(ref.name);
		}
	
}
