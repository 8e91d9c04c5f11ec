package device;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's camera, a device this JVM host does not have: it "sees" a picture
 * (an image file put in front of it with {@link #show}) and hands its frames as a camera preview
 * does, NV21 images of the picture's size. With nothing in front of it, its frames are grey.
 * {@link #present} = false makes it a phone without a usable camera (open() fails).
 */
public final class CameraDevice {
    private static volatile File picture;
    public static volatile boolean present = true;

    private boolean open = true;

    private CameraDevice() {
    }

    /** Puts a picture in front of the camera (null: nothing). */
    public static void show(File file) {
        picture = file;
    }

    public static CameraDevice open() throws IOException {
        if (!present) throw new IOException("camera not available");
        return new CameraDevice();
    }

    /** The next preview frame: NV21 (luminance plane, then interleaved chroma at half size). */
    public synchronized Frame nextFrame() throws IOException {
        if (!open) throw new IOException("camera released");
        File file = picture;
        BufferedImage image = file == null ? null : ImageIO.read(file);
        int width = image == null ? 320 : image.getWidth() & ~1;
        int height = image == null ? 240 : image.getHeight() & ~1;
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image == null ? 0x808080 : image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                nv21[y * width + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
            }
        }
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return new Frame(nv21, width, height);
    }

    public synchronized void release() {
        open = false;
    }

    /** One preview frame. */
    public static final class Frame {
        public final byte[] nv21;
        public final int width;
        public final int height;

        Frame(byte[] nv21, int width, int height) {
            this.nv21 = nv21;
            this.width = width;
            this.height = height;
        }
    }
}
