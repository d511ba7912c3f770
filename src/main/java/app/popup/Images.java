package app.popup;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The program's pictures, read once from the jar resources <code>/img/&lt;name&gt;.png</code> and
 * kept, and helpers building ARGB pixel arrays (rows of whole pixels, left to right, top to
 * bottom) from small pieces.
 */
public final class Images {

    private static Hashtable cache = new Hashtable();

    private Images() {
    }

    /**
     * The picture with the given name, or null when there is none.
     */
    public static Image get(String name) {
        Image image = (Image) cache.get(name);
        if (image == null) {
            try {
                image = Image.createImage("/img/" + name + ".png");
                cache.put(name, image);
            } catch (IOException e) {
                Log.error("Images.get " + name, e);
            }
        }
        return image;
    }

    /**
     * The picture stretched (or shrunk) to the given width, its height kept: header, footer and
     * shadow bars span the screen. Kept per width.
     */
    public static Image getScaled(String name, int width) {
        String key = name + "@" + width;
        Image image = (Image) cache.get(key);
        if (image == null) {
            image = get(name);
            if (image == null) {
                return null;
            }
            if (image.getWidth() != width && width > 0) {
                image = scaleWidth(image, width);
            }
            cache.put(key, image);
        }
        return image;
    }

    /**
     * The image with each row stretched to width by repeating the nearest pixel, its alpha kept.
     */
    private static Image scaleWidth(Image image, int width) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        int[] result = new int[width * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < width; x++) {
                result[y * width + x] = pixels[y * w + x * w / width];
            }
        }
        return Image.createRGBImage(result, width, h, true);
    }

    /**
     * Widens a one-pixel column to the given width: each row repeats its pixel.
     */
    public static int[] stretch(int[] column, int width) {
        int[] result = new int[column.length * width];
        for (int row = 0; row < column.length; row++) {
            for (int x = 0; x < width; x++) {
                result[row * width + x] = column[row];
            }
        }
        return result;
    }

    /**
     * Repeats a one-pixel row height times.
     */
    public static int[] stretchVertical(int[] row, int height) {
        int[] result = new int[row.length * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(row, 0, result, y * row.length, row.length);
        }
        return result;
    }

    /**
     * Puts three pieces of the same height side by side, each given with its width.
     */
    public static int[] combine(int[] left, int leftWidth, int[] middle, int middleWidth,
            int[] right, int rightWidth) {
        int height = left.length / leftWidth;
        int width = leftWidth + middleWidth + rightWidth;
        int[] result = new int[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(left, y * leftWidth, result, y * width, leftWidth);
            System.arraycopy(middle, y * middleWidth, result, y * width + leftWidth, middleWidth);
            System.arraycopy(right, y * rightWidth, result, y * width + leftWidth + middleWidth,
                    rightWidth);
        }
        return result;
    }

    /**
     * A width by height block of one colour.
     */
    public static int[] fill(int color, int width, int height) {
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            result[i] = color;
        }
        return result;
    }
}
