/*
 * Shows a vertical list of guide entries chosen by the integers passed in the fragment arguments,
 * fading the whole view in when it is created and fading it out before it pops itself.
 * onViewCreated looks up the list in GuideDataSource.guideMap by the primary key and picks a start
 * index by matching the secondary key against item ids. It wraps each item together with the view
 * model and posts a ContentState to contentLiveData. The observer of that LiveData then fills the
 * adapter and scrolls to the index. The close button and the back key both go through
 * fadeOutAndExit.
 */
package com.alnolix.midaza.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import base.BaseBindingFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alnolix.midaza.databinding.FragmentGuideBinding
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import com.alnolix.midaza.widget.recycleview.layoutmanager.GuideLayoutManager

import controller.GuideController

import datasource.GuideDataSource

import entity.GuideItemWrapper

import guide.GuideState

import image.isValid

import navigation.Nav

import midaza.bodyeditor.faceapp.R

import result.Resource
import result.Status

import theme.ThemeColors

import viewmodel.GuideViewModel

@Suppress("DEPRECATION")
class GuideFragment : BaseBindingFragment<FragmentGuideBinding>() {

    companion object {
        const val RESULT_CODE: Int = 0
    }

    var guideState: GuideState? = null

    var isClosing: Boolean = false
    var scrollOffset = 0
    var itemSpacing = 0
    var restored = false
    var guideController: GuideController? = null

    var adapter: GuideAdapter = GuideAdapter()
    var layoutManager = GuideLayoutManager(context, RecyclerView.VERTICAL, false)

    val viewModel: GuideViewModel by viewModels()

    /**
     * Tint applied to every item icon in GuideAdapter.convert.
     */
    @ColorInt
    var backgroundColor: Int = Color.parseColor("#FFFFFF")

    var pendingIndex: Int = 0

    override fun inflateBinding(inflater: LayoutInflater): FragmentGuideBinding {
        return FragmentGuideBinding.inflate(inflater)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Set only when the fragment is being recreated from saved state.
            restored = true
        }

        //1).init
        binding.root.alpha = 0f

        resources.getDimension(R.dimen.dp_150).toInt().also {
            itemSpacing = it
        }

