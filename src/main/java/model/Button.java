/*
 * A skinned push button with a position, a size, optional centred text and icon, and state flags
 * that decide how draw paints it. Three background images, for normal, pressed and disabled, are
 * rebuilt by SkinImageFactory whenever the size changes through the setters or the sized
 * constructor. The other constructors leave them unset until a size is given. activate runs the
 * attached action, if there is one.
 */
package model;

import app.popup.SkinImageFactory;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Button {
    public int x;
    public int y;
    private int width;
    private int height;
    private Image normalImage;
    private Image pressedImage;
    private Image disabledImage;
    public String text;
    public Image icon;
    public Image badge;
    public boolean pressed;
    public boolean disabled;
    public boolean selected;
    public boolean bordered;
    private int textColor = 16777215;
    public Action action;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
        this.updateImages();
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
        this.updateImages();
    }

    public Button() {
    }

    public Button(String text) {
        this.text = text;
    }

    public Button(int width, int height) {
        this.width = width;
        this.height = height;
        this.updateImages();
    }

    /**
     * Each call builds all three images anew at the current size, so setting the width and then
     * the height builds them twice.
     */
    private void updateImages() {
        this.normalImage = SkinImageFactory.createBackground(this.width, this.height, SkinImageFactory.NORMAL);
        this.pressedImage = SkinImageFactory.createBackground(this.width, this.height, SkinImageFactory.PRESSED);
        this.disabledImage = SkinImageFactory.createBackground(this.width, this.height, SkinImageFactory.DISABLED);
    }

    public final void draw(Graphics graphics) {
        int left = this.x;
        int top = this.y;
        Image background;
        if (this.disabled) {
            background = this.disabledImage;
        } else {
            background = this.normalImage;
        }

        // Pressed replaces the background even on a disabled button, but never on a selected one.
        if (this.pressed && !this.selected) {
            background = this.pressedImage;
        }

        // An enabled selected button paints no background at all; only its text and icon are
        // drawn.
        if (!this.selected || this.disabled) {
            graphics.drawImage(background, left, top, 0);
        }

        if (this.text != null && !"".equals(this.text)) {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graphics.setFont(font);
            graphics.setColor(this.textColor);
            int textWidth = font.stringWidth(this.text);
            // Text is centred in the button: a width of 100 and a text width of 40 give dx = 30,
            // or 31 once shifted.
            int dx = (this.width - textWidth) / 2;
            int dy = (this.height - font.getHeight()) / 2;
            // shift the content by one pixel to show a pressed state
            if (this.pressed || this.disabled) {
                ++dx;
                ++dy;
            }

            graphics.drawString(this.text, left + dx, top + dy, 0);
        }

        if (this.icon != null) {
            int iconWidth = this.icon.getWidth();
            int iconHeight = this.icon.getHeight();
            int dx = (this.width - iconWidth) / 2;
            int dy = (this.height - iconHeight) / 2;

            if (this.pressed || this.disabled) {
                ++dx;
                ++dy;
            }

            // The icon is drawn after the text, so where both exist the icon paints over the text.
            graphics.drawImage(this.icon, left + dx, top + dy, 0);
            if (this.badge != null) {
                // badge sits in the bottom right corner of the icon
                graphics.drawImage(this.badge, left + dx + this.icon.getWidth() - this.badge.getWidth(),
                        top + dy + this.icon.getHeight() - this.badge.getHeight(), 0);
            }
        }
    }

    public final void activate() {
        if (this.action != null) {
            this.action.perform();
        }
    }
}
