/*
 * Holds a menu's scroll top and selected index as public mutable fields.
 */
package app.menu2;

final class MenuHistoryEntry {
    public int top;
    public int selectedIndex;

    public MenuHistoryEntry(MenuView menuView, int top, int selectedIndex) {
        this.top = top;
        this.selectedIndex = selectedIndex;
    }
}
