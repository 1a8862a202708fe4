// Stand-in for the host's dup(2) (libcore.io.Linux.dup, native), which Robolectric leaves answering null.
package standin.host;

import java.io.FileDescriptor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * On Android, Os.dup gives a second descriptor for the same open file (same offset). Robolectric
 * 4.18.1 does not implement the native call, so it answers null and, for example,
 * new ExifInterface(FileDescriptor) (ImageUtils.getImageSize for a picked photo) throws a
 * NullPointerException. The JVM cannot duplicate a descriptor, so this hands back the same open
 * descriptor, which reads the same file at the same offset. Every other Linux call is Robolectric's
 * own. Register with @Config(shadows = ShadowLinuxDup.class).
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowLinuxDup extends ShadowLinux {

    @Implementation
    protected FileDescriptor dup(FileDescriptor fd) {
        return fd;
    }
}
