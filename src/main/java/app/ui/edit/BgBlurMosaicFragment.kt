/*
 * Shows the background-blur mosaic types as thumbnails with labels and covers, and keeps the
 * current layer's type selected and scrolled into view. BgBlurViewModel lives in the
 * ViewModelStore of the owner that ParentFragmentProvider5 returns, not in this fragment's store.
 * The selection is synced in initView and again on every markResumed. Each ParamChangedEvent
 * redraws all thumbnails.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import app.curve.BlurItemLists
import app.compare.CompareMode
import app.edit.viewmodel.BgBlurViewModel
import app.editor.adapter.BlurThumbnailAdapter
import app.events.model.ParamChangedEvent
import app.billing2.SubscriptionManager
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.ResultViewModel
import com.alnolix.midaza.databinding.FragmentBgBlurMosaicBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BgBlurMosaicFragment : BaseEditFragment2<FragmentBgBlurMosaicBinding>() {

    val editViewModel: ResultViewModel by activityViewModels()
    /**
     * The cast throws ClassCastException if the provider's result is not a ViewModelStoreOwner.
     * LazyThreadSafetyMode.NONE takes no lock.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        ParentFragmentProvider5(this).invoke() as ViewModelStoreOwner
    }
    val mosaicViewModel by viewModels<BgBlurViewModel>({ owner },
        {
            // Creation extras and the factory come from the owner when it implements
            // HasDefaultViewModelProviderFactory. Otherwise the extras are empty and this
            // fragment's own default factory is used.
            if (owner is HasDefaultViewModelProviderFactory) (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            else CreationExtras.Empty
        },
        {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }
    )

    private val mosaicAdapter = BlurThumbnailAdapter()


    override fun markResumed() {
        isActive = true
        refreshMosaicTypes()
    }

    /**
     * Does nothing when there is no current layer. The scroll is posted to the list instead of run
     * at once, so it waits for the list's next layout. This matters on the call from initView,
     * which runs before the adapter is attached.
     */
    fun refreshMosaicTypes() {
        val value = mosaicViewModel
        val layer = BgBlurViewModel.getCurrentLayer() ?: return
        val position = mosaicAdapter.selectItemById(layer)
        binding.mosaicTypeList.post(MosaicScrollRunnable(this, position, layer))
    }


    override fun initView(bundle: Bundle?) {
        getSharedViewModel().requestMenuEvent(CompareMode.JustCompare)

        val typeAdapter = mosaicAdapter
        typeAdapter.showLabels = true
        typeAdapter.showCovers = true
        typeAdapter.items = BlurItemLists.mosaicItems
        refreshMosaicTypes()
        typeAdapter.setOnItemClickListener(DebouncedClickListener(500, MosaicTypeClickListener(this, typeAdapter)))
        with(binding.mosaicTypeList) {
            layoutManager = CenterLayoutManager(appContext, 0, false)
            // With no item animator, selection changes and full refreshes redraw at once without
            // change animations.
            itemAnimator = null
            adapter = typeAdapter
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBgBlurMosaicBinding {
        return FragmentBgBlurMosaicBinding.inflate(inflater, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        mosaicAdapter.notifyDataSetChanged()
        if (SubscriptionManager.getInstance12(context).isPro()) {
            getSharedViewModel().hideLayerAnimated()
        }
    }

}
