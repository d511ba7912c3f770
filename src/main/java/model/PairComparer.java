/*
 * Orders two given objects against each other; the sign of the result gives the order.
 */
package model;

public interface PairComparer {
    int compare(Object first, Object second);
}
