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

    data class FaceRegionalAdjustItem(val id: Int, val name: Int, val iconRes: Int)

    val loadingLive = MutableLiveData<Boolean>()

    val resetVisible = MutableLiveData(false)
    /** 隐藏重置面板 */
    fun hideResetPanel() {
        // Posts only when currently shown, so observers see no redundant false.
        if (resetVisible.value == true) resetVisible.postValue(false)
    }


    val activeLive = MutableLiveData<Boolean>()
    // 应用按钮使能
    val applyEnabledLive = MutableLiveData<Boolean>()

    /** 选中某个项 */
    fun selectItem(item: BaseMenuItem) {

        selectedItemLive.postValue(item)


    }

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
