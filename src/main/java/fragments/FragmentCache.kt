package fragments

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The fragments currently attached in any activity, kept by the callbacks each activity
 * registers.
 */
object FragmentCache {
    val fragments: MutableList<Fragment> = ArrayList()

    @JvmField
    val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            synchronized(fragments) { fragments.add(f) }
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            synchronized(fragments) { fragments.remove(f) }
        }
    }
}
