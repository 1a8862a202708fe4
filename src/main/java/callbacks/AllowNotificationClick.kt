package callbacks

import app.imageutil.PermissionGroups
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.ui.activity.MainActivity
import permissions.PermissionUtils

/**
 * "Allow" of the home screen's notification dialog: asks for the notification permission under
 * request code [requestCode]; the answer comes back to MainActivity.
 */
class AllowNotificationClick(private val activity: MainActivity, private val requestCode: Int) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        PermissionUtils.requestPermissions(activity, requestCode, PermissionGroups.notificationPermissions)
    }
}
