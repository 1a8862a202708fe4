/*
 * Hides a view when run: mode 0 treats the held object as a View, and any other mode treats it as
 * a GalleryFragment whose binding must be non-null, or run throws.
 */
package com.alnolix.midaza.utils.normal

import android.view.View
import gallery.GalleryFragment
import com.alnolix.midaza.databinding.FragmentGalleryBinding

internal class ViewHideRunnable(private val it: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (it as View).visibility = View.GONE
            else -> {
                (it as GalleryFragment).binding!!.navigationGroupFragment.visibility = View.GONE
            }
        }
    }
}
