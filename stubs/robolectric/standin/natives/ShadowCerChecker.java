package standin.natives;

import com.alnodex.CerChecker;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for libcer: the signing-certificate check, kept in force (see SigningCheck). */
@Implements(value = CerChecker.class, isInAndroidSdk = false)
public class ShadowCerChecker {

    /** Takes the public key path; a missing key file is an error. */
    @Implementation
    protected static int init(String key) {
        return key != null && !key.isEmpty() && new File(key).isFile() ? 0 : -1;
    }

    @Implementation
    protected static int cerCheck(String[] sha1s, String packageName, String sign) {
        return SigningCheck.check(sha1s, packageName, sign);
    }
}
