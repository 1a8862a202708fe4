/*
 * Handles taps on the face preset list and, in a separate role, filters loaded cutout effects into
 * CutoutEffectCache. A tap on the entry whose minWidth is 3702 opens PresetsManageFragment. A tap
 * on any other unselected preset selects it in the adapter and copies its strengths into the page
 * repository and the renderer. It also saves them in the preset cache and, for non-pro users,
 * posts an unlock request. accept runs the same filtering and new-flag pass as
 * CutoutBackgroundConsumer, but fills CutoutEffectCache.items and reports to a ResultCallback.
 */
package app.loader

import app.editor.EventLogger
import app.face.FaceIndexMapper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.EventBus
import app.collage.FacePresetsManageItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.face.PresetSyncState
import com.alnolix.midaza.utils.NewUserManager
import app.editor.adapter.EditBottomResAdapter2
import app.detect.StrengthValue
import fd.FaceAdjustFragment2
import app.ui.edit.BottomFaceFragment
import app.ui.edit.ImageEditRunnable2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.ui.PresetsManageFragment
import app.viewmodel3.PageNavigationViewModel
import io.reactivex.functions.Consumer
import callback.ResultCallback
import app.image.ScreenUtils
import explore.config.ItemList
import app.billing2.SubscriptionManager
import midaza.bodyeditor.faceapp.R
import app.imageutil.FeatureKeys
import app.imageutil.SegmentUtils
import app.storage2.NewFeatureStorage
import app.edit2.FaceAdjustUtils
import com.chad.library.adapter4.BaseQuickAdapter
import app.resource.RemoteResourceItem
import java.util.concurrent.TimeUnit

/**
 * Plays two roles set by the constructor arguments. For clicks, fragment is a FaceAdjustFragment2
 * and adapter an EditBottomResAdapter2. As a Consumer, fragment is a CutoutEffectCache and
 * adapter a ResultCallback. Other types fail at the casts.
 */