        //2)layout
        val itemOffset = resources.getDimension(R.dimen.dp_150).toInt()
        binding.guideRecyclerView.run {
            setHasFixedSize(true)
            layoutManager = this@GuideFragment.layoutManager
            adapter = this@GuideFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Inside this object, adapter resolves to the RecyclerView's nullable adapter
                    // rather than the fragment field, so no offsets are set while it is null.
                    adapter?.let {
                        val pos = parent.getChildAdapterPosition(view)
                        // The first item gets the offset above it and the last item gets it below,
                        // e.g. with 5 items position 0 gets top and position 4 gets bottom; a
                        // single item gets both.
                        outRect.top = if (pos == 0) itemOffset else 0
                        outRect.bottom =
                            if (pos == it.itemCount - 1) itemOffset else 0
                    }
                }
            })

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        binding.guideClose.setOnClickListener {
            fadeOutAndExit()
        }
        // Only a SUCCESS state changes the list, so an ERROR state leaves the list empty.
        viewModel.contentLiveData.observe(viewLifecycleOwner) { state ->
            if (state.status == GuideViewModel.ContentStatus.SUCCESS) {
                adapter.setNewData(state.items)
                binding.guideRecyclerView.scrollToPosition(state.index)
            }
        }
        // The event value is an adapter position to animate to.
        viewModel.focusEvent.observe(viewLifecycleOwner) {
            binding.guideRecyclerView.smoothScrollToPosition(it)
        }

        val backgroundBitmap: Bitmap? = ThemeColors.getInstance().backgroundBitmap
        // When the bitmap is not valid, the layout's own background stays in place.
        if (backgroundBitmap.isValid()) {
            binding.guideBackground.background = BitmapDrawable(backgroundBitmap)
        }

        // A missing bundle or key gives -1 for either value.
        val selectedValue = arguments?.getInt("guide_primary_key", -1) ?: -1
        val firstCIndex = arguments?.getInt("guide_secondary_key", -1) ?: -1
        val guideViewModel = viewModel
        val guideMap = GuideDataSource.guideMap
        // Starts at the item whose id matches the secondary key, otherwise at the first item
        val resource = if (guideMap.containsKey(selectedValue)) {
            val items = guideMap[selectedValue]
            // Stays 0 when no id matches, e.g. ids [3, 7, 9] with secondary key 7 give index 1,
            // while secondary key -1 gives 0.
            var index = 0
            if (items != null) {
                for (i in items.indices) {
                    if (items[i].id == firstCIndex) {
                        index = i
                        break
                    }
                }
            }
            Resource(Status.SUCCESS, items, index)
        } else {
            Resource(Status.ERROR, emptyList(), -1)
        }
        val loadedItems = resource.data
        // A key mapped to an empty list ends in ERROR, the same as a key absent from the map.
        if (!loadedItems.isNullOrEmpty()) {
            val wrappers = ArrayList<GuideItemWrapper>()
            for (item in loadedItems) {
                wrappers.add(GuideItemWrapper(item, guideViewModel))
            }
            // The observer registered above receives this once the view lifecycle is at least
            // started, so the adapter is filled after this method returns.
            guideViewModel.contentLiveData.value = GuideViewModel.ContentState(
                GuideViewModel.ContentStatus.SUCCESS,
                wrappers,
                resource.index
            )
        } else {
            guideViewModel.contentLiveData.value =
                GuideViewModel.ContentState(GuideViewModel.ContentStatus.ERROR, null)
        }

        // Fades in from the alpha of 0 set at the start of this method, over 200 ms.
        binding.root.animate().alpha(1f).setDuration(200).start()
    }

    fun fadeOutAndExit() {
        binding.root.animate()
            .alpha(0f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Popping waits until the 200 ms fade ends, so the view is already transparent
                    // when it leaves.
                    Nav.navigatePop(getHostActivity(), GuideFragment::class.java)
                }
            })
            .start()
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as handled, and the pop itself happens later, when
        // the fade ends.
        fadeOutAndExit()
        return true
    }

    /**
     * Inner class so that convert can read backgroundColor and tie Glide requests to this
     * fragment.
     */
    inner class GuideAdapter(
        val items: List<GuideItemWrapper> = emptyList()
    ) :
        BaseQuickAdapter<GuideItemWrapper, XBaseViewHolder>(R.layout.item_guide, items) {
        override fun convert(helper: XBaseViewHolder, guideItemWrapper: GuideItemWrapper) {
            val bean = guideItemWrapper.guideItemBean
            helper.getView<TextView>(R.id.item_guide_title).setText(bean.title)
            helper.setText(R.id.item_guide_explain, bean.explain)

            // An iconRes of -1 means the item has no icon or picture.
            if (bean.iconRes != -1) {
                // iconRes must name a vector drawable, because any other drawable type fails this
                // cast.
                val drawable = mContext.getDrawable(bean.iconRes) as VectorDrawable
                // SRC_IN keeps the icon's shape and fills it with backgroundColor.
                drawable.colorFilter = PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
                helper.setBackgroundDrawable(R.id.item_guide_icon, drawable)
                helper.getView<ImageView>(R.id.item_guide_icon).visibility = View.VISIBLE
                // The same resource serves as source, placeholder and error image, so the picture
                // shows even while loading or after a failure.
                Glide.with(this@GuideFragment)
                    .load(bean.imageRes)
                    .placeholder(bean.imageRes)
                    .error(bean.imageRes)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(helper.getView<ImageView>(R.id.item_guide_view))

            } else {
                helper.getView<ImageView>(R.id.item_guide_icon).visibility = View.GONE
                // Holders are recycled, so clearing cancels a pending load from an earlier binding
                // and removes that binding's picture.
                Glide.with(this@GuideFragment).clear(helper.getView<ImageView>(R.id.item_guide_view))
                helper.getView<ImageView>(R.id.item_guide_view).setImageDrawable(null)
            }
        }
    }
}
