/*
 * Shows the glitch blur types as a horizontal thumbnail list and keeps its selection in step with
 * the current background blur layer. ResultViewModel is scoped to the activity. BgBlurViewModel is
 * resolved lazily from a parent fragment's store, through three helpers that share one lazy owner.
 * initView fills the adapter, selects and scrolls to the current type, and wires a debounced click
 * handler; markResumed repeats the scroll. Parameter change events redraw the thumbnails.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import app.billing2.SubscriptionManager
import app.curve.BlurItemLists
import app.edit.viewmodel.BgBlurViewModel
import app.editor.adapter.BlurThumbnailAdapter
import app.events.model.ParamChangedEvent
import app.compare.CompareMode
import app.viewmodel3.ResultViewModel
import com.alnolix.midaza.databinding.FragmentBgBlurGlitchBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GlitchTypeFragment : BaseEditFragment2<FragmentBgBlurGlitchBinding>() {
    val glitchViewModel: ResultViewModel by activityViewModels()
    val blurViewModel: BgBlurViewModel by run {
        // One lazy owner is shared by the store, extras and factory lambdas, so all three resolve
        // against the same parent. Mode NONE adds no locking, so first access belongs on a single
        // thread. A result that is not a ViewModelStoreOwner fails the cast.
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerStoreProvider { ParentFragmentSupplier2(this, 0)() as ViewModelStoreOwner })
        createViewModelLazy(
            BgBlurViewModel::class,
            ViewModelStoreProvider(owner),
            CreationExtrasProvider(owner)
        ) {
            // Uses the owner's default factory when it has one, and falls back to this fragment's
            // own factory otherwise.
            val factoryOwner = owner.value as? HasDefaultViewModelProviderFactory
            factoryOwner?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
        }
    }
    val glitchTypeAdapter = BlurThumbnailAdapter()

    /**
     * Each time the fragment is marked resumed, it marks itself active and re-syncs the list to
     * the current layer.
     */
    override fun markResumed() {
        isActive = true
        scrollToSelectedType()
    }

    fun scrollToSelectedType() {
        val bgBlurViewModel = blurViewModel
        bgBlurViewModel
        var bgLayer = BgBlurViewModel.getCurrentLayer()
        // With no current layer, nothing is selected and no scroll is posted.
        if (bgLayer != null) {
            // The index returned for the layer's entry is handed to GlitchScrollTask, which is
            // posted to run after the current main-thread work.
            val index = glitchTypeAdapter.selectItemById(bgLayer)
            binding.glitchTypeList.post(GlitchScrollTask(this, index, bgLayer))
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBgBlurGlitchBinding {
        return FragmentBgBlurGlitchBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        getSharedViewModel().requestMenuEvent(CompareMode.JustCompare)
        glitchTypeAdapter.apply {
            showLabels = true
            showCovers = true
        }
        glitchTypeAdapter.items = BlurItemLists.glitchItems
        // Selection happens before the layout manager and adapter are attached below, but the
        // scroll itself is posted, so it runs once the list is set up.
        scrollToSelectedType()
        glitchTypeAdapter.setOnItemClickListener(
            DebouncedClickListener(500L, GlitchTypeClickListener(this, glitchTypeAdapter)))
        // Orientation 0 is horizontal and the layout is not reversed. Clearing the item animator
        // makes notifyDataSetChanged redraw rows without change animations.
        binding.glitchTypeList.layoutManager = CenterLayoutManager(getAppContext(), 0, false)
        binding.glitchTypeList.itemAnimator = null
        binding.glitchTypeList.adapter = glitchTypeAdapter
    }

    /**
     * EventBus delivers this on the main thread. It redraws every thumbnail, and for pro users
     * only it also hides the layer with animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        glitchTypeAdapter.notifyDataSetChanged()
        if (SubscriptionManager.getInstance12(context).isPro()) {
            getSharedViewModel().hideLayerAnimated()
        }
    }

}
