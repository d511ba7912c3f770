/*
 * Draws a header row that never takes the highlight and ignores taps. It fills a light grey band,
 * draws a separator along the bottom, and writes the bold text shortened to fit with a 6-pixel
 * margin on each side.
 */
package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.popup.Utils;

/**
 * A header row between the rows of a menu; it takes no highlight and does nothing on a tap.
 */
public final class TextBar extends MenuItem {

    private static final Font FONT = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 18);

    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final boolean isSelectable() {
        return false;
    }

    public final int getTotalHeight() {
        // Adds 8 pixels of padding around the font, plus 1 for the separator line drawn on the
        // last pixel row.
        return FONT.getHeight() + 8 + 1;
    }

    public final void paint(Graphics g) {
        int top = getY();
        int height = getTotalHeight();
        g.setColor(0xe8e8e8);
        g.fillRect(0, top, getWidth(), height - 1);
        g.setColor(0xcccccc);
        g.drawLine(0, top + height - 1, getWidth(), top + height - 1);
        if (text != null) {
            g.setFont(FONT);
            g.setColor(0x555555);
            // Subtracting 12 leaves 6 pixels free at each side of the text, which starts at x 6.
            g.drawString(Utils.truncateToWidth(text, FONT, getWidth() - 12), 6, top + 4, 0);
        }
    }

    public final void onPointer(int x, int y) {
    }
}
