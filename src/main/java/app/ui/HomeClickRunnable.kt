/*
 * Attaches NavigateMainClickListener to the ImageSaveFragment's home icon at the moment this
 * runnable runs.
 */
package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment

class HomeClickRunnable(private val owner: ImageSaveFragment) : Runnable {
    override fun run() {
        owner.binding.ivHome.setOnClickListener(NavigateMainClickListener(owner))
    }
}
