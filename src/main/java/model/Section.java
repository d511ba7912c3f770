/*
 * A named group of items that keeps the vector it is given and returns that same vector.
 */
package model;

import java.util.Vector;

public final class Section {
    private String name;
    private Vector items;

    public final String getName() {
        return this.name;
    }

    public final Vector getItems() {
        return this.items;
    }

    public Section(String name, Vector items) {
        this.name = name;
        this.items = items;
    }
}
