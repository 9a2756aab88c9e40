// Stand-in for the rabbit gbd engine, not the real one: a decoded image whose pixels can be read.
package com.rabbit.gbd.graphics;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class Pixmap {
    private final BufferedImage image;

    public Pixmap(InputStream in) {
        try (InputStream stream = in) {
            image = ImageIO.read(stream);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        if (image == null) {
            throw new IllegalArgumentException("not a readable image");
        }
    }

    /** The pixel as RGBA8888 (red in the high byte, alpha in the low byte); 0 outside the image. */
    public int getPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return 0;
        }
        int argb = image.getRGB(x, y);
        return (argb << 8) | (argb >>> 24);
    }
}
