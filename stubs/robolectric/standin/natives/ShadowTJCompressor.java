/*
 * encode copies the bitmap's pixels into an RGB image, so alpha is dropped, and writes JPEG at the
 * quality clamped to 0..100 and divided by 100; nCompress encodes into memory first, while
 * nCompressFd writes through /proc/self/fd.
 */
package standin.natives;

import android.graphics.Bitmap;
import com.torsavia.compressor.TJCompressor;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libisTurboJpeg: encodes the bitmap as JPEG (javax.imageio) at the quality given.
 * The encrypted variants use the library's own cipher: they answer false.
 */
@Implements(value = TJCompressor.class, isInAndroidSdk = false)
public class ShadowTJCompressor {

    /** Writes the JPEG into output; false when it doesn't fit. */
    @Implementation
    protected static boolean nCompress(Bitmap bitmap, int quality, byte[] output) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (output == null || !encode(bitmap, quality, bytes) || bytes.size() > output.length) {
            return false;
        }
        System.arraycopy(bytes.toByteArray(), 0, output, 0, bytes.size());
        return true;
    }

    @Implementation
    protected static boolean nCompressFd(Bitmap bitmap, int quality, int fd) {
        try (OutputStream out = new FileOutputStream("/proc/self/fd/" + fd)) {
            return encode(bitmap, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean nDecryptDecompress(Bitmap bitmap, byte[] data) {
        return false;
    }

    @Implementation
    protected static boolean nEncryptCompress(Bitmap bitmap, int quality, byte[] output) {
        return false;
    }

    static boolean encode(Bitmap bitmap, int quality, OutputStream out) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100f);
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }
}
