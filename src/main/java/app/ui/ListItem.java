package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.popup.Utils;

/**
 * A menu row: an icon (with an optional badge in its corner) or a colour swatch on the left, a
 * title with an optional subtitle below it, and an arrow on the right when the row opens a
 * submenu.
 */
public class ListItem extends MenuItem {

    private static final int PADDING = 6;

    private static final int ICON_SIZE = 32;

    private static final int ARROW_WIDTH = 20;

    static final Font TITLE_FONT = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 24);

    static final Font SUBTITLE_FONT = Utils.createFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 18);

    private String title;

    private String subtitle;

    private Image icon;

    private Image badge;

    private int color;

    private boolean hasColor;

    public ListItem() {
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
        changed();
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        changed();
    }

    public final Image getIcon() {
        return icon;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
        changed();
    }

    public final void setBadge(Image badge) {
        this.badge = badge;
    }

    /**
     * Shows a swatch of the given RGB colour in place of the icon.
     */
    public final void setColor(int color) {
        this.color = color;
        this.hasColor = true;
        changed();
    }

    public final int getColor() {
        return color;
    }

    /**
     * The second line drawn under the title; rows that show a value give it here.
     */
    String getSecondLine() {
        return subtitle;
    }

    public int getTotalHeight() {
        int textHeight = TITLE_FONT.getHeight();
        if (getSecondLine() != null) {
            textHeight += SUBTITLE_FONT.getHeight();
        }
        int imageHeight = 0;
        if (icon != null) {
            imageHeight = icon.getHeight();
        } else if (hasColor) {
            imageHeight = ICON_SIZE;
        }
        return Math.max(textHeight, imageHeight) + 2 * PADDING + 1;
    }

    /**
     * Width kept free at the right of the text, for the arrow or a check box.
     */
    int getRightWidth() {
        return hasSubmenu() ? ARROW_WIDTH : 0;
    }

    public void paint(Graphics g) {
        int top = getY();
        int width = getWidth();
        int height = getTotalHeight();

        g.setColor(isHighlighted() ? 0x3875d7 : 0xffffff);
        g.fillRect(0, top, width, height - 1);
        g.setColor(0xdddddd);
        g.drawLine(0, top + height - 1, width, top + height - 1);

        int x = PADDING;
        if (icon != null) {
            int iy = top + (height - 1 - icon.getHeight()) / 2;
            g.drawImage(icon, x, iy, 0);
            if (badge != null) {
                g.drawImage(badge, x + icon.getWidth() - badge.getWidth(),
                        iy + icon.getHeight() - badge.getHeight(), 0);
            }
            x += icon.getWidth() + PADDING;
        } else if (hasColor) {
            int iy = top + (height - 1 - ICON_SIZE) / 2;
            g.setColor(color);
            g.fillRect(x, iy, ICON_SIZE, ICON_SIZE);
            g.setColor(0x888888);
            g.drawRect(x, iy, ICON_SIZE - 1, ICON_SIZE - 1);
            x += ICON_SIZE + PADDING;
        }

        int textWidth = width - x - PADDING - getRightWidth();
        String second = getSecondLine();
        int textHeight = TITLE_FONT.getHeight() + (second != null ? SUBTITLE_FONT.getHeight() : 0);
        int ty = top + (height - 1 - textHeight) / 2;
        if (title != null) {
            g.setFont(TITLE_FONT);
            g.setColor(isHighlighted() ? 0xffffff : 0x000000);
            g.drawString(Utils.truncateToWidth(title, TITLE_FONT, textWidth), x, ty, 0);
        }
        if (second != null) {
            g.setFont(SUBTITLE_FONT);
            g.setColor(isHighlighted() ? 0xdddddd : 0x666666);
            g.drawString(Utils.truncateToWidth(second, SUBTITLE_FONT, textWidth), x,
                    ty + TITLE_FONT.getHeight(), 0);
        }

        if (hasSubmenu()) {
            // a chevron pointing right
            int ax = width - ARROW_WIDTH + 4;
            int ay = top + (height - 1) / 2;
            g.setColor(isHighlighted() ? 0xffffff : 0x888888);
            for (int i = 0; i < 3; i++) {
                g.drawLine(ax + i, ay - 6, ax + 6 + i, ay);
                g.drawLine(ax + 6 + i, ay, ax + i, ay + 6);
            }
        }
        paintRight(g, width - getRightWidth(), top, height - 1);
    }

    /**
     * Draws what a row shows in the space at the right of its text.
     */
    void paintRight(Graphics g, int x, int top, int height) {
    }
}
