/*
 * Shows a horizontal strip of bokeh blur types and keeps the strip and a shared result in step
 * with the current blur layer. The blur view model lives in the store of an owner resolved lazily
 * through an ActionInvoker, while the result view model is shared at activity scope. initView
 * fills the adapter, scrolls to the current layer and wires clicks. markResumed repeats the
 * scroll, and parameter-change events refresh the list.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing2.SubscriptionManager
import app.collage.ActionInvoker
import app.compare.CompareMode
import app.curve.BlurItemLists
import app.edit.viewmodel.BgBlurViewModel
import app.editor.adapter.BlurIconAdapter
import app.events.model.ParamChangedEvent
import app.image.DisplayUtils
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.ResultViewModel
import com.alnolix.midaza.databinding.FragmentBgBlurBokehBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BokehBlurFragment : BaseEditFragment2<FragmentBgBlurBokehBinding>() {

    /**
     * Resolved once, on first use, from whatever the invoker returns, which must be a
     * ViewModelStoreOwner. LazyThreadSafetyMode.NONE adds no locking around that first access.
     */
    private val bokehOwner: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE, BokehOwnerSupplier(ActionInvoker(this, 1)))

    /**
     * Scoped to the lazily resolved owner rather than this fragment. If that owner has no default
     * factory, this fragment's own factory is used instead.
     */
    val bokehViewModel: BgBlurViewModel by createViewModelLazy(
        BgBlurViewModel::class,
        storeProducer = BokehStoreSupplier(bokehOwner),
        extrasProducer = BokehExtrasSupplier(bokehOwner),
        factoryProducer = {
            val owner = bokehOwner.value
            ((owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory)
                ?: defaultViewModelProviderFactory
        }
    )
    /**
     * Activity-scoped, so other fragments of the same activity get the same instance and see the
     * results posted here.
     */
    val editViewModel: ResultViewModel by createViewModelLazy(
        ResultViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    val bokehAdapter = BlurIconAdapter()


    class BokehOwnerSupplier(private val invoker: ActionInvoker) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner = invoker.invoke() as ViewModelStoreOwner
    }

    /**
     * Reading owner.value resolves the lazy owner if nothing has used it yet.
     */
    class BokehStoreSupplier(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = owner.value.viewModelStore
    }

    /**
     * Falls back to CreationExtras.Empty when the owner supplies no default extras.
     */
    class BokehExtrasSupplier(private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
        override fun invoke(): CreationExtras = owner.value.let { value ->
            if (value is HasDefaultViewModelProviderFactory) {
                value.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }

    override fun markResumed() {
        isActive = true
        scrollToSelectedBokeh()
    }

    fun scrollToSelectedBokeh() {
        // Makes sure the bokeh view model has been created
        bokehViewModel
        // Nothing happens when there is no current layer.
        BgBlurViewModel.getCurrentLayer()?.apply {
            val position = bokehAdapter.selectItemById(this)
            (binding.bokehTypeList.layoutManager as? LinearLayoutManager)?.apply {
                // This offset centres a 75 dp item. For example, a list 1080 px wide at density 3
                // gives (1080 - 225) / 2 = 427 px.
                val offset = (binding.bokehTypeList.width -
                        DisplayUtils.dpToPx(appContext, 75f)) / 2
                scrollToPositionWithOffset(position, offset)
            }
            // A negative position means the layer was not found in the adapter, so a null result
            // is posted instead of the layer.
            if (position < 0) {
                editViewModel.postResult(null)
            } else {
                editViewModel.postResult(this)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        getSharedViewModel().requestMenuEvent(CompareMode.JustCompare)
        bokehAdapter.apply {
            showDownload = false
            support1x = false
            // Items are set before scrollToSelectedBokeh so the current layer can be found. The
            // layout manager is attached afterwards, so in this first call the scroll step is
            // skipped if no manager exists yet, while the result is still posted.
            items = BlurItemLists.bokehItems
        }
        scrollToSelectedBokeh()
        val clickListener = BokehTypeClickListener(this, bokehAdapter)
        bokehAdapter.setOnItemClickListener(DebouncedClickListener(500, clickListener))
        binding.bokehTypeList.apply {
            layoutManager = CenterLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
            // With no item animator, selection changes redraw without animation.
            itemAnimator = null
            adapter = bokehAdapter
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBgBlurBokehBinding =
        FragmentBgBlurBokehBinding.inflate(inflater, null, false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // Redraws every item. For pro subscribers the shared view model also hides the layer.
        bokehAdapter.notifyDataSetChanged()
        if (SubscriptionManager.getInstance(context).isPro) {
            getSharedViewModel().hideLayerAnimated()
        }
    }

}
