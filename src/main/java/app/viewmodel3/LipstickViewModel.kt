package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collage.LipStickItem
import app.edit2.LipstickMaterials
import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem

class LipstickViewModel : ViewModel() {

    val lipstickRepository = LipstickMaterials.getInstance()
    val progress = MutableLiveData<Int>()
    /**
     * Nullable, so observers must handle a cleared selection.
     */
    val selectedItem = MutableLiveData<LipstickMaterialItem?>()
    val loading = MutableLiveData<Boolean>()
    val editButtonState = MutableLiveData<EditButtonState>()
    val alphaState = MutableLiveData<CoordinatorAlpha>()
    /** Face the makeup lipstick page edits, -1 when none. */
    val faceIndexLiveData = MutableLiveData<Int>()
    val canCancelLiveData = MutableLiveData<Boolean>()
    /** A lipstick to apply on the makeup page: item, its list position, and whether the stored strength changes. */
    val lipstickApplyLiveData = MutableLiveData<Triple<LipStickItem, Int, Boolean>?>()
    /** Strength last applied per lipstick item on the makeup page. */
    val strengthMap = HashMap<Any, Float>()

    /**
     * This nested class is distinct from app.makeup.state.CoordinatorAlpha despite the same name.
     */
    data class CoordinatorAlpha(val animateIn: Boolean, val animateOut: Boolean, val delay: Long)

    data class EditButtonState(val enable: Boolean, val visible: Boolean, val editable: Boolean)

    /** Fade request for a panel: fade in or out after delay ms. */
    data class AlphaState(val delay: Long, val animateIn: Boolean, val animateOut: Boolean)
}
