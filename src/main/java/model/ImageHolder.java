/*
 * An Entity that stores one image as raw pixels. toBytes writes the width, the height and then
 * every pixel as an ARGB int, row by row; readFrom reads the same layout back into a new image
 * without alpha processing. A 2 by 3 image therefore takes 8 bytes for its size plus 24 for its
 * pixels.
 */
package model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

public class ImageHolder extends Entity {
    private Image image;

    /**
     * Leaves the image null, to be filled by readFrom.
     */
    public ImageHolder() {
    }

    public ImageHolder(Image image) {
        this.image = image;
    }

    public final Image getImage() {
        return this.image;
    }

    private int imageHeight() {
        return this.image != null ? this.image.getHeight() : 0;
    }

    private int imageWidth() {
        return this.image != null ? this.image.getWidth() : 0;
    }

    public final byte[] toBytes() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeInt(this.imageWidth());
            out.writeInt(this.imageHeight());
            // With no image, width and height are 0 and no pixels are written.
            int[] pixels = new int[this.imageHeight() * this.imageWidth()];
            // The scan length equals the width, so row r starts at index r times width.
            if (this.image != null) this.image.getRGB(pixels, 0, this.imageWidth(), 0, 0, this.imageWidth(), this.imageHeight());

            for (int i = 0; i < this.imageWidth() * this.imageHeight(); ++i) {
                out.writeInt(pixels[i]);
            }

            out.flush();
            return buffer.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void readFrom(byte[] data) {
        try {
            ByteArrayInputStream buffer = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(buffer);
            int width = in.readInt();
            int height = in.readInt();
            int[] pixels = new int[width * height];

            for (int i = 0; i < width * height; ++i) {
                pixels[i] = in.readInt();
            }

            this.image = Image.createRGBImage(pixels, width, height, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable unchecked: the cast to T is erased at run time, and the return type
     * lets callers write throw so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
