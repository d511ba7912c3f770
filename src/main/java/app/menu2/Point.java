package app.menu2;

final class Point {
    public int x;
    public int y;

    /**
     * The menuView argument is accepted but never stored.
     */
    public Point(MenuView menuView, int x, int y) {
        this.x = x;
        this.y = y;
    }
}
