package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class EyeListScrollTask7( val owner: EyelashesListFragment,  val position: Int) :
    Runnable {
    override fun run() {
        // Same scroll as EyeListScrollRunnable, but for EyelashesListFragment, whose binding must be the
        // eye list layout.
        val recyclerView = (owner.binding!! as FragmentMakeupEyeListLayoutBinding).eyeEditList

        recyclerView?.smoothScrollToPosition(position)
    }
}
