package policy.link

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Pairs a fixed url with how each subclass opens a link.
 */
abstract class LinkResolver {

    abstract val url: String

    abstract fun openLink(fragment: AppCompatActivity?, view: View, displayUrl: String?)
}
