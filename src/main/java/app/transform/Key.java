package app.transform;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Something that can feed its identity into a cache-key digest. */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
