package libloader;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Second try at loading a native library after System.loadLibrary failed: copies
 * lib/<abi>/lib<name>.so out of the installed APK into the app's "lib" folder and loads it from
 * there. Throws UnsatisfiedLinkError when the APK holds it for none of the device's ABIs.
 */
public final class BaseTouchHandler {

    private BaseTouchHandler() {
    }

    public static void restoreLibrary(Context context, String libName) {
        String fileName = System.mapLibraryName(libName);
        File target = new File(context.getDir("lib", Context.MODE_PRIVATE), fileName);
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/" + fileName);
                if (entry == null) {
                    continue;
                }
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                System.load(target.getAbsolutePath());
                return;
            }
        } catch (java.io.IOException e) {
            throw new UnsatisfiedLinkError("restoreLibrary " + libName + ": " + e);
        }
        throw new UnsatisfiedLinkError("restoreLibrary " + libName + ": not in the APK");
    }
}
