/*
 * Runs the bottom panel for automatic body adjustment: it fills a horizontal item list, reads the
 * face and body detection for the touched subject, and loads that subject's points and clipped
 * rects into the view model's adjustment state and controller. EventBus handlers drive the work: a
 * focus zoom when a subject is picked, a full recompute when the subject switches, an animated
 * preview matrix reset, and a refresh after purchase. The FeatureValueCache2 singleton is shared
 * state, keyed by its currentId and guarded by its lock. computeUnreliableItems fills it, and
 * onDestroyView empties it. On a switch, performTouchRegion and the currentId update must come
 * before computeUnreliableItems, because its result is cached under currentId.
 */
package app.ui.edit

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.anim.MatrixAnimator
import app.animation2.AnimationCallbacks
import app.animation2.AnimationEndCallback
import app.animation2.PreviewMatrixAnimator
import app.edit2.FaceEngine
import app.image.FaceBoundsCalculator
import app.cache.BodyDataCache
import app.collage.ToggleGroupMenuItem
import app.editor.EventLogger
import app.editor.GraphicsItemCompareHelper
import app.editor4.ApplyCropRegionAction
import app.data.BottomMenuState
import app.data.ItemConfig
import app.dialog4.BaseDialog
import app.dialog4.CloudDownloadDialogFragment
import app.download.DownloadTaskManager
import app.edit2.FeatureValueCache2
import app.editor.adapter.EditBottomAdapter2
import app.event.ClearTouchEvent
import app.event.GLTouchModeEvent
import event.RequestInternalEditAnimation
import app.events.model.ParamChangedEvent
import app.events.model.ScopeSelectedEvent
import app.events.model.ScopeChangedEvent
import app.event.ResetPreviewMatrixEvent
import app.events.EventBus
import app.facedata.ModelBinding
import app.facedata.ScopeAdjustItem
import app.facedata.FloatPair
import app.edit2.BodyPoseValidator
import app.ui.edit.FragmentUtils
import app.geom.IntSize
import `in`.LineIntersection
import app.history.BodyHistoricalManager
import logging.Logger2
import app.image.MatrixUtils
import app.matrix.TouchState
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.RequestMaskIndicatorEvent
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.billing2.SubscriptionManager
import app.runnable.FragmentRunnable
import app.screen.ScreenInfo
import app.shape.outline.FaceControlPoints
import app.gl2.GlTextureInfo
import app.background.ColorCacheHolder
import app.coordinator.CoordinatorBodyFragment
import touchmode.GestureMode
import touchmode.TouchMode
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.edit.viewmodel.BodyAdjustViewModel
import app.edit.viewmodel.BodyAutoAdjustViewModel
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.ItemStateViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.android.algo.bodyPoseDt.BodyPoseKeyPoint
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import com.alnolix.midaza.utils.normal.CountdownObserver
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BodyAutoAdjustFragment : AdapterBinder<FragmentBottomBodyAutoAdjustBinding>(), BaseDialog.ActionListener {

    /**
     * For users who are not pro, onBgProtectChanged keeps this equal to the switch state. It is
     * cleared on ParamChangedEvent once pro, and together with proUnlockRequested it decides
     * whether the unlock tip is shown.
     */
    var proAdjustPending = false
    var proUnlockRequested = false
    var pendingCancel = false
    var selectedIndex = -1

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this
     * instance. adjustViewModel is scoped to this fragment, and the other three are scoped to the
     * activity.
     */
    val faceViewModel by viewModels<BodyAdjustViewModel>({ requireParentFragment() })
    val touchViewModel by activityViewModels<ImageEditingViewModel2>()
    val adjustViewModel by viewModels<BodyAutoAdjustViewModel>()
    val overlayViewModel by activityViewModels<CoordinatorViewModel2>()
    val toolbarViewModel by activityViewModels<ItemStateViewModel>()

    /**
     * This is the same singleton that computeUnreliableItems and onDestroyView reach through
     * getInstance, so every access to its maps goes through its lock.
     */
    val unreliableCache: FeatureValueCache2 = FeatureValueCache2.getInstance()

    val bodyConfig: BodyHistoricalManager = BodyHistoricalManager.instanceProvider.getInstance()

    val itemAdapter = EditBottomAdapter2()

    /**
     * The countdown is stopped in onBackPressed before the exit starts.
     */
    val previewHelper = CountdownObserver(this)

    var matrixAnimating: Boolean = false

    var sheetShowing: Boolean = false

    var guideShown = false

    var bgProtectOn = false

    /** Set by the item clicks (BodyActionDispatcher) once an item is being applied. */
    var isProcessing = false

    /** Set while the body detection for background protect runs (ClickActionHandler kind 1). */
    var isDetecting = false

    /** Whether the last body pre-compute failed (ReshapeStateCallback); touch stays enabled then. */
    var computeFailed = false

    /** Touch on the preview, as AIRemoveFragment.setTouchEnabled. */
    fun setTouchEnabled(enabled: Boolean) {
        // GLTouchManager is a process-wide singleton, so this switches touch for the whole
        // preview, not only for this panel.
        GLTouchManager.getInstance().setTouchEnabled(enabled)
    }

    var isDownloading = false

    /**
     * Holds the face model and body params of the picture. performTouchRegion and the
     * ScopeSelectedEvent handler return early while it is null, and computeUnreliableItems then
     * returns -1.
     */
    var faceTrackResult: ModelBinding? = null
    var networkDialog: MaterialDialog? = null
    var progressDialog: CloudDownloadDialogFragment? = null

    var lastProgress = 0F
    /**
     * Keys the download task for retry and cancel in onPositive and onNegative.
     */
    var lastMessage = ""

    /** The item whose auto adjust waits for the body models' download (null: none). */
    var pendingItem: ToggleGroupMenuItem? = null

    /** Applies the waiting item once the models are there. */
    fun applyAutoAdjust(item: ToggleGroupMenuItem?) {
        // The pending item is dropped before the null check, so a call with null also clears it.
        pendingItem = null
        if (item == null) return
        // indexOf gives -1 when the item is no longer in the adapter, and that value is passed on
        // to selectItem unchanged.
        applyItemSelection(item, itemAdapter.items.indexOf(item), false)
    }

    companion object {
        /**
         * 40dp in pixels. initView uses it as the starting translationY of the content container
         * on a fresh start.
         */
        fun getDefaultOffset(): Float = DimensionUtils.dp2px(40f)
    }

    /**
     * Listener for the animated matrix reset started by ResetPreviewMatrixEvent. Touch is turned
     * off on every progress tick, and once the animation ends a FragmentRunnable of kind 1 is
     * posted 50 ms later.
     */
    inner class MatrixAnimEndListener : AnimationEndCallback {
        override fun onAnimationBegin() {
            Logger2.d("BodyAutoAdjustFragment", "doResetPreviewMatrixAnima start")
        }

        override fun onAnimationEnd() {
            Logger2.d("BodyAutoAdjustFragment", "doResetPreviewMatrixAnima end")
            // The post is skipped once the fragment is detached, so the runnable never runs
            // against a removed fragment.
            if (isAdded) {
                handler.postDelayed(FragmentRunnable(this@BodyAutoAdjustFragment, 1), 50L)
            }
        }

        override fun onProgressChanged() {
            setTouchEnabled(false)
        }
    }

    private val ANIM_LISTENER = MatrixAnimEndListener()
    val bodyAdjustListener: AnimationCallbacks = NoOpAdjustListener()

    /**
     * Exit animation listener. The coordinator page is removed in every case, but the bottom menu
     * reset and the removal of this fragment happen only while it is still added, because
     * parentFragmentManager needs an attached fragment.
     */
    private val ANIMATION_LIST_LISTENER: AnimationCallbacks = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            faceViewModel.setAnimating(true)
        }

        override fun onAnimationFinished() {
            overlayViewModel.removeCoordinatePage(CoordinatorBodyFragment::class.java)
            if (isAdded) {
                faceViewModel.updateBottomMenuState(BottomMenuState.Options())
                FragmentUtils.removeFragment(parentFragmentManager, BodyAutoAdjustFragment::class.java)
            }
        }
    }

    class NoOpAdjustListener : AnimationCallbacks {
        override fun onAnimationBegin() = Unit
        override fun onAnimationFinished() = Unit
    }

    /**
     * Records the item id as the selected body index and switches the controller's detect mode to
     * it, except while an update is pending. It then selects the row without rebinding the whole
     * list and publishes the item's info.
     */
    fun applyItemSelection(
        e_: ToggleGroupMenuItem,
        position: Int,
        scroll: Boolean
    ) {
        val k3_ = adjustViewModel
        k3_.selectedBodyIndex = e_.id
        if (!k3_.updatePending) {
            k3_.controller.setDetectMode(e_.id)
        }
        selectItem(position, false, scroll, false)
        showItemInfo(e_)
    }

    /**
     * Back and compare are handled only after the panel has been shown and before an exit has
     * started.
     */
    fun canHandleBack(): Boolean {
        return wasShown && !adjustViewModel.isExiting
    }

    /**
     * Returns the list index to select for touch id i1, or -1 when there is no detection data, the
     * list is empty or every item ends up disabled. Each item's isDisabled flag is also rewritten.
     * The unreliable-item map is cached per cache.currentId, not per i1, so callers must set
     * currentTouchId to i1 first, as the face switch handler does.
     */
    fun computeUnreliableItems(
        i1: Int,
        d_: ModelBinding?,
        list: List<ToggleGroupMenuItem>,
        a_: FloatPair
    ): Int {
        if (d_ == null) {
            return -1
        }
        // Face points of subject i1 are collected only when both the model and that face's info
        // are valid. Otherwise the list stays empty and the outline test below is skipped.
        val list1 = ArrayList<PointF3D>()
        val a1 = d_.model
        if (a1?.isValid() == true) {
            a1.findFaceInfo(i1)?.takeIf { it.isValid() }?.let { face ->
                face.points?.let { list1.addAll(it) }
            }
        }
        val list2 = ArrayList<BodyPoseKeyPoint>()
        val b1 = d_.params
        if (b1?.hasItems() == true) {
            b1.findItem(i1)?.takeIf { it.isValid() }?.let { body ->
                body.keyPoints?.let { list2.addAll(it) }
            }
        }

        var v1 = itemAdapter.selectedPosition
        val k3_ = adjustViewModel
        val cache = FeatureValueCache2.getInstance()
        // The lock is released after this check, so the branch below takes it again and repeats
        // the check before reading, in case another thread changed the map in between.
        val containsKey = synchronized(cache.lock) {
            cache.jobCache.containsKey(cache.currentId)
        }
        val map: Map<Int, Boolean>
        if (containsKey) {
            val cache1 = FeatureValueCache2.getInstance()
            map = synchronized(cache1.lock) {
                if (cache1.jobCache.containsKey(cache1.currentId)) {
                    cache1.jobCache[cache1.currentId] ?: emptyMap()
                } else {
                    emptyMap()
                }
            }
        } else {
            // Face outline polygon built from 12 contour points
            val list3 = ArrayList<PointF3D>()
            // The outline needs at least 200 face points. With fewer, list3 stays empty and key
            // points are filtered by score alone. Seven contour points (0, 2, 4, 7, 21, 24, 26)
            // are passed through expandPoint with the center point. Five (10, 13, 14, 15, 18) are
            // used as they are. The center is entry 3 of the center slice, and every z is set to
            // 0.
            if (list1.size >= 200) {
                val fDArr = arrayOfNulls<PointF3D>(12)
                val fDArr2 = list1.toTypedArray()
                val contourRange = FaceControlPoints.contourRange
                val r11Points = FaceControlPoints.sliceControlPoints3D(fDArr2, contourRange[0], contourRange[1])
                val centerRange = FaceControlPoints.centerRange
                val center = FaceControlPoints.sliceControlPoints3D(fDArr2, centerRange[0], centerRange[1])[3].point2D
                val f1 = LineIntersection.expandPoint(r11Points[0].point2D, center)
                val f2 = LineIntersection.expandPoint(r11Points[2].point2D, center)
                val f3 = LineIntersection.expandPoint(r11Points[4].point2D, center)
                val f4 = LineIntersection.expandPoint(r11Points[7].point2D, center)
                val d2 = r11Points[10].point2D
                val d4 = r11Points[13].point2D
                val d5 = r11Points[14].point2D
                val d6 = r11Points[15].point2D
                val d7 = r11Points[18].point2D
                val f5 = LineIntersection.expandPoint(r11Points[21].point2D, center)
                val f6 = LineIntersection.expandPoint(r11Points[24].point2D, center)
                val f7 = LineIntersection.expandPoint(r11Points[26].point2D, center)
                fDArr[0] = PointF3D(f1.x, f1.y, 0.0f)
                fDArr[1] = PointF3D(f2.x, f2.y, 0.0f)
                fDArr[2] = PointF3D(f3.x, f3.y, 0.0f)
                fDArr[3] = PointF3D(f4.x, f4.y, 0.0f)
                fDArr[4] = PointF3D(d2.x, d2.y, 0.0f)
                fDArr[5] = PointF3D(d4.x, d4.y, 0.0f)
                fDArr[6] = PointF3D(d5.x, d5.y, 0.0f)
                fDArr[7] = PointF3D(d6.x, d6.y, 0.0f)
                fDArr[8] = PointF3D(d7.x, d7.y, 0.0f)
                fDArr[9] = PointF3D(f5.x, f5.y, 0.0f)
                fDArr[10] = PointF3D(f6.x, f6.y, 0.0f)
                fDArr[11] = PointF3D(f7.x, f7.y, 0.0f)
                for (i2 in 0 until 12) {
                    list3.add(fDArr[i2]!!)
                }
            }
            // Indices of body key points with a low score or lying inside the face outline
            val list4 = ArrayList<Int>()
            // Runs only with at least 73 key points, and i2 is each point's index. For example,
            // point 5 with score 0.3 is excluded. Point 6 with score 0.9 is excluded only if it
            // lies inside the outline. With an empty outline, only the 0.4 score test applies.
            if (list2.size >= 73) {
                var i2 = 0
                for (keypoint in list2) {
                    val i3 = i2 + 1
                    if (!list3.isEmpty()) {
                        if (keypoint.score < 0.4) {
                            list4.add(i2)
                        } else if (BodyPoseValidator.isPointInPolygon(list3, keypoint.point)) {
                            list4.add(i2)
                        }
                    } else if (keypoint.score < 0.4) {
                        list4.add(i2)
                    }
                    i2 = i3
                }
            }
            // The flags are built from both point lists, the excluded indices and the range
            // config. The index list goes to internalCache and the flags go to jobCache, both
            // under currentId, in two separate lock sections.
            map = BodyPoseValidator.buildVisibilityFlags(list1, list2, list4, a_)
            val cache2 = FeatureValueCache2.getInstance()
            synchronized(cache2.lock) {
                cache2.internalCache[cache2.currentId] = list4
            }
            val cache3 = FeatureValueCache2.getInstance()
            synchronized(cache3.lock) {
                cache3.jobCache[cache3.currentId] = map
            }
        }

        Logger2.d(
            "BodyAutoAdjustViewModel",
            "unreliableItems: $map"
        )

        // The current selection is kept only if it is in range and its id is not flagged true.
        // Otherwise the loop below picks the first item whose flag is false or missing. Example:
        // ids flagged [true, false, absent] with selection 0 gives v1 = 1. The result is -1 only
        // when the list is empty or every item is flagged true.
        if (v1 < 0 || v1 >= list.size || map[list[v1].id] == true) {
            v1 = -1
        }
        for (e_2 in list) {
            if (map.containsKey(e_2.id)) {
                e_2.isSelectedTwo = map[e_2.id] == true
                if (!e_2.isSelectedTwo && v1 == -1) {
                    v1 = list.indexOf(e_2)
                }
            } else {
                // Items missing from the map count as usable and have their flag cleared.
                e_2.isSelectedTwo = false
                if (v1 == -1) {
                    v1 = list.indexOf(e_2)
                }
            }
        }
        return v1
    }

    /**
     * The disabled look is half alpha with the guide button turned off. Whatever the value of
     * visible, the switch is set to intercept its checked changes here.
     */
    fun setProtectEnabled(visible: Boolean) {
        binding.apply {
            containerBgProtect.alpha = if (visible) 1.0f else 0.5f
            sbBgProtect.setInterceptCheckedChange(true)
            btnProtectGuide.isEnabled = visible
        }
    }

    /**
     * Marks an item as changed when its cached feature value is non-zero. Id 6207 reads the
     * cache's single currentValue instead of a per-id value.
     */
    fun updateItemsChangedState() {
        itemAdapter.items.forEach { item ->
            when (item.id) {
                6207 -> item.isSelectedOne = !(unreliableCache.currentValue == 0f)
                else -> item.isSelectedOne = !(unreliableCache.getFeatureValue(item.id) == 0f)
            }
        }
    }

    /**
     * postValue delivers the item to observers later on the main thread. The pro flag comes from
     * ItemConfig.proItems, and the item's minHeight is used as a string resource id.
     */
    fun showItemInfo(e_: ToggleGroupMenuItem) {
        toolbarViewModel.selectedItem.postValue(e_)
        faceViewModel.updateText(
            ItemConfig.proItems.contains(
                e_.id
            ), getString(e_.minHeight), 6002, e_.id
        )
    }

    /**
     * refreshAll rebinds every row, which is needed when flags changed on many items, as in a
     * subject switch. Otherwise only the old and new rows change. The scroll is posted so that it
     * runs after the list has laid out.
     */
    fun selectItem(
        position: Int,
        refreshAll: Boolean,
        scroll: Boolean,
        jump: Boolean
    ) {
        if (refreshAll) {
            if (itemAdapter.selectedPosition != position) {
                itemAdapter.selectedPosition = position
            }
            itemAdapter.notifyDataSetChanged()
        } else {
            itemAdapter.selectPosition(position)
        }
        if (scroll) {
            binding.rvItemList.post(AutoAdjustScrollRunnable(jump, this, position))
        }
    }

    /**
     * Loads subject a1's face points, face rect, body key points and body bounds into the
     * adjustment state, with the rects clipped to previewBounds. The controller gets the state
     * unless an update is pending. The vertical scope range is then worked out from the largest
     * body.
     */
    fun performTouchRegion(
        a1: Int,
    ) {
        Logger2.d(
            "BodyAutoAdjustFragment",
            "performTouchFaceRegionEvent touchID $a1"
        )
        val o1 = faceTrackResult ?: return
        val a_ = o1.model
        val b1 = o1.params
        // update detect info
        val list = ArrayList<PointF3D>()
        var fRect = RectF()
        if (a_?.isValid() == true) {
            a_.findFaceInfo(a1)?.takeIf { it.isValid() }?.let { data ->
                data.points?.let { list.addAll(it) }
                fRect = data.rect
            }
        }
        val list2 = ArrayList<BodyPoseKeyPoint>()
        var fRect2 = RectF()
        if (b1?.hasItems() == true) {
            b1.findItem(a1)?.takeIf { it.isValid() }?.let { data ->
                data.keyPoints?.let { list2.addAll(it) }
                fRect2 = data.bounds
            }
        }
        val k3_ = adjustViewModel
        val c_ = k3_.adjustmentState
        val n1 = k3_.controller.validator
        val i2 = k3_.previewBounds
        // A face or body that is not found leaves its RectF empty, so the clipped rect is empty as
        // well.
        val t1 = BodyPoseValidator.clipRectToTexture(fRect, i2)
        val t2 = BodyPoseValidator.clipRectToTexture(fRect2, i2)
        val list3 = ArrayList<PointF>()
        for (keypoint in list2) {
            list3.add(keypoint.point)
        }
        c_.detectID = a1
        val list4 = c_.bodyPoints
        val list5 = c_.facePoints
        // The face rect also serves as the face scope rect.
        c_.faceRect.set(t1)
        c_.faceScopeRect.set(t1)
        list5.clear()
        list5.addAll(list)
        c_.bodyRect.set(t2)
        list4.clear()
        list4.addAll(list3)
        if (!k3_.updatePending) {
            k3_.controller.updateDetectInfo(c_)
        }
        //-----------update scope adjust item---------------
        val k3_2 = adjustViewModel
        val c_2 = k3_2.rangeConfig
        val h2 = k3_2.controller

        // Without body data, a default range of 0.25 to 0.75 is written to the scope item, the
        // current stroke's length property and rangeConfig, and the method returns.
        if (b1 == null || !b1.hasItems()) {
            val g1 = h2.scopeItem
            g1.top = 0.25f
            g1.bottom = 0.75f
            h2.getCurrentItem()?.stroke?.let { filter ->
                val g2 = filter.lengthProperty
                g2.srcStartRatio = 0.25f
                g2.srcEndRatio = 0.75f
            }
            c_2.x = 0.25f
            c_2.y = 0.75f
            return
        }
        val b2 = a_?.faceDetectInfos
        val b4 = b1.items
        val height = k3_2.previewBounds.height()
        var i3 = -1
        var f6 = 0f
        // Picks the body with the largest bounds area across all detected bodies, not necessarily
        // subject a1. For example, areas 100, 400 and 250 give i3 = 1.
        b4?.forEachIndexed { index, body ->
            val b7 = body.bounds
            if (b7.height() * b7.width() > f6) {
                f6 = b7.height() * b7.width()
                i3 = index
            }
        }
        val list6 = listOf(20, 21, 22, 23, 24, 27, 28, 29, 31, 32, 33, 34, 35, 38, 39, 40, 41, 42)
        var f7: Float
        val f8: Float
        if (b4 != null && !b4.isEmpty() && height > 0f && i3 >= 0 && f6 > 0f) {
            val d2 = b2?.getOrNull(i3)?.points
            var f9 = 0f
            var f10 = 0f
            // Only listed key points with a score of at least 0.4 that lie outside the face
            // polygon at the same index i3 count. f9 tracks their smallest y and f10 their
            // largest, and 0 means unset. Example: ys of 300, 500 and 420 with a height of 1000
            // give a range of 0.3 to 0.5.
            b4[i3].keyPoints?.forEachIndexed { i4, keypoint3 ->
                if (list6.contains(i4) && keypoint3.score >= 0.4) {
                    if (!BodyPoseValidator.isPointInPolygon(d2, keypoint3.point)) {
                        val y = keypoint3.point.y
                        if (f9 > y || f9 == 0f) {
                            f9 = y
                        }
                        if (f10 < y || f10 == 0f) {
                            f10 = y
                        }
                    }
                }
            }
            f7 = f9 / height
            val f11 = f10 / height
            // The top is clamped to at least 0 and the bottom to at most 1. If no key point
            // qualifies, both stay 0.
            if (f7 < 0f) {
                f7 = 0f
            }
            f8 = if (f11 > 1f) 1f else f11
        } else {
            f8 = 0f
            f7 = 0f
        }
        // The same range goes to the scope item, the current stroke's source ratios and
        // rangeConfig, so all three stay in step.
        val g1 = h2.scopeItem
        g1.top = f7
        g1.bottom = f8
        h2.getCurrentItem()?.stroke?.let { filter ->
            val g2 = filter.lengthProperty
            g2.srcStartRatio = f7
            g2.srcEndRatio = f8
        }
        c_2.x = f7
        c_2.y = f8
    }

    /**
     * Drops the toolbar selection, rebinds all rows and posts a task to the list with kind 1.
     */
    fun clearSelection() {
        toolbarViewModel.selectedItem.postValue(null)
        itemAdapter.notifyDataSetChanged()
        binding.rvItemList.post(
            com.vungle.ads.internal.presenter.CenterItemOrAdLoadedTask(this, 1)
        )
    }

    /**
     * Unswapped, the event gets dp_143, dp_191 and the end transform. When z is true it gets
     * dp_191, dp_143 and the start transform.
     */
    fun updatePreviewLayout(z: Boolean) {
        var i1 = resources.getDimension(
            midaza.bodyeditor.faceapp.R.dimen.dp_143
        ).toInt()
        var i2 =
            resources.getDimension(
                midaza.bodyeditor.faceapp.R.dimen.dp_191
            ).toInt()
        val fArr: FloatArray
        if (z) {
            fArr = getStartColor()
            val i3 = i2
            i2 = i1
            i1 = i3
        } else {
            fArr = getEndColor()
        }
        EventBus.getInstance().post(
            RequestInternalEditAnimation(i1, i2, true, fArr)
        )
    }

    fun hideProTipIfShowing() {
        if (touchViewModel.hasLayer()) {
            touchViewModel.hideLayer()
        }
    }

    /**
     * Offsets the item by half of the list width minus 65dp, which centers a 65dp item. Example: a
     * width of 1080 px with 65dp as 195 px gives 442. Before layout the width is 0, so the screen
     * width is used instead, and a negative offset becomes 0.
     */
    fun scrollToItemCenter(position: Int) {
        binding.apply {
            val width = rvItemList.width.takeIf { it > 0 }
            var width2 = ((width
                ?: resources.displayMetrics.widthPixels) -
                    resources.getDimensionPixelSize(
                        midaza.bodyeditor.faceapp.R.dimen.dp_65
                    )) / 2
            if (width2 < 0) width2 = 0

            (rvItemList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                position,
                width2
            )
        }
    }

    /**
     * The dialog is created once, with f2 as its "progress" argument and this fragment as its
     * dismiss listener. Later calls update the progress while the dialog is added. Otherwise they
     * show it and set f1 as the starting progress.
     */
    fun showDownloadProgress(
        f1: Float,
        f2: Float
    ) {
        if (progressDialog == null) {
            val h_ = CloudDownloadDialogFragment()
            val bundle = Bundle().apply {
                putFloat("progress", f2)
            }
            h_.arguments = bundle
            progressDialog = h_
            h_.dismissListener = this
        }
        val r1 = progressDialog
        if (r1 != null && r1.isAdded) {
            progressDialog?.updateProgress(f1)
        } else {
            progressDialog?.show(
                childFragmentManager, ""
            )
            progressDialog?.setInitialProgress(f1)
        }
    }

    /**
     * Turning the switch on first shows the mask indicator with the current mask bitmap, then
     * enables protection. If no unlock is pending, the tip is hidden. If a tip layer is already
     * showing, nothing else happens. Otherwise an unlock request is posted.
     */
    fun onBgProtectChanged(z: Boolean) {
        bgProtectOn = z
        if (z) {
            val bitmap = adjustViewModel.maskBitmapHolder.getBitmap()
            touchViewModel.toastData.setValue(RequestMaskIndicatorEvent(bitmap))
            adjustViewModel.setBackgroundProtect(true)
        } else {
            adjustViewModel.setBackgroundProtect(false)
        }
        if (!SubscriptionManager.getInstance(context).isPro()) {
            proAdjustPending = bgProtectOn
        }
        if (!proUnlockRequested && !proAdjustPending) {
            hideProTipIfShowing()
            return
        }
        if (touchViewModel.hasLayer()) return
        touchViewModel.setMenuItem(
            RequestUnLockInfo(
                2, "", "", "", 6, "",
                UnlockStyle()
            )
        )
    }

    override fun initView(bundle: Bundle?) {
        // The hidden start, resets, the top panel and the data load run only on a fresh start; the
        // list, listeners, dialog and observers are set up on every view creation, including
        // restore.
        with(binding) {
            if (bundle == null) {
                contentContainer.translationY = getDefaultOffset()
                contentContainer.alpha = 0f
            }
            itemAdapter.apply {
                // DebouncedClickListener drops item clicks that come within 300 ms of the previous
                // one.
                unlockChecker = ItemVisibilityFilter(this@BodyAutoAdjustFragment)
                setOnItemClickListener(DebouncedClickListener(300L, ItemClickListener6(this@BodyAutoAdjustFragment, this)))
            }

            rvItemList.apply {
                layoutManager = CenterLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
                adapter = itemAdapter
            }

            if (SubscriptionManager.getInstance(this@BodyAutoAdjustFragment.context).isPro()) {
                ViewVisibilityUtils.hide(ivProLogo)
            } else {
                ViewVisibilityUtils.show(ivProLogo)
            }

            // Unchecked comes first and checked second. The thumb is white in both states, and the
            // track is translucent grey when off and the accent color when on. The accent lookup
            // throws if ColorCacheHolder has no instance.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors =
                intArrayOf(Color.WHITE, Color.WHITE)
            val offColors = intArrayOf(
                Color.parseColor("#88F0F0F0"),
                ColorCacheHolder.getInstance()!!.accentColor
            )
            val thumbColors = ColorStateList(
                states,
                colors
            )
            val backColors = ColorStateList(states, offColors)
            with(sbBgProtect) {
                setThumbColor(thumbColors)
                setBackColor(backColors)
                // While the portrait mask is unavailable, the switch intercepts its checked
                // changes.
                setInterceptCheckedChange(!adjustViewModel.portraitMask.isAvailable())
            }

            setProtectEnabled(false)

            sbBgProtect.setOnSwitchButtonClickListener(BgProtectSwitchListener(this@BodyAutoAdjustFragment))

            sbBgProtect.setOnCheckedChangeListener(CutoutSwitchListener(this@BodyAutoAdjustFragment))

            btnProtectGuide.setOnClickListener(ThrottledNavClickListener(this@BodyAutoAdjustFragment, 0))

            // noAutoDismiss and cancelable(false) mean the dialog closes only through its button
            // handlers. The button texts and the click handlers are set in separate calls.
            networkDialog = MaterialDialog(requireHostContext()).apply {
                lifecycleOwner(this@BodyAutoAdjustFragment)
                cornerRadius(res = midaza.bodyeditor.faceapp.R.dimen.dp_8)
                title(midaza.bodyeditor.faceapp.R.string.network_failed)
                message(midaza.bodyeditor.faceapp.R.string.network_download_failed_detail)
                noAutoDismiss()
                positiveButton(midaza.bodyeditor.faceapp.R.string.network_retry)
                negativeButton(midaza.bodyeditor.faceapp.R.string.cancel)
                cancelable(false)
                positiveButton(click = NetworkRetryAction(this@BodyAutoAdjustFragment))
                negativeButton(click = NetworkCancelCallback(this@BodyAutoAdjustFragment))
                onDismiss(NetworkDialogDismissCallback(this@BodyAutoAdjustFragment, 1))
            }
        }
        // Fresh start only: switch the GL touch mode, reset the matrix animator, turn touch off,
        // mark an update as pending, and reset the view model and the touch panel.
        if (bundle == null) {
            EventBus.getInstance().post(
                GLTouchModeEvent(
                    com.google.android.play.core.integrity.EditStepTypes.h
                )
            )
            MatrixAnimator.reset()
            GLTouchManager.getInstance().setTouchEnabled(false)
                adjustViewModel.applyPendingChange(true)
            adjustViewModel.resetState()
            touchViewModel.resetPanel()
        }

        // The observers are tied to viewLifecycleOwner, so they are registered again with each new
        // view. Each emission builds a new handler object.
        adjustViewModel.bodyStateLive.observe(viewLifecycleOwner) { FragmentCallback3(this, 0)(it) }
        adjustViewModel.resultLive.observe(viewLifecycleOwner) { FragmentCallback4(this, 0)(it) }
        adjustViewModel.uiStateLive.observe(viewLifecycleOwner) { BodyAutoAdjustDownloadHandler(this)(it) }
        adjustViewModel.progressLive.observe(viewLifecycleOwner) { ClickActionHandler(this, 1)(it) }
        adjustViewModel.adjustmentLive.observe(viewLifecycleOwner) { FragmentActionHandler2(this, 1)(it) }
        adjustViewModel.loadingLive.observe(viewLifecycleOwner) { ReshapeStateCallback(this, 0)(it) }
        faceViewModel.bottomBarLiveData.observe(viewLifecycleOwner) { RalriZaResultHandler(this, 0)(it) }
        faceViewModel.flagLiveData.observe(viewLifecycleOwner) { FragmentStateCallback(this, 1)(it) }
        toolbarViewModel.detailItem.observe(viewLifecycleOwner) { BodyHslActionCallback(this, 1)(it) }
        toolbarViewModel.filterState.observe(viewLifecycleOwner) { EffectMenuSubscriber(this, 0)(it) }

        if (bundle == null) {
            overlayViewModel.launchShowCoordinatePage(CoordinatorBodyFragment::class.java)

            val k3_ = adjustViewModel
            val a1 = AppApplication.mContext
            val c4 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a1, "mContext", a1, "getInstance(...)").containerItem
            // viewModelScope belongs to this fragment's view model, so the load outlives a view
            // recreation.
            k3_.viewModelScope.launch { k3_.loadContainerItem(c4) }

            val n1 = faceViewModel.bodyInfo
            val m1 = faceViewModel.detectResult
            // The page's detection result: face info and body poses together (FragmentActionHandler2 reads it).
            adjustViewModel.adjustmentLive.postValue(ModelBinding(n1, m1))
            adjustViewModel.loadData()
        }
    }

    /**
     * Going pending always applies the change. Leaving the pending state applies only when an
     * update is actually pending.
     */
    fun updatePendingState(pending: Boolean) {
        Logger2.d(
            "BodyAutoAdjustFragment",
            "updatePendingState pending $pending"
        )
        if (pending) {
            postLoadingState(true)
            adjustViewModel.applyPendingChange(true)
        } else {
            postLoadingState(false)
            if (adjustViewModel.updatePending) {
                adjustViewModel.applyPendingChange(false)
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentBottomBodyAutoAdjustBinding =
        FragmentBottomBodyAutoAdjustBinding.inflate(
            layoutInflater, null, false
        )

    override fun isInputBlocked(): Boolean {
        return adjustViewModel.isExiting
    }

    /**
     * Differs from getEndColor only in the bottom height, dp_143 against dp_191. The
     * container ratio is fit centered in the resulting size.
     */
    override fun getStartColor(): FloatArray {
        // The width comes from the engine container, and the height is the preview height left by
        // a bottom panel of dp_143.
        val a1 = FaceEngine.getInstance().containerSize
        val a3 = AppApplication.mContext
        val c1 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a3, "mContext", a3, "getInstance(...)").containerItem
        val o1 = c1.getRatio()
        val a4 = FaceEngine.getInstance().calcPreviewHeight(
            requireHostContext().resources.getDimension(
                midaza.bodyeditor.faceapp.R.dimen.dp_143
            ), false
        )
        val d_ = IntSize(a1.width, a4)
        val f2 = FaceBoundsCalculator.computeContentRect(d_, o1)
        val a5 = AppApplication.mContext
        val c2 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a5, "mContext", a5, "getInstance(...)").containerItem
        return PreviewMatrixAnimator.computeTransform(d_.width, d_.height, f2, c2)
    }

    /**
     * Same steps as getStartColor but with a dp_191 bottom. updatePreviewLayout uses it when z is
     * false.
     */
    override fun getEndColor(): FloatArray {
        val a1 = FaceEngine.getInstance().containerSize
        val a3 = AppApplication.mContext
        val c1 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a3, "mContext", a3, "getInstance(...)").containerItem
        val o1 = c1.getRatio()
        val a4 = FaceEngine.getInstance().calcPreviewHeight(
            requireHostContext().resources.getDimension(
                midaza.bodyeditor.faceapp.R.dimen.dp_191
            ), false
        )
        val d_ = IntSize(a1.width, a4)
        val f2 = FaceBoundsCalculator.computeContentRect(d_, o1)
        val a5 = AppApplication.mContext
        val c2 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a5, "mContext", a5, "getInstance(...)").containerItem
        return PreviewMatrixAnimator.computeTransform(d_.width, d_.height, f2, c2)
    }

    /**
     * Bottom and end both use dp_191 and start uses dp_143, which matches the heights behind the
     * two transforms above.
     */
    override fun getBottomDimen(): Int = midaza.bodyeditor.faceapp.R.dimen.dp_191

    override fun getStartDimen(): Int = midaza.bodyeditor.faceapp.R.dimen.dp_143

    override fun getEndDimen(): Int = midaza.bodyeditor.faceapp.R.dimen.dp_191

    /**
     * lastMessage keys the download task, and an empty value skips the retry. onNegative follows the
     * same rule.
     */
    override fun onPositive() {
        isDownloading = false
        progressDialog?.dismiss()
        if (lastMessage.isNotEmpty()) {
            DownloadTaskManager.retry(lastMessage)
        }
    }

    /**
     * Returns null once the fragment is detached or exiting, so touches stop reaching the
     * controller.
     */
    override fun getTouchHandler(): app.render3.FrameRenderer? {
        return if (!isAdded || adjustViewModel.isExiting) null else adjustViewModel.controller
    }

    override fun getOverlayMenu(): BodyHistoricalManager {
        return bodyConfig
    }

    override fun onNegative() {
        isDownloading = false
        progressDialog?.dismiss()
        if (lastMessage.isNotEmpty()) {
            DownloadTaskManager.cancel(lastMessage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts the global touch manager back to no touch mode and no gesture, since it outlives
        // this view.
        ExecutorProvider.applyTouch(
            GLTouchManager.getInstance(), TouchMode.None
        )
            .applyDoodleOperation(
                GestureMode.None, ShapeTouchHandler.ShapeParams()
            )
        val stickState = toolbarViewModel
        // The index is posted, so it arrives later, while the setValue calls below update
        // observers at once.
        stickState.selectedIndex.postValue(
            -1
        )
        AdjustStateUtils.post(
            0,
            0f,
            false, false, stickState.adjustState
        )
        stickState.selectedItem.setValue(
            null
        )
        stickState.compareState.setValue(
            null
        )
        stickState.itemChange.setValue(
            CoordinatorAlpha(0L, false, false)
        )
        adjustViewModel
        // The cache is emptied under its lock and currentValue goes back to 0, so the next opening
        // recomputes the unreliable items from scratch.
        BodyDataCache.current = null
        val model = unreliableCache
        synchronized(model.lock) {
            model.cache.clear()
            model.internalCache.clear()
            model.jobCache.clear()
            model.currentValue = 0.0f
        }
    }

    /**
     * Acts only once the user is pro. It clears both pending flags, hides the tip and the pro
     * logo, and rebinds each row with the "unlock" payload so that rows can update partially.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (SubscriptionManager.getInstance(context).isPro()) {
            proAdjustPending = false
            proUnlockRequested = false
            hideProTipIfShowing()
            binding.let {
                it as FragmentBottomBodyAutoAdjustBinding
                // after purchase, hide the PRO mark
                it.ivProLogo.apply {
                    ViewVisibilityUtils.hide(this)
                }
            }
            itemAdapter.let { itemAdapter ->
                val size = itemAdapter.items.size
                for (index in 0 until size) {
                    itemAdapter.notifyItemChanged(index, "unlock")
                }
            }
        }
    }

    /**
     * Always returns true, so back is consumed even when it is ignored. isExiting is set before
     * closeBodyAdjust so that the event handlers and getTouchHandler stop during the close.
     */
    override fun onBackPressed(): Boolean {
        if (canHandleBack()) {
            previewHelper.stopCountdown()
            adjustViewModel.isExiting = true
            adjustViewModel.closeBodyAdjust()
        }
        return true
    }

    override fun onCompare(isToRegen: Boolean) {
        if (canHandleBack()) {
            val h2 = adjustViewModel.controller
            val j1 = h2.drawRect
            // This reads as (scope set and a subject selected) or already adjusted.
            if (h2.isScopeSet && h2.selectedTouchId != -1 || h2.hasAdjusted) {
                val a_ = BodyHistoricalManager.instanceProvider.getInstance().getLayerState(2)
                val e2 = h2.imageWidth
                val f1 = h2.imageHeight
                val c_ = h2.getContainerItem()
                val d_ = GraphicsItemCompareHelper.getInstance()
                val m1 = h2.originSize
                val l1 = h2.renderSize
                d_.setBodyAlignment(c_, m1.width, m1.height, isToRegen, a_, l1.width, l1.height, GlTextureInfo())
                // Regenerating uses the image rect and scale 1. Otherwise it uses the screen
                // preview bounds and the controller scale, floored at 0.0001 so the scale is never
                // zero or negative.
                val f2 = if (isToRegen) h2.imageRect else ScreenInfo.getInstance().previewBounds
                var f3: Float
                if (isToRegen) {
                    f3 = 1.0f
                } else {
                    f3 = h2.scale
                    if (f3 < 0.0001f) {
                        f3 = 0.0001f
                    }
                }
                val f_ = BodyPoseValidator.computeScopeRect(j1, adjustViewModel.rangeConfig, f3)
                // The crop height is the sum of the three parts, truncated and at least 1. For
                // example, 120.7 + 300.2 + 80.5 gives 501. The width is the draw rect width, also
                // at least 1.
                val i1 = (f_.part1 + f_.partX + f_.part2).toInt()
                val i2 = if (i1 < 1) 1 else i1
                val i3 = j1.width().toInt()
                val i4 = if (i3 < 1) 1 else i3
                // The crop is applied on the render thread.
                h2.runOnRenderThread(ApplyCropRegionAction(h2, isToRegen, e2, f1, f2, i4, i2, f3))
                EventLogger.post(false, EventBus.getInstance())
            }
        }
    }

    /**
     * Zooms the preview onto the picked subject. The pending and animating flags are set before
     * the null check on faceTrackResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScopeSelectedEvent) {
        if (adjustViewModel.isExiting || !isAdded) {
            return
        }

        Logger2.d(
            "BodyAutoAdjustFragment",
            "RequestGLTouchSwitchBodyAnimation playMatrixAnimation touchID " + event.index
        )

        updatePendingState(true)
        matrixAnimating = true
        val touchID = event.index
        Logger2.d(
            "BodyAutoAdjustFragment",
            "playFocusMatrixAnimation touchID $touchID"
        )
        val o1 = faceTrackResult ?: return
        val fRect = RectF()
        val a_ = o1.model
        if (a_?.isValid() == true) {
            a_.findFaceInfo(touchID)?.takeIf { it.isValid() }?.let { data ->
                fRect.set(data.rect)
            }
        }
        val fRect2 = RectF()
        val a_2 = o1.params
        if (a_2?.hasItems() == true) {
            a_2.findItem(touchID)?.takeIf { it.isValid() }?.let { data ->
                fRect2.set(data.bounds)
            }
        }
        Logger2.d(
            "BodyAutoAdjustFragment",
            "000  playFocusMatrixAnimation touchID : $touchID"
        )
        val k3_ = adjustViewModel
        val fRect3 = RectF()
        // RectF.union sets an empty rect to the other rect, so the focus area becomes the face,
        // the body, or the union of both.
        if (!fRect.isEmpty) {
            fRect3.set(fRect)
        }
        if (!fRect2.isEmpty) {
            fRect3.union(fRect2)
        }
        MatrixAnimator.reset()
        val a4 = AppApplication.mContext
        val c1 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a4, "mContext", a4, "getInstance(...)").containerItem
        val q1 = FaceEngine.getInstance().containerSize
        val h2 = k3_.controller.previewRect
        // f1 and f2 are the ratios of the controller preview rect to previewBounds.
        val f1 = h2.width() / k3_.previewBounds.width()
        val f2 = h2.height() / k3_.previewBounds.height()
        // The scale makes the focus area fill 60% of the container on its tighter axis, clamped to
        // the range 1 to MAX_SCALE. Example: a width of 1080 with a 300-wide area gives 2.16, and
        // a height of 1920 with an 800-high area gives 1.44, so the scale is 1.44. With both rects
        // empty, the divisions give infinity and the scale ends at MAX_SCALE.
        var f3 = q1.width * 0.6f / f1 / fRect3.width()
        val f4 = q1.height * 0.6f / f2 / fRect3.height()
        if (f3 > f4) {
            f3 = f4
        }
        if (f3 < 1.0f) {
            f3 = 1.0f
        }
        var scale = BodyAutoAdjustViewModel.MAX_SCALE
        if (!(f3 > scale)) {
            scale = f3
        }
        val matrix1 = Matrix()
        matrix1.reset()
        // The container translation is applied in half-size units first, then the scale around the
        // container center.
        matrix1.postTranslate(
            c1.translateX * q1.width / 2.0f,
            c1.translateY * q1.height / 2.0f
        )
        matrix1.postScale(
            scale,
            scale,
            q1.width / 2.0f,
            q1.height / 2.0f
        )
        // The two corners of the focus area, mapped through the matrix, give the target rect for
        // the animation.
        val localPoint: PointF = k3_.mapPreviewPoint(
            fRect3.left * f1,
            fRect3.top * f2,
            h2,
            matrix1
        )
        val localPoint2: PointF = k3_.mapPreviewPoint(
            fRect3.right * f1,
            fRect3.bottom * f2, h2, matrix1
        )
        val targetRect = RectF(localPoint.x, localPoint.y, localPoint2.x, localPoint2.y)
        val fArr = MatrixUtils.mapRectToArray(matrix1, h2)
        val viewRect = RectF(0.0f, 0.0f, q1.width.toFloat(), q1.height.toFloat())
        // The whole container rect, mapped the same way, gives the zoomed view bounds passed with
        // the target.
        val localPoint3 = k3_.mapPreviewPoint(0.0f, 0.0f, viewRect, matrix1)
        val localPoint4 = k3_.mapPreviewPoint(viewRect.width(), viewRect.height(), viewRect, matrix1)
        MatrixAnimator.playFocus(
            q1, h2, targetRect,
            RectF(localPoint3.x, localPoint3.y, localPoint4.x, localPoint4.y),
            fArr,
            scale
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScopeChangedEvent) {
        val i2 = event.selectedFaceIndex
        if (adjustViewModel.isExiting || !isAdded) {
            return
        }
        // Up events are ignored. A finished event only records the subject and posts its index,
        // without recomputing anything.
        if (event.isUpEvent) {
            return
        }
        val m1 = unreliableCache
        if (event.finished) {
            m1.currentId = i2
            toolbarViewModel.selectedIndex.postValue(i2)
            return
        }
        // A full switch shows loading and resets state, then loads the subject's data. currentId
        // is set before the recompute, since the cached flags are keyed by it.
        postLoadingState(true)
        adjustViewModel.resetState()
        Logger2.d(
            "BodyAutoAdjustFragment",
            "RequestOnSwitchFaceEvent touchID $i2"
        )
        performTouchRegion(i2)
        m1.currentId = i2
        updateItemsChangedState()
        toolbarViewModel.selectedIndex.postValue(
            i2
        )
        val i3 = computeUnreliableItems(
            i2,
            faceTrackResult,
            itemAdapter.items,
            adjustViewModel.rangeConfig
        )
        // With no usable item the selection is cleared. Otherwise the steps of applyItemSelection
        // are repeated with a full rebind, because the flags changed, and the list scrolls only
        // when the position changes.
        if (i3 < 0 || i3 >= itemAdapter.items.size) {
            clearSelection()
        } else {
            val e_2 = itemAdapter.items[i3]
            val scroll = itemAdapter.selectedPosition != i3
            val k3_ = adjustViewModel
            k3_.selectedBodyIndex = e_2.id
            if (!k3_.updatePending) {
                k3_.controller.setDetectMode(e_2.id)
            }
            selectItem(i3, true, scroll, false)
            showItemInfo(e_2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPreviewMatrixEvent) {
        if (adjustViewModel.isExiting || !isAdded) {
            return
        }
        val a1 = event.matrixValues
        val a3 = AppApplication.mContext
        val c1 = com.applovin.impl.sdk.CheckUtils.requireEditorManager(a3, "mContext", a3, "getInstance(...)").containerItem
        // Animates from the container's current transform to the event's matrix values, with
        // ANIM_LISTENER handling touch and the end step.
        PreviewMatrixAnimator.animateMatrixReset(c1, c1.getTransform(), a1, ANIM_LISTENER)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClearTouchEvent) {
        if (adjustViewModel.isExiting || !isAdded) {
            return
        }
        // Drops the stored touch event, so a stale gesture is not carried on.
        TouchState.lastTouchEvent = null
    }
}
