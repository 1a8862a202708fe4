package policy.link

import android.view.View
import androidx.appcompat.app.i_2

/**
 * Pairs a policy URL with how it is opened from a given view.
 */
abstract class LinkResolver {

    abstract val url: String

    abstract fun openLink(fragment: i_2?, view: View, displayUrl: String?)
}
