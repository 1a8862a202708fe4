/*
 * Lists relight options with two row types, chosen by AssetItemViewTypeResolver: type 0 is a
 * "none" tile with a fixed icon, and type 1 is an option with a thumbnail, an adjust marker and a
 * lock badge. Both delegates compare selectedPosition with the holder's absoluteAdapterPosition to
 * show the selection overlay. setSelectedPosition moves that selection and rebinds both affected
 * rows. The outline providers and the black title background all take their rounding from the
 * shared cornerRadius. unlockChecker only affects Level2 items.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemBottomRelightBinding
import com.alnolix.midaza.databinding.ItemBottomRelightNoneBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.collage.ColorMenuItem
import app.collections.ListUtils2
import app.ui.edit.ItemVisibilityFilter2
import app.ui.view.hide as goneOfVisible
import app.ui.view.show as visibleOfGone
import app.itemtype.EditLevel
import relight.RelightType
import com.chad.library.adapter4.BaseMultiItemAdapter
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

class RelightAdapter : BaseMultiItemAdapter<ColorMenuItem>() {
    /**
     * Exposed as a plain field. Writing it directly skips the notifications that
     * setSelectedPosition sends.
     */
    @JvmField
    var selectedPosition = 0

    private val isLtr = ContainerHelper.isDefaultState()
    /**
     * Read once from the application resources. The outline providers and setBlackRoundBackground
     * use it for the corner rounding.
     */
    val cornerRadius =
        AppApplication.mContext.resources.getDimensionPixelSize(R.dimen.filter_item_corner_radius)
            .toFloat()

    /**
     * When null, every Level2 item shows the lock badge.
     */
    var unlockChecker: ItemVisibilityFilter2? = null
    init {
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ColorMenuItem, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBottomRelightNoneBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                // Clipping the content to the outline lets the provider, which gets this adapter,
                // shape the tile's corners.
                binding.itemContent.outlineProvider = ExtendedOutlineProvider(this@RelightAdapter)
                binding.itemContent.clipToOutline = true
                return RelightNoneHolder(binding.root).apply {
                    this.binding = binding
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: ColorMenuItem?) {
                item ?: return
                val holder = (holder as RelightNoneHolder)
                val binding = holder.binding

                // minHeight holds a string resource id. Zero or a negative value clears the text,
                // so a recycled row never keeps an old label.
                val nameRes = item.minHeight
                if (nameRes > 0) {
                    binding.tvName.setText(nameRes)
                } else {
                    binding.tvName.text = ""
                }

                binding.itemThumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.itemThumbnail.setImageResource(R.drawable.icon_none)

                val overLayer = binding.overLayer
                // The holder's own position is used rather than the position argument. It is -1
                // while the holder is detached, which the >= 0 check treats as not selected.
                val adapterPosition = holder.absoluteAdapterPosition
                val selectedPosition = this@RelightAdapter.selectedPosition
                if (selectedPosition >= 0 && adapterPosition >= 0 && selectedPosition == adapterPosition) {
                    overLayer.visibleOfGone()
                } else {
                    overLayer.goneOfVisible()
                }

                // The none tile always gets the black title background with rounded bottom
                // corners.
                setBlackRoundBackground(binding.titleContainer)
            }

        })
        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ColorMenuItem, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBottomRelightBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                binding.itemContent.outlineProvider = TopOffsetOutlineProvider(this@RelightAdapter)
                binding.itemContent.clipToOutline = true
                return RelightHolder(binding.root).apply {
                    this.binding = binding
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: ColorMenuItem?) {
                item ?: return
                val holder = (holder as RelightHolder)
                val binding = holder.binding

                val adapterPosition = holder.absoluteAdapterPosition
                val selectedPosition = this@RelightAdapter.selectedPosition
                val isSelected =
                    selectedPosition >= 0 && adapterPosition >= 0 && selectedPosition == adapterPosition
                val nameRes = item.minHeight
                val imageRes = item.order
                if (nameRes > 0) {
                    binding.tvName.setText(nameRes)
                } else {
                    binding.tvName.text = ""
                }

                // A non-zero order is a background drawable for the title, clipped by
                // NegativeOffsetOutlineProvider. Otherwise setBlackRoundBackground also resets
                // clipping and the outline provider, so a recycled row does not keep the previous
                // item's clip.
                if (imageRes != 0) {
                    binding.titleContainer.setBackgroundResource(imageRes)
                    binding.titleContainer.clipToOutline = true
                    binding.titleContainer.outlineProvider =
                        NegativeOffsetOutlineProvider(this@RelightAdapter)
                } else {
                    setBlackRoundBackground(binding.titleContainer)
                }

                // CUSTOM always loads a thumbnail and shows the adjust marker only while selected.
                // Other types load a thumbnail only if hasAdjust is set, and never show the
                // marker.
                when (item.relightType) {
                    RelightType.CUSTOM -> {
                        loadThumbnail(item, binding.itemThumbnail)
                        val itemAdjust = binding.itemAdjust
                        if (isSelected) {
                            itemAdjust.visibleOfGone()
                        } else {
                            itemAdjust.goneOfVisible()
                        }
                    }

                    else -> {
                        if (item.relightType.hasAdjust) {
                            loadThumbnail(item, binding.itemThumbnail)
                            binding.itemAdjust.goneOfVisible()
                        } else {
                            binding.itemThumbnail.visibleOfGone()
                            // Clearing the drawable stops a recycled row from showing an earlier
                            // item's thumbnail while the view stays visible.
                            binding.itemThumbnail.setImageDrawable(null)
                            binding.itemAdjust.goneOfVisible()
                        }
                    }

                }

                val overLayer = binding.overLayer
                if (isSelected) {
                    overLayer.visibleOfGone()
                } else {
                    overLayer.goneOfVisible()
                }

                // The lock badge appears only for Level2 items that the checker does not accept.
                // Its offset is dp_5 in left-to-right layouts and the negated value otherwise, and
                // it is applied only when the badge is shown.
                if (item.level == EditLevel.Level2) {
                    val vip = unlockChecker?.matches(item) == true
                    val unlockOffset =
                        if (isLtr) context.resources.getDimension(R.dimen.dp_5)
                        else -context.resources.getDimension(R.dimen.dp_5)
                    val unlockLogo = binding.unlockLogo
                    if (!vip) {
                        unlockLogo.visibleOfGone()
                        unlockLogo.translationX = unlockOffset
                    } else {
                        unlockLogo.goneOfVisible()
                    }
                } else {
                    val unlockLogo = binding.unlockLogo
                    unlockLogo.goneOfVisible()
                }
            }
        })

        onItemViewType(AssetItemViewTypeResolver())
    }

    class RelightHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemBottomRelightBinding
    }

    class RelightNoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemBottomRelightNoneBinding
    }

    fun getSelectedItem(): ColorMenuItem? {
        // Returns null for any position outside 0 until itemCount, including -1 for no selection.
        return if (selectedPosition < 0 || selectedPosition >= itemCount) {
            null
        } else {
            ListUtils2.getOrNull(selectedPosition, items)
        }
    }

    /**
     * Moving from 2 to 5 stores 5, then notifies rows 5 and 2 so their overlays are redrawn.
     * Passing the current value does nothing. Passing -1 clears the selection and notifies only
     * the old row.
     */
    fun setSelectedPosition(newPosition: Int) {
        val lastPosition = selectedPosition
        if (lastPosition != newPosition) {
            this.selectedPosition = newPosition
            if (newPosition >= 0) {
                notifyItemChanged(newPosition)
            }
            if (lastPosition >= 0) {
                notifyItemChanged(lastPosition)
            }
        }
    }

    /**
     * Makes the view visible before loading and shows the placeholder until Glide finishes.
     */
    private fun loadThumbnail(item: ColorMenuItem, thumbnail: ImageView) {
        thumbnail.visibleOfGone()
        // Items for which isNone() holds get no remote address. Others append the minHeight value
        // to a fixed remote base.
        val url = if (item.isNone()) "" else "https://cdn.example/android/" + item.minHeight
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.icon_place_holder)
            .into(thumbnail)
    }

    companion object {
        /**
         * Defined as a RelightAdapter extension so it can read cornerRadius. GradientDrawable
         * takes the radii as x,y pairs for the top-left, top-right, bottom-right and bottom-left
         * corners, so only the two bottom corners are rounded. Turning clipping off and restoring
         * the BACKGROUND provider undoes NegativeOffsetOutlineProvider on recycled rows.
         */
        private fun RelightAdapter.setBlackRoundBackground(contentText: View) {
            contentText.clipToOutline = false
            contentText.outlineProvider = ViewOutlineProvider.BACKGROUND
            val btnDrawable = GradientDrawable()
            btnDrawable.setColor(Color.BLACK)
            btnDrawable.cornerRadii = floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
            contentText.background = btnDrawable
        }
    }
}
