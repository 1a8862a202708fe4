/*
 * Shows help topics as collapsible rows, and expandedPosition holds the open row's index or -1. A
 * click collapses the previously open row, fills the clicked row's container with text and images
 * built in code, and expands it. Binding builds content only for the open row, so recycled views
 * carry no stale children. A shared expand listener restarts animated WebP images when a row
 * opens, empties the container when it closes, and scrolls a row into view with a margin.
 */
package app.editor.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemHelpCategoryItemBinding
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.widget.expandableLayout.ExpandableLayout
import app.model.GuideItem
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import logging.Logger2
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

class HelpCategoryItemAdapter(list: List<GuideItem>) :
        BaseQuickAdapter<GuideItem, RecyclerView.ViewHolder>(list) {
    /**
     * Extra pixels kept below a row when onScrollToView brings it into view.
     */
    private val scrollMargin = DimensionUtils.dpToPxInt(60f)
    private val imageWidth = DimensionUtils.dpToPxInt(200f)
    private val imageHeight = DimensionUtils.dpToPxInt(150f)
    private val itemTopMargin = DimensionUtils.dpToPxInt(8f)
    private val itemBottomMargin = DimensionUtils.dpToPxInt(5f)
    private val cardRadius = DimensionUtils.dpToPxInt(8f)
    private val cardElevation = DimensionUtils.dpToPxInt(2f).toFloat()
    private val textSize = 12f
    private val textColor = AppApplication.mContext.getColor(R.color.help_describe);
    /**
     * -1 when no row is open; otherwise the position of the open row.
     */
    private var expandedPosition = -1


    class HelpCategoryViewHolder(view: View) : ViewHolder(view) {
        lateinit var binding: ItemHelpCategoryItemBinding
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: GuideItem?) {
        val viewHolder = holder as HelpCategoryViewHolder
        val guideItem = item ?: return
        val binding = viewHolder.binding

        // Recycled views may still hold children from another item, so they are cleared before
        // anything is added.
        binding.expandLayout.removeAllViews()
        TextStyleUtils.setBoldColoredText(binding.tvItemTitle, "${context.getString(guideItem.titleRes)}")
        binding.expandableLayout.setOnExpandListener(expandListener)
        // Only the open row gets its content at bind time. Other rows stay empty until they are
        // clicked.
        if (position == expandedPosition) {
            populateItemViews(binding.expandLayout, guideItem)
        }
        // The last row hides its divider with invisible, which keeps its space. Every other row
        // shows it.
        if (position == items.size - 1) {
            ViewVisibilityUtils.makeInvisible(binding.divideLine)
        } else {
            ViewVisibilityUtils.show(binding.divideLine)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder {
        val binding =
                ItemHelpCategoryItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = HelpCategoryViewHolder(binding.root)
        viewHolder.binding = binding
        return viewHolder
    }

    /**
     * Toggles expansion first, then forwards the click to any listener set on the adapter.
     */
    override fun onItemClick(view: View, position: Int) {
        // Clicking the open row collapses it. The holder lookup returns null for a row off screen,
        // and then only the state is reset.
        if (expandedPosition == position) {
            this@HelpCategoryItemAdapter.recyclerView.findViewHolderForLayoutPosition(position)
                    ?.itemView?.findViewById<ExpandableLayout>(R.id.expandableLayout)
                    ?.setExpanded(false, true)
            expandedPosition = -1
        } else {
            // Before another row opens, the previous one is collapsed if it is on screen.
            if (expandedPosition != -1) {
                this@HelpCategoryItemAdapter.recyclerView.findViewHolderForLayoutPosition(
                        expandedPosition
                )?.itemView?.findViewById<ExpandableLayout>(R.id.expandableLayout)
                        ?.setExpanded(false, true)
            }
            val layout = view.findViewById<ExpandableLayout>(R.id.expandableLayout)
            val expanded = view.findViewById<ViewGroup>(R.id.expandLayout)
            val guideItem = items.getOrNull(position)
            // The content and expandedPosition change only when the layout, the container and the
            // item are all found.
            if (layout != null && expanded != null && guideItem != null) {
                layout.findViewById<ViewGroup>(R.id.expandLayout)?.removeAllViews()
                populateItemViews(expanded, guideItem)
                layout.setExpanded(true, true)
                expandedPosition = position
            }
        }
        getOnItemClickListener()?.onClick(this@HelpCategoryItemAdapter, view, position)
    }

    fun collapseExpandedItem() {
        // Reading recyclerView throws before the adapter is attached. The exception is logged and
        // the method does nothing.
        try {
            recyclerView
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.log("HelpCategoryItemAdapter", "Exception : Please get it after onAttachedToRecyclerView()")
            return
        }
        // Also returns when the saved position is out of range, for example after the list shrank.
        if (expandedPosition == -1 || expandedPosition !in 0 until items.size) {
            return
        }
        // A row that is off screen has no holder. In that case the method returns and
        // expandedPosition is left unchanged.
        val viewHolder = (recyclerView.findViewHolderForAdapterPosition(
                expandedPosition
        ) as? HelpCategoryViewHolder) ?: return

        val binding = viewHolder.binding
        expandedPosition = -1
        binding.btnItemArrow.animateArrow(expanded = false)
        binding.expandableLayout.setExpanded(false, true)
    }

    fun populateItemViews(view: ViewGroup, item: GuideItem) {
        // An item without descItems shows an optional title and one image from videoUrl inside a
        // rounded card. An item with descItems shows an optional title and image for each detail,
        // with no card.
        if (item.descItems.isEmpty()) {
            val titleRes = item.descRes
            val path = item.videoUrl
            // A resource id of 0 or less means no title.
            if (titleRes > 0) addTitleView(view, titleRes)
            if (!TextUtils.isEmpty(path)) {
                val cardView = CardView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(imageWidth, imageHeight).apply {
                        bottomMargin = itemBottomMargin
                        topMargin = itemTopMargin
                    }
                    cardElevation = this@HelpCategoryItemAdapter.cardElevation
                    radius = cardRadius.toFloat()
                }
                val itemImage = ImageView(context).apply {
                    id = R.id.videoView
                    layoutParams = LinearLayout.LayoutParams(
                            imageWidth, imageHeight
                    ).apply {
                        bottomMargin = 0
                        topMargin = 0
                    }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                // The URL's host is swapped through AppUrl before loading. A null result throws
                // here.
                val value = AppUrl.replaceHost(path)!!
                loadItemImage(itemImage, value, item.frameRes)
                cardView.addView(itemImage)
                view.addView(cardView)
            }
        } else {
            for (detail in item.descItems) {
                val titleRes = detail.descRes
                val imagePath = detail.imageUrl
                if (titleRes > 0) addTitleView(view, titleRes)
                if (!TextUtils.isEmpty(imagePath)) {
                    val itemImage = ImageView(context).apply {
                        id = R.id.videoView
                        layoutParams = LinearLayout.LayoutParams(
                                imageWidth, imageHeight
                        ).apply {
                            bottomMargin = 0
                            topMargin = itemBottomMargin
                        }
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    // TextUtils.isEmpty also returns true for null, so this non-null assertion
                    // cannot fail.
                    loadItemImage(itemImage, imagePath!!, detail.imagePlaceholderRes)
                    view.addView(itemImage)
                }
            }
        }
    }

    /**
     * Adds a wrapping TextView with the shared describe color and 12sp text below the previous
     * child.
     */
    fun addTitleView(view: ViewGroup, titleRes: Int) {
        val textView = TextView(context).apply {
            id = R.id.textView
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = 0
                topMargin = itemTopMargin
            }
            setTextColor(textColor)
            setTextSize(this@HelpCategoryItemAdapter.textSize)
        }
        textView.setText(titleRes)
        view.addView(textView)
    }

    fun loadItemImage(itemImage: ImageView, imagePath: String, placeHold: Int) {
        // Tags the view with its URL under the videoView key before the load starts.
        itemImage.setTag(R.id.videoView, imagePath)
        // Animated WebP images get the same center crop as still images, and RESOURCE caches the
        // transformed result on disk. A placeholder id of 0 or less falls back to the default
        // placeholder, which is also the error image.
        Glide.with(itemImage.context)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(WebpDrawable::class.java, WebpDrawableTransformation(CenterCrop()))
                .placeholder(if (placeHold <= 0) R.drawable.image_placeholder else placeHold)
                .error(R.drawable.image_placeholder)
                .into(itemImage)
    }

    private val expandListener: ExpandableLayout.OnExpandListener = object : ExpandableLayout.OnExpandListener {
        override fun onExpandChanged(layout: ExpandableLayout, isExpanded: Boolean) {
            val indicator = layout.findViewById<ImageView>(R.id.btn_item_arrow)
            // On open, stopped WebP animations restart from their first frame and the arrow turns
            // to -90 degrees.
            if (isExpanded) {
                val view = layout.findViewById<View>(R.id.expandLayout) as ViewGroup
                view.restartRunningAnimations()
                indicator?.animateArrow(isExpanded)
            } else {
                // On close, a nested ExpandableLayout is collapsed and the container is emptied,
                // so the content is rebuilt the next time the row opens.
                layout.collapseNestedLayout()
                val viewGroup = layout.findViewById<ViewGroup>(
                        R.id.expandLayout
                )
                viewGroup?.removeAllViews()
                indicator?.animateArrow(isExpanded)
            }
        }

        override fun onScrollToView(v: View) {
            val location = IntArray(2)
            v.getLocationInWindow(location)
            // location[1] is the view's top in window coordinates. When the top plus the margin
            // passes the visible extent, the list scrolls by the difference. For example, a top of
            // 900, a margin of 180 px and an extent of 1000 scroll by 80.
            if (location[1] + scrollMargin > recyclerView.computeVerticalScrollExtent()) {
                recyclerView.scrollBy(
                        0, location[1] + scrollMargin - recyclerView.computeVerticalScrollExtent()
                )
            }
        }
    }

    companion object {
        fun View.animateArrow(expanded: Boolean) {
            // Expanding rotates from 0 to -90 degrees and collapsing rotates back to 0, over 300
            // ms with deceleration.
            val from = if (expanded) 0f else -90f
            val to = if (expanded) -90f else 0f
            val anim = ValueAnimator.ofFloat(from, to).apply {
                interpolator = DecelerateInterpolator()
                addUpdateListener { animation ->
                    val progress: Float = animation.animatedValue as Float
                    this@animateArrow.rotation = progress
                }
                duration = 300
            }
            anim.start()
        }

        /**
         * Checks direct children and goes into CardView children recursively. Only WebP drawables
         * that are not running are restarted.
         */
        fun ViewGroup.restartRunningAnimations() {
            for (index in 0 until this.childCount) {
                val childAt = this.getChildAt(index)
                if (childAt is ImageView) {
                    val drawable = childAt.drawable as? WebpDrawable
                    // 只要是为了重新启动动画
                    if (drawable?.isRunning == false) {
                        drawable.startFromFirstFrame()
                    }
                }
                if (childAt is CardView) {
                    childAt.restartRunningAnimations()
                }
            }
        }

        /**
         * Acts only when the expandLayout child is itself an ExpandableLayout. It recurses only
         * while that child is expanded and not animating, and its children are removed either way.
         */
        fun ExpandableLayout.collapseNestedLayout() {
            val childAt = this.findViewById<View>(R.id.expandLayout)
            if (childAt is ExpandableLayout) {
                if (childAt.isExpanded && !childAt.isAnimating) {
                    childAt.collapseNestedLayout()
                }
                childAt.removeAllViews()
            }
        }
    }
}
