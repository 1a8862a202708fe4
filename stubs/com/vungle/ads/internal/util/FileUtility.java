// Stand-in for a Vungle SDK file helper that shares a merged class with the app (ConfigErrorHandler); no Vungle SDK in this build.
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class FileUtility {
    /** Makes the object stream a file is read through. */
    public interface ObjectInputStreamProvider {
        ObjectInputStream provideObjectInputStream(InputStream in) throws IOException;
    }

    /** A plain object stream over the given input. */
    public static ObjectInputStream a(InputStream in) throws IOException {
        return new ObjectInputStream(in);
    }
}
