package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;


import java.util.Objects;

/**
 * Checks a permission together with the app op associated with it.
 */
public final class PermissionChecker {

    /**
     * Checks whether this process has been granted a particular permission and, if the
     * permission has an app op associated with it, whether that op is currently allowed for
     * the app package.
     *
     * @param context Context for accessing resources.
     * @param permission The permission to check.
     * @return {@link PackageManager#PERMISSION_GRANTED} if allowed,
     * {@link PackageManager#PERMISSION_DENIED} if the permission is not held, or -2 if the
     * app op is not allowed.
     */
    public static int checkPermissionAndAppOp(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int managedType = PackageManager.PERMISSION_DENIED;
        // A missing permission returns PERMISSION_DENIED before any app op is looked up.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return managedType;
        }
        String opName = AppOpsManager.permissionToOp(permission);
        // Permissions with no app op are granted on the permission check alone.
        if (opName == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // Without a context package name, the first package sharing this uid is used; no packages
        // means denied.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packages[0];
        }

        int attribution;
        // uid always equals myUid here, so this branch is taken only when the package name differs
        // from the context's, as after the fallback above.
        if (android.os.Process.myUid() != uid
                || !Objects.equals(context.getPackageName(), packageName)) {
            attribution = context.getSystemService(AppOpsManager.class)
                    .noteProxyOpNoThrow(opName, packageName);
        } else {
            // From Q on, the op is checked rather than noted: first for the calling uid, then for
            // this uid with the op package name, and both must be allowed. A missing AppOpsManager
            // counts as MODE_IGNORED and so ends as -2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                int callingUid = Binder.getCallingUid();
                attribution = appOpsManager == null ? AppOpsManager.MODE_IGNORED
                        : appOpsManager.checkOpNoThrow(opName, callingUid, packageName);
                if (attribution == AppOpsManager.MODE_ALLOWED) {
                    String attributionTag = context.getOpPackageName();
                    attribution = appOpsManager == null ? AppOpsManager.MODE_IGNORED
                            : appOpsManager.checkOpNoThrow(opName, uid, attributionTag);
                }
            } else {
                // Before Q the op is noted through the proxy call instead of checked.
                attribution = context.getSystemService(AppOpsManager.class)
                        .noteProxyOpNoThrow(opName, packageName);
            }
        }

        // -2: the permission is held but its app op is not allowed.
        return attribution == AppOpsManager.MODE_ALLOWED
                ? PackageManager.PERMISSION_GRANTED : -2;
    }
}
