import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Reads pictures from the phone's file system and scales them.
 */
public class ImageUtils {

    /** The bytes of file name in folder path (as "c:/image/"), or null when it can't be read. */
    public static byte[] readImage(String name, String path, PuzzleCanvas canvas) {
        FileConnection file = null;
        try {
            file = (FileConnection) Connector.open("file:///" + path + name, Connector.READ);
            // The whole file goes into one array sized by fileSize.
            byte[] data = new byte[(int) file.fileSize()];
            DataInputStream in = file.openDataInputStream();
            in.readFully(data);
            in.close();
            return data;
        } catch (Exception e) {
            // Any failure, a missing file included, gives null.
            return null;
        } finally {
            try {
                if (file != null) file.close();
            } catch (Exception e) {}
        }
    }

    /**
     * The image scaled to width x height. In Strings.scaleMode it fills that size; in
     * PRESERVE_ASPECT_RATIO_AND_DIMENSION it keeps its proportions and fits inside it.
     */
    public static Image scaleImage(Image image, int width, int height, int mode) {
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        if (mode == Strings.PRESERVE_ASPECT_RATIO_AND_DIMENSION) {
            // Compares the aspect ratios by cross-multiplying, without division. For example,
            // 200x100 into 120x120: 24000 > 12000, so the height becomes 100*120/200 = 60 and the
            // result is 120x60.
            if (srcWidth * height > srcHeight * width) {
                height = srcHeight * width / srcWidth;
            } else {
                width = srcWidth * height / srcHeight;
            }
        }
        // Integer division can give 0 for a very thin picture, and an image needs at least 1 pixel
        // each way.
        if (width < 1) width = 1;
        if (height < 1) height = 1;
        int[] src = new int[srcWidth * srcHeight];
        image.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Nearest-neighbour sampling: row y takes source row y*srcHeight/height, which stays
            // below srcHeight because y < height.
            int row = (y * srcHeight / height) * srcWidth;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[row + x * srcWidth / width];
            }
        }
        // true keeps the alpha that getRGB read.
        return Image.createRGBImage(dst, width, height, true);
    }
}
