package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.SeekbarControlInfo
import app.menu.BaseMenuItem
import midaza.bodyeditor.faceapp.R

class FaceRegionalViewModel : ViewModel() {
    val selectedItemLive = MutableLiveData<BaseMenuItem>()



    val selectedIndexLive = MutableLiveData<Int>()

    val paramLive = MutableLiveData<SeekbarControlInfo>()
    val optionLive = MutableLiveData<CoordinatorAlpha>()


    /**
     * Ids match list positions: 0 both sides, 1 left, 2 right. name and iconRes are resource ids.
     */
    val adjustItems = listOf(
        FaceRegionalAdjustItem(
            0, R.string.option_item_node_face_both_side,
            R.drawable.icon_face_both_side
        ),
        FaceRegionalAdjustItem(
            1, R.string.option_item_node_face_left_side,
            R.drawable.icon_face_left_side
        ),
        FaceRegionalAdjustItem(
            2, R.string.option_item_node_face_right_side,
            R.drawable.icon_face_right_side
        )
    )

    val selectedRegion = MutableLiveData<FaceRegionalAdjustItem>()

    data class FaceRegionalAdjustItem(val id: Int, val name: Int, val iconRes: Int) {
        /** Ids match list positions. */
        val position: Int get() = id

        /** Region rows draw no badge (item_face_operation has none), so a tap has nothing to clear (guess). */
        fun itemRemoveBadge() {}
    }

    val loadingLive = MutableLiveData<Boolean>()

    val resetVisible = MutableLiveData(false)
    /** 隐藏重置面板 */
    fun hideResetPanel() {
        // Posts only when currently shown, so observers see no redundant false.
        if (resetVisible.value == true) resetVisible.postValue(false)
    }


    val activeLive = MutableLiveData<Boolean>()

    /** The region adjust is running; the page hides its seek bar while activeLive is true (guess). */
    fun setAdjusting(adjusting: Boolean) {
        activeLive.postValue(adjusting)
    }

    /** Leaving the region adjust by cancel or apply closes its reset panel (guess). */
    fun cancelAdjust() = hideResetPanel()
    fun applyAdjust() = hideResetPanel()

    /** Posted true when a Pro user applies the region adjust (nothing observes it yet). */
    val applyEvent = MutableLiveData<Boolean>()
    // 应用按钮使能
    val applyEnabledLive = MutableLiveData<Boolean>()

    /** 选中某个项 */
    fun selectItem(item: BaseMenuItem) {

        selectedItemLive.postValue(item)


    }

    /**
     * A region row (0 both sides, 1 left, 2 right) was picked for faceId: the face keeps it and the
     * face page's strengths read through it from now on.
     */
    fun onRegionalChange(position: Int, faceId: Int) {
        val repository = com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository.getInstance()
        repository.updateRegionalAdjust(faceId, position)
        repository.setFaceRegionalConfig(
            when (position) {
                1 -> com.alnolix.midaza.data.itembean.face.StrengthRegionalType.LEFTSIDE
                2 -> com.alnolix.midaza.data.itembean.face.StrengthRegionalType.RIGHTSIDE
                else -> com.alnolix.midaza.data.itembean.face.StrengthRegionalType.BOTHSIDE
            },
        )
    }

    /** Index of the face being adjusted (set on a face switch). */
    val faceIndex = MutableLiveData<Int>()

    fun setApplyEnabled(enabled: Boolean) {
        applyEnabledLive.postValue(enabled)
    }

    /**
     * Starts false, so the first call shows the panel; a null value is left unchanged.
     */
    fun toggleResetPanel() {
        if (resetVisible.value == true) {
            hideResetPanel()
        } else if (resetVisible.value == false) {
            resetVisible.postValue(true)
        }
    }

    /** A preset was picked or changed; FaceAdjustFragment2 shows its edit panel again. */
    val presetChanged = MutableLiveData<Any?>()
    /** True while the before/after compare is held. */
    val isComparing = MutableLiveData<Boolean>()
    val isUndoEnabled = MutableLiveData<Boolean>()
    val isResetEnabled = MutableLiveData<Boolean>()
    val isRedoEnabled = MutableLiveData<Boolean>()
}
