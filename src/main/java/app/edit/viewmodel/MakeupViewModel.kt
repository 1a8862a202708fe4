/*
 * Holds the makeup screen's state: shared singleton repositories for each feature, a preset state
 * holder, face info for the UI and a replaying flow of MakeupState. On creation it decides whether
 * the user came from an ad, copies the selected face id into uiState and emits Idle. When a parsed
 * makeup resource exists, it then launches MakeupPresetLoadJob in viewModelScope to load presets.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.billing2.SubscriptionManager
import app.collage.MakeupPresetState
import debug.DebugFlags
import app.editor4.ToolStoreHolder
import app.edit2.AdjustValueStore
import app.edit2.EffectReset
import app.edit2.FaceFeatureCache
import app.edit2.FeatureStore
import app.edit2.FeatureValueCache
import app.edit2.HairStore
import app.edit2.MakeupContourBlushInfoManager
import app.edit2.TextCache
import app.loader.MakeupCache
import app.model.ProcessFaceInfo
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MakeupViewModel : SaveStateViewModel() {

    var userFromAd = false

    val pageDataSource: ToolStoreHolder = ToolStoreHolder()
    val presetRepository: MakeupPresetRepository = MakeupPresetRepository.getInstance()
    val faceRepository = TextCache.getInstance()
    val hairRepository = HairStore.getInstance()
    val skinRepository = FeatureValueCache.getInstance()
    val eyeRepository = MakeupContourBlushInfoManager.getInstance()
    val lipRepository = FaceFeatureCache.getInstance()
    val browRepository = AdjustValueStore.getInstance()
    val blushRepository = FeatureStore.Companion.getInstance()

    val stateHolder = MakeupPresetState(null)
    /**
     * A replay of 1 lets a collector that subscribes late still receive the latest state, starting
     * with Idle from init.
     */
    private val mutableStateFlow = MutableSharedFlow<MakeupState>(replay = 1)
    val stateFlow = mutableStateFlow
    val uiState = ProcessFaceInfo()

    init {
        val isPro = SubscriptionManager.getInstance(AppApplication.appContext).isPro()
        // Pro users are never treated as coming from an ad
        val isFromAd = if (isPro) {
            false
        } else {
            // The stored test flag marks the user as coming from an ad only in non-debug builds;
            // otherwise the stored ad flag decides.
            if (PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key_user_from_ad_test", false)
                && !DebugFlags.isDebug) {
                true
            } else {
                PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false)
            }
        }
        val parseResource = MakeupCache.holder.getInstance().parsed
        val faceSelection = EffectReset.getInstance()
        // Without a selected face, faceId keeps its default.
        if (faceSelection.faceInfo != null) {
            uiState.faceId = faceSelection.faceId
        }


        // With no collectors yet, tryEmit stores Idle in the replay slot without suspending.
        stateFlow.tryEmit(MakeupState.Idle)
        // The job receives the isFromAd computed above; init leaves userFromAd false. Without a
        // parsed makeup resource there is nothing to load.
        if (parseResource != null) {
            viewModelScope.launch { MakeupPresetLoadJob(this@MakeupViewModel, parseResource, isFromAd).run() }
        }
    }

    /**
     * Screen states carried by stateFlow; Success holds the items, a position and an isCreate
     * flag, and Error wraps a throwable.
     */
    interface MakeupState {
        data object Loading : MakeupState
        data object Idle : MakeupState
        data class Success(val items: ArrayList<Any>,val position: Int ,val isCreate : Boolean) : MakeupState
        data class Error(val throwable: Throwable) : MakeupState
    }
}
