/*
 * Builds a button background as an ARGB pixel array and turns it into an image that keeps its
 * alpha. Each row gets one color, blended from the top color to the bottom color of the chosen
 * kind. Pixels outside the rounded corners are transparent. A one-pixel ring along the edge and
 * the inset curve takes the border color, and everything else takes the row color. A kind other
 * than PRESSED or DISABLED falls back to the normal palette.
 */
package app.popup;

import javax.microedition.lcdui.Image;

/**
 * Draws the backgrounds of on-screen buttons: a rounded box shaded from top to bottom.
 */
public final class SkinImageFactory {

    public static final int NORMAL = 1;

    public static final int PRESSED = 2;

    public static final int DISABLED = 3;

    private SkinImageFactory() {
    }

    /**
     * A width by height button background of the given kind (1 normal, 2 pressed, 3 disabled);
     * null for an empty size.
     */
    public static Image createBackground(int width, int height, int kind) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int top;
        int bottom;
        int border;
        if (kind == PRESSED) {
            top = 0x5b9bf0;
            bottom = 0x1d5bb8;
            border = 0x123a78;
        } else if (kind == DISABLED) {
            top = 0x9a9a9a;
            bottom = 0x7a7a7a;
            border = 0x5a5a5a;
        } else {
            top = 0x5a5f66;
            bottom = 0x2c2f33;
            border = 0x18191b;
        }
        int[] pixels = new int[width * height];
        // The radius is capped at 6 and at half the shorter side, so a 10 by 4 button gets radius
        // 2.
        int radius = Math.min(6, Math.min(width, height) / 2);
        for (int y = 0; y < height; y++) {
            int color = blend(top, bottom, y, height);
            for (int x = 0; x < width; x++) {
                int argb;
                if (outsideCorner(x, y, width, height, radius)) {
                    argb = 0;
                } else if (x == 0 || y == 0 || x == width - 1 || y == height - 1
                        || outsideCorner(x - 1, y - 1, width - 2, height - 2, Math.max(radius - 1, 0))) {
                    // Edge pixels, plus corner pixels lying outside the curve of the box shrunk by
                    // one pixel on every side, form the border ring.
                    argb = 0xff000000 | border;
                } else {
                    argb = 0xff000000 | color;
                }
                pixels[y * width + x] = argb;
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    private static int blend(int from, int to, int y, int height) {
        int r = part(from >> 16, to >> 16, y, height);
        int g = part(from >> 8, to >> 8, y, height);
        int b = part(from, to, y, height);
        return (r << 16) | (g << 8) | b;
    }

    private static int part(int from, int to, int y, int height) {
        // Masking after the caller's shift keeps only this channel's byte.
        from &= 0xff;
        to &= 0xff;
        // A one-row image takes the top color, which avoids dividing by zero.
        if (height <= 1) {
            return from;
        }
        // Going from 90 to 44 over height 5, row 2 gives 90 + (-46)*2/4 = 67.
        return from + (to - from) * y / (height - 1);
    }

    /**
     * Whether x, y lies outside the rounded corners of radius r.
     */
    private static boolean outsideCorner(int x, int y, int width, int height, int r) {
        int cx;
        int cy;
        if (x < r) {
            cx = r;
        } else if (x >= width - r) {
            cx = width - r - 1;
        } else {
            // A pixel outside the corner column band cannot be cut off.
            return false;
        }
        if (y < r) {
            cy = r;
        } else if (y >= height - r) {
            cy = height - r - 1;
        } else {
            return false;
        }
        int dx = x - cx;
        int dy = y - cy;
        // At r=6, pixel 0,0 gives 36+36 > 36, so it is transparent.
        return dx * dx + dy * dy > r * r;
    }
}
