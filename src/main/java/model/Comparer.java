/*
 * Orders the receiver against another object; the sign of the result gives the order.
 */
package model;

public interface Comparer {
    int compareTo(Object other);
}
