package app.ui.edit

import android.view.View

/** The editor's tab bar shows (true) or hides: the body sticker page's type list follows it. */
class BottomTabObserver(private val fragment: RalriZaFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        fragment.binding.stickerTypeList.visibility = if (value == true) View.VISIBLE else View.GONE
    }
}
