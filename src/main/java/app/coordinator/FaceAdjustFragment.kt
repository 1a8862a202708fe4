/*
 * Drives the face regional-adjustment panel. It fills a vertical list with adjustment items from
 * the activity-scoped view model and restores the stored selection for the current face. It then
 * reacts to the view model's LiveData by showing, hiding and reconfiguring a bubble seek bar. Item
 * clicks go to the view model, and its selectedItemLive feeds both onRegionSelected and
 * configureSeekBar. First-run hint bubbles depend on preference flags, and the regional one is
 * added only when the save one was not. Pro status is read at construction and refreshed by
 * onEvent, which toggles the pro logo.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.background.ColorCacheHolder
import app.billing2.SharedPrefsWriter
import app.collage.FaceMenuItem
import app.billing2.SubscriptionManager
import app.editor.adapter.FaceOperationAdapter
import app.events.model.ParamChangedEvent
import app.makeup.state.CoordinatorAlpha
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import app.util2.PrefsHelper
import app.viewmodel3.FaceRegionalViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorFaceAdjustBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class FaceAdjustFragment : BaseFragment<FragmentCoordinatorFaceAdjustBinding>() {
    /**
     * Read once when the fragment is constructed; onEvent overwrites it.
     */
    var isPro = SubscriptionManager.getInstance(AppApplication.mContext).isPro
    var saveBubbleShown = false
    /**
     * Only set while the regional hint is queued; onRegionSelected checks it before enabling apply
     * and recording the preference.
     */
    var regionalBubbleShown = false
    var animator: ObjectAnimator? = null
    val repository: FacePageInfoRepository = FacePageInfoRepository.getInstance()

    val viewModel: FaceRegionalViewModel by activityViewModels()
    /**
     * Captured once at construction; every later repository and view-model call in this class uses
     * this stored id.
     */
    var faceId = repository.nowFaceID()

    var adapter: FaceOperationAdapter? = null
    /**
     * The -1 start means the first selected type passes the equality check in onRegionSelected,
     * unless that type is itself -1.
     */
    var curRegValue = -1

    override fun createBinding(
        inflater: LayoutInflater,
    ): FragmentCoordinatorFaceAdjustBinding {
        // Inflated with no parent and not attached; the base class decides where the root goes.
        return FragmentCoordinatorFaceAdjustBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Listeners, adapter and observers are attached on every view creation, including restore.
        val sbBubbleActionsListener by lazy { FragmentSupplier(this, 0).invoke() as BubbleSeekBar.OnSeekFinishedListener }
        val sbOnProgressChangedListener by lazy { FaceProgressListener(this) }

        binding.seekbar?.let {
            it.setOnAttachListener(sbBubbleActionsListener)
            it.setOnProgressChangedListener(sbOnProgressChangedListener)
        }

        adapter = FaceOperationAdapter()
        binding.rvFaceRegionalAdjustList.let {
            it.layoutManager =
                CenterLayoutManager(context, LinearLayoutManager.VERTICAL, false, 50)
            it.adapter = adapter
        }

        adapter?.apply {
            submitList(viewModel.adjustItems)

            // A stored index out of range is ignored, e.g. sel = 5 with 5 items, so the adapter
            // keeps its default selection.
            repository.getRegionalAdjust(faceId).also { sel ->
                if (sel < 0 || sel >= items.size) return@also
                selectedPosition = sel
                // A full rebind is needed because changing selectedPosition alone does not redraw
                // any row.
                notifyDataSetChanged()
                binding.ivFaceConfig.setBackgroundResource(items[sel].iconRes)
            }
        }

        // With a default of false, the bubble shows until something writes this key as true.
        if (!PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownFaceEditSavePresetBubble", false
            )
        ) {
            saveBubbleShown = true
            val bubble = LayoutInflater.from(context)
                .inflate(R.layout.bubble_face_save_preset, null)
            binding.bubbleLayout.addView(bubble)
            // ContainerBubbleListener gets the fragment and runs before bubbleLayout's next draw,
            // once the added bubble is in the tree.
            binding.bubbleLayout.viewTreeObserver.addOnPreDrawListener(ContainerBubbleListener(this))
        }

        // The regional hint is suppressed whenever the save hint was queued, so both are never
        // added together from this branch.
        if (!saveBubbleShown && !PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownFaceRegionalAdjustmentBubble", false
            )
        ) {
            regionalBubbleShown = true
            val bubble = LayoutInflater.from(context)
                .inflate(R.layout.bubble_face_regional_adjust, null)
            binding.bubbleLayout.addView(bubble)
            binding.bubbleLayout.viewTreeObserver.addOnPreDrawListener(PlaceholderBubbleListener(this))
        }

        if (isPro) ViewVisibilityUtils.hide(binding.faceSaveProLogo) else ViewVisibilityUtils.show(binding.faceSaveProLogo)

        // Index 0 marks save and 1 marks config; the selectedIndexLive observer below turns it
        // into isSelected states.
        binding.containerFaceSave.setOnClickListener { viewModel.selectedIndexLive.postValue(0) }
        binding.containerFaceConfig.setOnClickListener { viewModel.selectedIndexLive.postValue(1) }
        binding.bubbleLayout.setOnClickListener { ViewVisibilityUtils.hide(binding.bubbleLayout) }

        // Taps closer together than 300 ms are dropped; the result returns through
        // selectedItemLive rather than being applied here.
        adapter?.setOnItemClickListener(DebouncedClickListener(300L) { a, _, pos ->
            val item = a.getItem(pos) as FaceRegionalViewModel.FaceRegionalAdjustItem
            item.itemRemoveBadge()
            viewModel.onRegionalChange(item.position, faceId)
        })

        viewModel.resetVisible.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.seekbar?.visibility = View.VISIBLE
                ViewVisibilityUtils.hide(binding.ivReverse)
                ViewVisibilityUtils.show(binding.ivHide)
            } else {
                // While feedbackContainer is visible the hide request is ignored, so the seek bar
                // and icons keep their current state.
                if (binding.feedbackContainer.isVisible) return@Observer
                binding.seekbar?.visibility = View.INVISIBLE
                ViewVisibilityUtils.show(binding.ivReverse)
                ViewVisibilityUtils.hide(binding.ivHide)
            }
        })

        viewModel.activeLive.observe(viewLifecycleOwner, Observer {
            val seekbar = binding.seekbar ?: return@Observer
            if (it) {
                ViewVisibilityUtils.hideWithAlpha(seekbar)
            } else if (seekbar.isVisible) {
                ViewVisibilityUtils.showWithAlpha(seekbar)
            }
        })

        viewModel.selectedItemLive.observe(viewLifecycleOwner, Observer {
            // minWidth is used as the region type code; this observer was registered first, so it
            // runs before configureSeekBar for the same value.
            onRegionSelected(type = it.minWidth, hasConfig = it is FaceMenuItem && it.isLevelFeature)
        })

        viewModel.selectedItemLive.observe(viewLifecycleOwner, Observer {
            configureSeekBar(it.minWidth, it is FaceMenuItem && it.isLevelFeature)
        })

        viewModel.selectedIndexLive.observe(viewLifecycleOwner, Observer {
            binding.containerFaceSave.isSelected = it == 0
            binding.containerFaceConfig.isSelected = it == 1
        })

        viewModel.applyEnabledLive.observe(viewLifecycleOwner, Observer {
            adapter?.visible = it
        })

        viewModel.optionLive.observe(viewLifecycleOwner, Observer {
            val seekbar = binding.seekbar ?: return@Observer
            // ivReverse and ivHide are derived from the seek bar's visibility after this call, so
            // the two stay opposite to each other.
            ViewVisibilityUtils.setVisibleINVISIBLE(seekbar, false)
            ViewVisibilityUtils.setVisibleINVISIBLE(binding.ivReverse, !seekbar.isVisible)
            ViewVisibilityUtils.setVisibleGONE(binding.ivHide, seekbar.isVisible)
        })

        // Posting an initial value makes the optionLive observer run once after setup.
        viewModel.optionLive.postValue(CoordinatorAlpha(0L, true, false))
    }

    /**
     * name is the region type code: 3001 and 3008 hide the bar, 3904 gets a one-sided 0..100
     * range, and every other code gets a centred -100..100 range. The stored strength is scaled by
     * 100, so a stored 0.35 becomes progress 35.
     */
    fun configureSeekBar(name: Int, reverse: Boolean) {
        if (name != 3001 && name != 3008) {
            val strength = (FacePageInfoRepository.getInstance().getStrengthValueByKey(faceId, name, reverse) * 100)

            binding.seekbar?.let { ViewVisibilityUtils.show(it) }

            if (name == 3904) {
                binding.seekbar?.let { seekbar ->
                    seekbar.configBuilder.apply {
                        secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                        textColor = Color.WHITE
                        thumbColor = Color.WHITE
                        sectionTextColor = Color.BLACK
                        sectionTextSize = DisplayUtils.dpToPx(12)
                        bubbleTextSize = DisplayUtils.dpToPx(20)
                        vibrateEnabled = false
                        // No sections and no marks, because this range starts at zero.
                        sectionCount = 0
                        showSectionTextMark = false
                        showThumb = true
                        enabled = true
                        progressMin = 0f
                        progressMax = 100f
                        progress = strength
                        build()
                    }
                }
            } else {
                binding.seekbar?.let { seekbar ->
                    seekbar.configBuilder.apply {
                        secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                        textColor = Color.WHITE
                        thumbColor = Color.WHITE
                        sectionTextColor = Color.BLACK
                        sectionTextSize = DisplayUtils.dpToPx(12)
                        bubbleTextSize = DisplayUtils.dpToPx(20)
                        vibrateEnabled = false
                        // Two sections over -100..100 put a mark at the centre value 0.
                        sectionCount = 2
                        showSectionTextMark = true
                        trackSize = 5
                        thumbSize = 10
                        showThumb = true
                        enabled = true
                        progressMin = -100f
                        progressMax = 100f
                        progress = strength
                        build()
                    }
                }
            }
        } else {
            binding.seekbar?.let { ViewVisibilityUtils.hide(it) }
        }
    }

    fun onRegionSelected(type: Int, hasConfig: Boolean) {
        // A repeated type returns early, so hideResetPanel, the apply toggle and the preference
        // write are not repeated.
        if (type == curRegValue) return

        this.curRegValue = type
        this.viewModel.hideResetPanel()

        if (hasConfig) ViewVisibilityUtils.show(binding.containerFaceConfig) else ViewVisibilityUtils.hide(binding.containerFaceConfig)

        // The first configurable region picked after the hint was shown enables apply and records
        // the hint as seen. Through applyEnabledLive, this also sets adapter.visible.
        if (regionalBubbleShown && hasConfig) {
            this.viewModel.setApplyEnabled(true)
            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownFaceRegionalAdjustmentBubble", true
            )
        } else {
            this.viewModel.setApplyEnabled(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        isPro = SubscriptionManager.getInstance(context).isPro
        if (isPro) ViewVisibilityUtils.hide(binding.faceSaveProLogo) else ViewVisibilityUtils.show(binding.faceSaveProLogo)
    }
}
