/*
 * A command with no arguments or result, run through perform.
 */
package model;

public interface Action {
    void perform();
}
