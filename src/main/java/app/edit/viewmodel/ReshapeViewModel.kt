package app.edit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.editor4.ReshapeController
import app.makeup.state.DetectState
import com.alnolix.midaza.AppApplication

/**
 * Reshape page [5]: the touch controller of the selected tool (5001 reshape ... 5007 lite) and the
 * states its page observes.
 */
class ReshapeViewModel : BaseEditViewModel2() {
    @JvmField val reshapeController = ReshapeController()

    /** Mask detect and capture progress. */
    @JvmField val progressState = MutableLiveData<DetectState>()
    @JvmField val statusState = MutableLiveData<DetectState>()
    @JvmField val loadingState = MutableLiveData<Boolean>()
    @JvmField val bgProtectEvent = MutableLiveData<Boolean>()

    @JvmField var applying = false
    var loading = false

    init {
        reshapeController.historyListener = this
    }

    /** Touches go to the tool with this menu id. */
    fun selectMenu(menuId: Int) {
        reshapeController.nowPropertyKey = menuId
    }

    fun reset() {
        applying = false
        loading = false
        reshapeController.resetTouch()
    }

    companion object {
        @JvmStatic
        fun getAppContext(): Context = AppApplication.mContext
    }
}