class PresetClickHandler(
    val fragment: Any,
    val adapter: Any?
) : Consumer<Any?>, BaseQuickAdapter.OnItemClickListener<Any> {

    /**
     * Acts only while the fragment is in face mode and its face data view model is not busy;
     * otherwise the tap is ignored. fragment and adapter are cast to the click-role types, so a
     * handler built for the consumer role throws here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(
        listAdapter: BaseQuickAdapter<Any, *>,
        view: View,
        pos: Int
    ) {
        val fragment = this.fragment as FaceAdjustFragment2
        val adapter = this.adapter as EditBottomResAdapter2
        val isFaceMode = fragment.isFaceMode && !fragment
            .getFaceDataViewModel().isBusy
        val layoutManager = fragment.centerLayoutManager
        if (isFaceMode) {
            // An out-of-range pos yields null from getOrNull, and the non-null cast then throws.
            val localItem = adapter.items.getOrNull(pos) as FacePresetsManageItem
            var left = 0
            val leftItemType = 3702
            // Items whose minWidth equals 3702 take the branch that opens PresetsManageFragment
            // instead of applying a preset.
            if (localItem.minWidth == leftItemType) {
                fragment.scrollPosition = 2
                val editFragment = fragment.getParentFragment() as BottomFaceFragment
                val activity = editFragment.getHostActivity()
                // The host activity runs ImageEditRunnable2 on its UI thread. The manage page then
                // slides in from the bottom, using the same animation pair for entering and for
                // popping back.
                activity.runOnUiThread(ImageEditRunnable2(activity))
                fragment.pageNavigationLazy.value.navigateWithAnimation(
                    PresetsManageFragment::class.java as Class<Any?>, null, R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.slide_bottom_in,
                    R.anim.slide_bottom_out
                )
                layoutManager!!.findLastVisibleItemPosition()
                val lastVisibleItemView =
                    layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
                if (lastVisibleItemView != null) {
                    left = lastVisibleItemView.getLeft()
                }
            } else {
                val select: Int = adapter.selectedPosition

                // Tapping the preset that is already selected does nothing.
                if (pos != select) {
                    if (layoutManager != null) {
                        val binding = fragment.binding
                        // Smooth-scrolls the preset row to the tapped item. This step is skipped
                        // when there is no layout manager.
                        layoutManager.smoothScrollToPosition(
                            binding!!.rvPresetList,
                            RecyclerView.State(),
                            pos
                        )
                    }
                    val presetSyncState: PresetSyncState = PresetSyncState.PRESET_NORMAL
                    // The new position is stored and redrawn. The old position, when it is still
                    // in range, is reset to PRESET_NORMAL and redrawn.
                    val previousPosition = adapter.selectedPosition
                    if (previousPosition != pos) {
                        adapter.selectedPosition = pos
                        if (pos >= 0) {
                            adapter.notifyItemChanged(pos)
                        }
                        // Skips a negative previous position and one at or beyond the current item
                        // count.
                        if ((previousPosition >= 0) && (previousPosition < adapter.itemCount)) {
                            val itemAtSq = adapter.items.get(previousPosition)
                            if (itemAtSq != null) {
                                itemAtSq.syncState = presetSyncState
                            }
                            adapter.notifyItemChanged(previousPosition)
                        }
                    }
                    val progressInfo = localItem.progressInfo
                    val presetKey = localItem.presetKey
                    val pageInfoRepository = fragment.pageInfoRepository
                    // Stores the preset's progress under its key. Then it resets the built-in
                    // preset info for the current face before reading that face's strength map
                    // back.
                    pageInfoRepository.syncFacePresetInfoToStrengthValue(
                        presetKey,
                        progressInfo
                    )
                    pageInfoRepository.resetTargetBuildInPresetInfo(pageInfoRepository.nowFaceID())
                    val oldppMap = pageInfoRepository.nowFaceStrengthValue()
                    val faceDataViewModel = fragment.getFaceDataViewModel()
                    val pageInfoRepository2 = faceDataViewModel.pageInfoRepository
                    // With no strengths for the current face, nothing reaches the renderer or the
                    // preset cache. The unlock check and the indicator refresh still run.
                    if (oldppMap != null && !oldppMap.isEmpty()) {
                        faceDataViewModel.reportPresetPage()
                        val nowFaceID = pageInfoRepository2.nowFaceID()
                        val side = pageInfoRepository2.isSideFace(nowFaceID)
                        val strengthList = ArrayList<StrengthValue>()
                        // Each setting id is turned into an adjust type and then into a preset
                        // index, which decides where its strength goes in the list.
                        for ((key, value1) in oldppMap) {
                            val settingId = key
                            val value = value1
                            val strengthValue = StrengthValue()
                            // On a side face, setting 3904 is added as a fresh StrengthValue
                            // without copied values.
                            if (settingId != 3904 || !side) { // 3904 keeps its default strength on a side face
                                strengthValue.value = value.value
                                strengthValue.left = value.left
                                strengthValue.right = value.right
                            }
                            val aiProId: Int = FaceAdjustUtils.toAdjustType(settingId)
                            val presetIndex: Int = FaceIndexMapper.indexOf(aiProId)
                            // ArrayList.add(index, value) shifts later entries and throws when
                            // presetIndex exceeds the current size. So each index must be at most
                            // the number of entries already added, which depends on the map's
                            // iteration order.
                            strengthList.add(presetIndex, strengthValue)
                        }
                        val faceParamsHolder = faceDataViewModel.faceParamsHolder
                        val strengths = strengthList.toTypedArray<StrengthValue>()
                        // A state of 1 becomes 3 for the primary state and 2 for the secondary
                        // state; other values stay as they are.
                        if (faceParamsHolder.primaryState == 1) {
                            faceParamsHolder.primaryState = 3
                        }
                        if (faceParamsHolder.secondaryState == 1) {
                            faceParamsHolder.secondaryState = 2
                        }
                        val renderer = faceParamsHolder.getRenderer()
                        if (renderer != null) {
                            val adjustParams = renderer.adjustParams
                            if (adjustParams != null) {
                                adjustParams.primaryState = faceParamsHolder.primaryState
                                adjustParams.secondaryState = faceParamsHolder.secondaryState
                                // The renderer's strength array is replaced only when the lengths
                                // match. For example, a 12-entry map replaces a 12-slot array but
                                // leaves a 14-slot array unchanged.
                                if (strengths.size == adjustParams.strengths.size) {
                                    adjustParams.strengths = strengths.copyOf()
                                }
                            }
                        }
                        EventLogger.log(true, EventBus.getInstance())
                        // The preset cache gets a second array built from the same StrengthValue
                        // objects, separate from the copy given to the renderer.
                        faceDataViewModel.presetCache.load(
                            nowFaceID,
                            strengthList.toTypedArray<StrengthValue>()
                        )
                    }

                    // Non-pro users get an unlock request for the preset
                    if (!SubscriptionManager.getInstance(fragment.getContext()).isPro) {
                        // The request carries the preset key, and the remaining arguments are
                        // fixed values.
                        val requestUnLockInfo = RequestUnLockInfo(
                            2, localItem.presetKey, "", "",
                            3601, UnlockStyle()
                        )
                        fragment.getFaceViewModel().requestUnlockLiveData.postValue(requestUnLockInfo)
                    }
                    // Runs for every new selection, whether or not strengths were applied.
                    fragment.refreshIndicators()
                    // Records the applied position in SegmentUtils.lastSegmentCount.
                    SegmentUtils.lastSegmentCount = pos
                }
            }
        }
    }

    /**
     * Runs the same filter and new-flag pass as CutoutBackgroundConsumer.accept, writing into
     * CutoutEffectCache.items. A null result changes nothing and skips the callback.
     */
    override fun accept(obj: Any?) {
        val cache = this.fragment as CutoutEffectCache
        val callback = this.adapter as ResultCallback<List<*>>?
        val itemList = obj as ItemList?
        val readyList = cache.items
        if (itemList != null) {
            val currentVersionCode = ScreenUtils.getVersionCode(AppApplication.mContext)
            readyList.clear()

            itemList.list.forEach {
                // Leaves out entries that are not RemoteResourceItem and entries that need a newer
                // app version.
                if (it is RemoteResourceItem && currentVersionCode >= it.startVersion) {
                    readyList.add(it)
                }
            }

            val currentTimeMillis = System.currentTimeMillis()
            var flagId: String
            val last = FeatureKeys.featureKeys
            readyList.forEach {
                flagId = it.id
                if (flagId.isNotEmpty()) {
                    // This is the click time stored for the id, or 0 when none was saved. A match
                    // with updateTimestamp clears the flag.
                    val featureTimestamp = NewFeatureStorage.getFeaturePrefs().getLong(flagId + "_click_time", 0L)
                    val timestamp = it.updateTimestamp
                    if (timestamp <= 0) {// Items without a timestamp are never marked new
                        NewUserManager.getInstance()
                        NewFeatureStorage.getFeaturePrefs().putBoolean(flagId, false)
                    } else if (featureTimestamp == timestamp) {
                        NewUserManager.getInstance()
                        NewFeatureStorage.getFeaturePrefs().putBoolean(flagId, false)
                    } else {
                        // A timestamp between 1 ms and just under 90 days in the future sets the
                        // new flag. A delta of 0, a negative delta or a larger one clears the
                        // flag.
                        val delta = timestamp - currentTimeMillis
                        if (delta in 1 until TimeUnit.DAYS.toMillis(90)) {
                            NewUserManager.getInstance()
                            NewUserManager.setNewFeatureFlag(flagId)
                        } else {
                            NewUserManager.getInstance()
                            NewFeatureStorage.getFeaturePrefs().putBoolean(flagId, false)
                        }
                    }
                }
            }

            // The callback gets cache.items itself, so it reflects later refills.
            callback?.accept(readyList)
        }
    }

}
