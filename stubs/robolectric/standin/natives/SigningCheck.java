package standin.natives;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.robolectric.RuntimeEnvironment;

/**
 * The signing-certificate check the native libraries make before they work: the running package
 * must be the expected one and be signed with one of the expected certificates (SHA-1). A match
 * still can't pass: how the expected "sign" is made is the library's, so it stays unverified.
 * Robolectric's package carries no signature, so every check here refuses (negative code).
 */
final class SigningCheck {
    static final int WRONG_PACKAGE = -2;
    static final int NOT_SIGNED_WITH_EXPECTED = -3;
    static final int SIGN_NOT_VERIFIABLE = -4;

    private SigningCheck() {
    }

    static int check(String[] sha1s, String packageName, String sign) {
        Application app = RuntimeEnvironment.getApplication();
        if (app == null || packageName == null || !packageName.equals(app.getPackageName())) {
            return WRONG_PACKAGE;
        }
        Set<String> expected = new HashSet<>();
        if (sha1s != null) {
            for (String s : sha1s) {
                if (s != null) expected.add(s.replace(":", "").toLowerCase(Locale.ROOT));
            }
        }
        for (Signature signature : signatures(app)) {
            if (expected.contains(sha1(signature.toByteArray()))) {
                return SIGN_NOT_VERIFIABLE;
            }
        }
        return NOT_SIGNED_WITH_EXPECTED;
    }

    /** The signing certificates of the running package (none under Robolectric). */
    static List<Signature> signatures(Application app) {
        List<Signature> out = new ArrayList<>();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_SIGNATURES);
            if (info.signingInfo != null && info.signingInfo.getApkContentsSigners() != null) {
                for (Signature s : info.signingInfo.getApkContentsSigners()) out.add(s);
            }
            if (info.signatures != null) {
                for (Signature s : info.signatures) out.add(s);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package, no certificate
        }
        return out;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
