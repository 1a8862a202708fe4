/*
 * Adapter for the lipstick picker, with two row types: type 0 is a framed thumbnail row, and type
 * 1 is a full-span swatch with a name, a texture thumbnail and a horizontal color gradient.
 * selectedPosition, changed through updateFocusItem, decides which row shows its overlay. Each
 * bind reads the item's state holders for margins, label, texture and colors. In type 1 rows, the
 * item's isEnabled() and alphaState flags choose which corners of the overlay, the thumbnail and
 * the gradient are rounded, mirrored when isRtl is set. Gradients and their corner arrays are
 * cached, so rows with equal inputs share one drawable.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.LipStickItem
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.setRoundedOutline
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemMakeupLipstickBinding
import com.alnolix.midaza.databinding.ItemMakeupLipstickNoneBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 口红
 */
class LipstickAdapter : BaseMultiItemAdapter<LipStickItem>() {

    /**
     * Holder for type 1 rows. Its binding is assigned right after inflation in onCreate and must
     * be set before any bind reads it.
     */
    class LipstickHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemMakeupLipstickBinding
    }

    class NoneLipstickHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemMakeupLipstickNoneBinding
    }

    /**
     * A pixel size read once from a dimen resource. It rounds the thumbnail corners and the
     * gradient corners.
     */
    private val cornerRadius = AppApplication.mContext.resources
        .getDimensionPixelSize(R.dimen.filter_item_corner_radius).toFloat()

    /**
     * Evaluated once at construction, so every bind and every cached radii array uses the same
     * direction for this adapter's lifetime.
     */
    private val isRtl: Boolean = !ContainerHelper.isDefaultState()

    /**
     * Starts at 0, so the first row is focused until updateFocusItem is called.
     */
    var selectedPosition = 0

    /** The focused row and its item; MakeupLipstickFragment keys the strength map by the item. */
    val currentFocusCache: Pair<Int, LipStickItem>?
        get() = items.getOrNull(selectedPosition)?.let { selectedPosition to it }

    /** Moves the focus to position and redraws the old and new rows. */
    fun updateFocusItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // Both rows are notified even when position equals previous, in which case that one row is
        // simply rebound twice.
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    init {
        // Type 0 rows set only the thumbnail outline, the margins and the selection overlay, with
        // no name, texture or gradient.
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<LipStickItem, RecyclerView.ViewHolder> {
            override fun onCreate(parent: Context, container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupLipstickNoneBinding.inflate(LayoutInflater.from(parent), container, false)
                  val holder = NoneLipstickHolder(binding.root)
                holder.binding = binding
                return holder
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: LipStickItem?) {
                holder as NoneLipstickHolder
                val stick = item ?: return
                val binding = holder.binding
                // 使用 binding 访问子 View，而非 findViewById
                binding.apply {
                    ivThumb.setRoundedOutline(DimensionUtils.dpToPixels(6f))
                    val margins = stick.sizeState.value
                    // The margins come from sizeState and go through applyMargins, which swaps
                    // left and right in RTL.
                    itemContainer.applyMargins(margins)
                    if (selectedPosition >= 0 && 
                        position >= 0 && 
                        selectedPosition == position
                    ) {
                        overLayer.show()
                    } else {
                        overLayer.hide()
                    }
                }
            }

        })

        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<LipStickItem, RecyclerView.ViewHolder> {
            override fun isFullSpanItem(itemType: Int): Boolean = true

            override fun onCreate(parent: Context, container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupLipstickBinding.inflate(LayoutInflater.from(parent), container, false)
                val holder = LipstickHolder(binding.root)
                // 存储ViewBinding到ViewHolder
                holder.binding = binding
                return holder
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: LipStickItem?) {
                holder as LipstickHolder
                val stick = item ?: return
                val binding = holder.binding
                binding.apply {
                    tvName.text = stick.paletteState.value
                    val margins = stick.sizeState.value
                    itemContainer.applyMargins(margins)

                    val topDpAdj = cornerRadius
                    val isRtl = this@LipstickAdapter.isRtl
                    val isExpanded = stick.isEnabled()
                    val hasNext = stick.alphaState.value
                    if (selectedPosition >= 0 &&
                        position >= 0 &&
                        selectedPosition == position) {
                        itemOverlayer.show()
                    } else {
                        itemOverlayer.hide()
                    }
                    // Both flags together pick the top-corner shape, one flag alone picks a left-
                    // or right-corner shape, and neither flag picks the plain shape. The
                    // single-flag shapes swap in RTL: isEnabled() alone picks the left-corner
                    // drawable in LTR and the right-corner drawable in RTL.
                    val isTopOnly = isExpanded && hasNext
                    if (isRtl) {
                        when {
                            isTopOnly -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer_top_corner_6)
                            }
                            isExpanded -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer_right_corner_6)
                            }
                            hasNext -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer_left_corner_6)
                            }
                            else -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer)
                            }
                        }
                    } else {
                        when {
                            isTopOnly -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer_top_corner_6)
                            }
                            isExpanded -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer_left_corner_6)
                            }
                            hasNext -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer_right_corner_6)
                            }
                            else -> {
                                itemOverlayer.setBackgroundResource(R.drawable.bg_bottom_item_overlayer)
                            }
                        }
                    }

                    val isItemSelected = stick.isEnabled()
                    val isLastItem = stick.alphaState.value
                    val thumbUrl = stick.textureState.value
                    val context = this@LipstickAdapter.context
                    // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed image on
                    // disk, not the source data. The placeholder shows until the texture arrives.
                    com.bumptech.glide.Glide.with(context)
                        .load(thumbUrl).placeholder(R.drawable.icon_place_holder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivThumb)
                    val isFullRoundedCorner = isItemSelected && isLastItem
                    // The corners are reset to zero first, so a recycled view never keeps its
                    // previous item's corners. The empty else branches leave the corners square.
                    ivThumb.setCornerRadius(0f, 0f, 0f, 0f)
                    // The same flags choose the thumbnail corners. Both flags round the first two
                    // arguments, and a single flag rounds one of them, with RTL swapping which
                    // one.
                    when {
                        isRtl -> {
                            when {
                                isFullRoundedCorner -> {
                                    ivThumb.setCornerRadius(
                                        topDpAdj,
                                        topDpAdj,
                                        0f,
                                        0f
                                    )
                                }
                                isItemSelected -> {
                                    ivThumb.setCornerRadius(
                                        0f,
                                        topDpAdj,
                                        0f,
                                        0f
                                    )
                                }
                                isLastItem -> {
                                    ivThumb.setCornerRadius(
                                        topDpAdj,
                                        0f,
                                        0f,
                                        0f
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        else -> {
                            when {
                                isFullRoundedCorner -> {
                                    ivThumb.setCornerRadius(
                                        topDpAdj,
                                        topDpAdj,
                                        0f,
                                        0f
                                    )
                                }
                                isItemSelected -> {
                                    ivThumb.setCornerRadius(
                                        topDpAdj,
                                        0f,
                                        0f,
                                        0f
                                    )
                                }
                                isLastItem -> {
                                    ivThumb.setCornerRadius(
                                        0f,
                                        topDpAdj,
                                        0f,
                                        0f
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }

                    val isPartialLeft = stick.isEnabled()
                    val isPartialRight = stick.alphaState.value
                    // The gradient uses the same two flags. colorState must hold a non-null array,
                    // or the !! throws during bind.
                    val gradientDrawable = createGradientDrawable(
                        isPartialLeft, isPartialRight, stick.colorState.value!!, isRtl
                    )
                    // Equal inputs return the same cached instance, so a row whose inputs have not
                    // changed skips reassigning its background.
                    if (bgGradient.background?.constantState != gradientDrawable.constantState) {
                        bgGradient.background = gradientDrawable
                    }
                    bgGradient.show()
                }
            }
        })

        // Supplies the mapping from item to view type. Only types 0 and 1 are registered above.
        onItemViewType(com.applovin.impl.sdk.ad.LipstickItemTypeListener())
    }

    /**
     * Keyed by orientation, color contents and radii. Nothing in this class removes entries, so it
     * holds one drawable per distinct key seen.
     */
    private val gradientCache = LinkedHashMap<String, GradientDrawable>()

    /**
     * Returns a gradient that runs from the start edge, right to left in RTL, with its bottom
     * corners rounded by the flags. Both flags round both bottom corners. isLeft alone rounds the
     * bottom-left corner in LTR and the bottom-right corner in RTL, and isRight alone does the
     * opposite. Repeated calls with equal inputs return one shared instance.
     */
    private fun createGradientDrawable(
        isLeft: Boolean, isRight: Boolean, colors: IntArray, isRtl: Boolean
    ): GradientDrawable {
        val isBoth = isLeft && isRight
        val orientation = if (isRtl) {
            GradientDrawable.Orientation.RIGHT_LEFT
        } else {
            GradientDrawable.Orientation.LEFT_RIGHT
        }
        // 按圆角组合缓存圆角数组
        val radiiKey = "$isBoth-$isLeft-$isRight"
        val cornerRadii = radiiCache.getOrPut(radiiKey) {
            if (isBoth) {
                // cornerRadii holds four x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so indices 4 to 7 are the two bottom corners. For example, isLeft
                // in LTR sets only indices 6 and 7, the bottom-left corner.
                floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            } else if (isLeft) {
                if (isRtl) {
                    floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, 0f, 0f)
                } else {
                    floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                }
            } else if (isRight) {
                if (isRtl) {
                    floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                } else {
                    floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, 0f, 0f)
                }
            } else {
                floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
        }
        // 生成缓存键
        val key = "${orientation.name}-${colors.contentHashCode()}-${cornerRadii.contentHashCode()}"
        val gradientDrawable = gradientCache[key] ?: GradientDrawable(
            /* orientation = */ orientation,
            /* colors = */ colors
        ).apply {
            this.cornerRadii = cornerRadii
            gradientCache[key] = this
        }
        return gradientDrawable
    }

    /**
     * Holds at most four entries, because isBoth implies both other flags and leaves only four
     * reachable key combinations.
     */
    private val radiiCache = LinkedHashMap<String, FloatArray>()


    /**
     * margins is read as left, top, right, bottom and needs at least four entries. In RTL the left
     * and right values swap; for example, [8, 4, 2, 0] gives left 2, top 4, right 8, bottom 0. The
     * view's layoutParams must be MarginLayoutParams or the cast throws. Assigning them back makes
     * the view request a new layout.
     */
    internal fun View.applyMargins(margins: IntArray) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (isRtl) {
            params.setMargins(margins[2], margins[1], margins[0], margins[3])
        } else {
            params.setMargins(margins[0], margins[1], margins[2], margins[3])
        }
        layoutParams = params
    }
}
