/*
 * A callback that dispatches on its type. Type 0 forwards a Boolean to an expand fragment's editor
 * session. Any other type opens this app's system settings page. It always returns Unit.
 */
package app.ui.edit

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.alnolix.midaza.ui.activity.MainActivity

class MultiActionCallback3(
    target: Any,
    type: Int
) : (Any?) -> Any? {
    private val type = type
    private val target = target

    override fun invoke(result: Any?): Any? {
        when (type) {
            TYPE_FRAGMENT -> {
                val f = target as AIEditExpandFragment
                // A null result would throw at the !! below, but only when the fragment is
                // clickable.
                val originVisible = result as Boolean?

                if (f.isClickable) {
                    f.expandViewModel.editorSession.onTouchOriginal(originVisible!!)
                }
            }
            else -> {
                val activity = target as MainActivity

                // Open this app's details page in the system settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // This builds a URI of the form package:<packageName>, which the settings action
                // needs to open this app's page.
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
            }
        }
        return Unit
    }

    companion object {
        private const val TYPE_FRAGMENT = 0
    }
}
