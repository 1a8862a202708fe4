// Stand-in for the host's descriptor duplication under ExifInterface(FileDescriptor) (Os.dup, which Robolectric answers with null).
package standin.host;

import android.media.ExifInterface;
import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * On Android, ExifInterface(FileDescriptor) duplicates the descriptor (Os.dup), seeks it to the
 * start and reads the attributes from the copy. Robolectric's Os.dup answers null, so the
 * constructor throws a NullPointerException (ImageUtils.getImageSize on API 29+). This reads the
 * same attributes from the start of the descriptor through a stream that leaves it open for its
 * owner, as the copy would. Registered in NativeShadows (every sandbox).
 */
@Implements(ExifInterface.class)
public class ShadowExifInterfaceFd {

    @RealObject private ExifInterface realExif;

    @Implementation
    protected void __constructor__(FileDescriptor fileDescriptor) throws IOException {
        if (fileDescriptor == null) throw new NullPointerException("fileDescriptor cannot be null");
        InputStream in = new FileInputStream(fileDescriptor);
        try {
            ((FileInputStream) in).getChannel().position(0);
        } catch (IOException closed) {
            // Robolectric's BitmapFactory.decodeFileDescriptor closes the descriptor it reads (on
            // Android it stays open): then there is nothing left to read, as for a photo without Exif.
            in = new ByteArrayInputStream(new byte[0]);
        }
        InputStream keepOpen = new FilterInputStream(in) {
            @Override
            public void close() {}
        };
        // ExifInterface(InputStream) delegates to this private one (field set-up and the read).
        Shadow.invokeConstructor(ExifInterface.class, realExif,
                ClassParameter.from(InputStream.class, keepOpen), ClassParameter.from(boolean.class, false));
    }
}
