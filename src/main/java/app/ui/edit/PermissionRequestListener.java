/*
 * Plays two roles, depending on its target. As an item click listener, it launches the image
 * permission request of an ImageSelectionFragment. As an Rx consumer, it forwards each value to a
 * FragmentActionCallback.
 */
package app.ui.edit;

import android.view.View;
import app.imageutil.PermissionGroups;
import app.image.BuildVersion;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class PermissionRequestListener implements io.reactivex.functions.Consumer, BaseQuickAdapter.OnItemClickListener {
    public final Object target;
    public PermissionRequestListener(Object target) { this.target = target; }
    @Override public void onClick(BaseQuickAdapter adapter, View view, int position) {
        ImageSelectionFragment fragment = (ImageSelectionFragment)target;
        boolean supportsModernPermission = BuildVersion.isAtLeastAndroid13();
        String[] permissions;
        // Android 14 is checked first because it also passes the Android 13 check; below Android
        // 13 the legacy storage set is used.
        if (BuildVersion.isAtLeastAndroid14()) {
            permissions = PermissionGroups.mediaImagesAndVisualPermissions;
        } else if (supportsModernPermission) {
            permissions = PermissionGroups.readMediaImagesPermissions;
        } else {
            permissions = PermissionGroups.legacyStoragePermissions;
        }
        fragment.permissionLauncher.a(permissions, null);
    }
    @Override public void accept(Object obj) {
        ((FragmentActionCallback)target).invoke(obj);
    }
}
