/*
 * Shows a horizontal list of gauss blur types and keeps its selection in step with the current
 * blur layer. initView fills and attaches the adapter and wires a debounced click listener.
 * scrollToSelected runs during setup and on every resume: it selects the current layer's item,
 * centres it and publishes the layer to the activity-scoped result view model. A main-thread
 * EventBus subscription redraws the list on parameter changes and hides the layer for pro users.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.curve.BlurItemLists
import app.image.DisplayUtils
import app.edit.viewmodel.BgBlurViewModel
import app.events.model.ParamChangedEvent
import app.billing2.SubscriptionManager
import app.editor.adapter.BlurIconAdapter
import app.viewmodel3.ResultViewModel
import app.viewmodel3.ImageEditingViewModel2
import app.compare.CompareMode
import com.alnolix.midaza.databinding.FragmentBgBlurBlurBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlurFragment : BaseEditFragment2<FragmentBgBlurBlurBinding>() {

    /**
     * Activity-scoped, so the layer posted by scrollToSelected reaches other fragments of the same
     * activity.
     */
    val styleViewModel by activityViewModels<ResultViewModel>()

    // Scoped to the parent fragment's view model store
    val blurViewModel by viewModels<BgBlurViewModel>(ownerProducer = { requireParentFragment() })

    private val blurAdapter = BlurIconAdapter()

    override fun markResumed() {
        isActive = true
        scrollToSelected()
    }

    fun scrollToSelected() {
        val viewModel = blurViewModel
        val layer = BgBlurViewModel.getCurrentLayer()

        // A missing layer or a type of -1 falls back to selecting the first item, without
        // scrolling or posting.
        if (layer != null && layer.type != -1) {
            val position = blurAdapter.selectItemById(layer)
            val lm = binding!!.blurTypeList.layoutManager
            if (lm is LinearLayoutManager) {
                // The offset centres a 75 dp item: a 1080 px list at density 3 gives (1080 − 225)
                // / 2, about 427 px.
                val offset = (binding!!.blurTypeList.width - DisplayUtils.dpToPx(appContext, 75f)) / 2
                lm.scrollToPositionWithOffset(position, offset)
            }
            // A negative position means the layer matched no item, so null is posted instead of
            // the layer.
            styleViewModel.postResult(if (position < 0) null else layer)
        } else {
            blurAdapter.setSelectedPosition(0)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        getSharedViewModel().requestMenuEvent(CompareMode.JustCompare)

        blurAdapter.apply {
            showDownload = false
            support1x = false
            items = BlurItemLists.gaussBlurItems
            setSelectedPosition(0)
            // This runs before the layout manager and adapter are set below, so here the offset
            // scroll happens only if the list already has a LinearLayoutManager.
            scrollToSelected()
            setOnItemClickListener(DebouncedClickListener(500, BlurTypeClickListener(this@BlurFragment, this)))

            binding!!.blurTypeList.apply {
                layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
                itemAnimator = null
                adapter = blurAdapter
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater) = FragmentBgBlurBlurBinding.inflate(inflater, null, false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        blurAdapter.notifyDataSetChanged()
        if (SubscriptionManager.getInstance(context).isPro) {
            getSharedViewModel().hideLayerAnimated()
        }
    }
}
