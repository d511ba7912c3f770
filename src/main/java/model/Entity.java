/*
 * Base for stored records: an id of zero or below marks a record not yet saved, and equality and
 * hash code follow the id. Subclasses turn themselves into bytes and back through toBytes and
 * readFrom.
 */
package model;

import java.io.IOException;

public abstract class Entity {
    private int id;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final boolean isUnsaved() {
        boolean unsaved = false;
        if (this.id <= 0) {
            unsaved = true;
        }

        return unsaved;
    }

    /**
     * Unsaved records are never equal to anything, not even to themselves.
     */
    public boolean equals(Object otherObject) {
        if (otherObject instanceof Entity) {
            Entity other = (Entity) otherObject;
            if (other != null && !other.isUnsaved() && !this.isUnsaved()) {
                if (other.id == this.id) {
                    return true;
                }
            }
        }

        return false;
    }

    public int hashCode() {
        return this.id;
    }

    public abstract void readFrom(byte[] data) throws IOException;

    public abstract byte[] toBytes() throws IOException;
}
