package model;

import java.util.Vector;

/**
 * Turns a vector of items into a vector of the chosen ones.
 */
public interface Filter {
    Vector filter(Vector items);
}
