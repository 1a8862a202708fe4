/*
 * Shares an activity-scoped editing view model, sends template unlock requests to it, and uses an
 * active flag to decide whether a resume should trigger a refresh.
 */
package app.ui.edit

import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.curve.BlurItemLists
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.viewmodel3.ImageEditingViewModel2

abstract class BaseEditFragment2<VB : ViewBinding> : BaseEditFragment4<VB>() {

    @get:JvmName("getSharedViewModelValue") private val sharedViewModel: ImageEditingViewModel2 by activityViewModels()

    fun getSharedViewModel() = sharedViewModel

    var isActive: Boolean = false

    /**
     * Uses the item key as the item, group and feature id of the unlock request, then sets that
     * request as the menu item.
     */
    fun submitTemplate(item: BlurItemLists.BlurItem) {
        val key = item.key
        val unlockInfo = RequestUnLockInfo(
            unlockType = item.unlockType,
            itemId = key,
            groupId = key,
            unLockFeature = key,
            7,
            unlockStyle = UnlockStyle()
        )
        getSharedViewModel().setMenuItem(unlockInfo)
    }

    protected open fun onResumeRefresh() = Unit

    open fun markPaused() {
        isActive = false
    }

    open fun markResumed() {
        isActive = true
    }

    /**
     * Final, so subclasses hook onResumeRefresh instead; the refresh runs only when the flag was
     * false, for example after markPaused.
     */
    final override fun onResume() {
        super.onResume()
        if (isActive.not()) {
            onResumeRefresh()
        }
        isActive = true
    }
}
