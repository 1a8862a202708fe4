/*
 * Binds curve presets into a list of named thumbnails, each with a lock badge and a selection
 * frame. For a preset other than the custom one, the thumbnail is first looked up in BitmapCache
 * under a key built from keyPrefix and the preset id. On a miss, a BitmapLoadTask is built from
 * the placeholder bitmap, the preset's curves, the shared imageLoader and loadLock, and the target
 * view. The task is stored in the cover's tag and run on a one-thread executor. The tag lets a
 * later bind or a recycle find that task and cancel it. placeholderBitmap and keyPrefix must be
 * set before rows bind.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.curve.CurvePresets
import app.image.DisplayUtils
import app.image.ExecutorTask
import app.image.ImageUtils
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import base.FitMode
import app.cache.BitmapCache
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCurveBinding
import imageloader.BitmapLoadTask
import imageloader.ImageConfig
import imageloader.ImageContext
import com.chad.library.adapter4.BaseQuickAdapter
import render.ImageRequest
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern

class CurveAdapter: BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * The index that draws the selection frame; a negative value means no row is selected. Change
     * it through setSelectedPosition so the affected rows are redrawn.
     */
    @JvmField var selectedPosition: Int = 0
    /**
     * The image shown while a thumbnail is pending, and the source handed to each load task.
     * Unless it passes ImageUtils.isValid, non-custom covers get no image at all.
     */
    var placeholderBitmap: Bitmap? = null
    /**
     * Start of every thumbnail cache key; the preset id follows after an underscore.
     */
    var keyPrefix:String = ""
    /**
     * One render configuration shared by every load task: flipped vertically, normal fit mode,
     * centre-crop scaling.
     */
    val imageLoader: ImageConfig = run {
        val config = ImageConfig()
        val imageContext = ImageContext(AppApplication.mContext)
        config.imageContext = imageContext
        val request = ImageRequest(imageContext)
        config.request = request
        request.flipVertical = true
        request.fitMode = FitMode.NORMAL
        request.updateScaling()
        request.scaleType = ImageView.ScaleType.CENTER_CROP
        config
    }

    /**
     * A single worker thread, so queued thumbnail loads run one at a time in the order they were
     * submitted.
     */
    val executor = Executors.newFixedThreadPool(1, ExecutorTask.threadFactory)
    /**
     * The same lock object is passed to every BitmapLoadTask this adapter creates.
     */
    val loadLock = ReentrantLock()
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6F)

    /**
     * Rebinds the new row, when it is non-negative, and also the old row, so that only one frame
     * shows. For example, moving from 2 to 5 redraws both rows. Setting the current value again
     * does nothing.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        if (oldPosition != position) {
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldPosition)
        }
    }

    class CurveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemCurveBinding
    }

    override fun onCreateViewHolder(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCurveBinding.inflate(LayoutInflater.from(context), group, false)
        return CurveViewHolder(binding.root).apply { this.binding = binding }
    }

    /**
     * Binds in three steps: name and badge, then the cover, then the selection frame. A null item
     * skips the first two steps and only updates the frame.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder as CurveViewHolder
        val preset = data as CurvePresets.CurvePreset?
        val binding = holder.binding

        if (preset != null) {
            val nameText = context.getString(preset.nameRes)
            binding.name.run {
                val string = nameText
                // Splits the name on runs of whitespace and keeps empty parts. For example, "Soft
                // Light " gives "Soft", "Light" and an empty last part.
                val pattern = Pattern.compile("\\s+")
                val matcher = pattern.matcher(string)
                val listOfString = if (!matcher.find()) {
                    listOf(string.toString())
                } else {
                    var last = 0
                    val result = ArrayList<String>(10)
                    do {
                        result.add(string.subSequence(last, matcher.start()).toString())
                        last = matcher.end()
                    } while (matcher.find())
                    result.add(string.subSequence(last, string.length).toString())
                    result
                }
                // Words of the name without trailing empty parts
                val maybeTrimmedString: Collection<String> = run {
                    when {
                        listOfString.isEmpty() -> emptyList()
                        else -> {
                            // Walks back to the last non-empty part and keeps everything up to it.
                            // The example above becomes two words; a name that is all whitespace
                            // leaves no words.
                            val iterator = listOfString.listIterator(listOfString.size)
                            while (iterator.hasPrevious()) {
                                if (iterator.previous().length != 0) {
                                    return@run listOfString.take(
                                        iterator.nextIndex() + 1,
                                    ) 
                                }
                            }
                            emptyList()
                        }
                    }
                }
                // A one-word name is held to a single line. Two or more words, or none, may wrap
                // onto a second line.
                when (maybeTrimmedString.size) {
                    1 -> maxLines = 1
                    else -> maxLines = 2
                }
                text = nameText
            }

            binding.unlockLogo.run {
                // The badge appears only for users who are not pro, and only on presets whose
                // effective tier is 2 or 5.
                if (!SubscriptionManager.getInstance(this@CurveAdapter.context).isPro) {
                    when (preset.effectiveTier()) {
                        2, 5 -> ViewVisibilityUtils.show(this)
                        else -> ViewVisibilityUtils.hide(this)
                    }
                } else {
                    ViewVisibilityUtils.hide(this)
                }
            }
        }

        preset?.run {
            val curveId = id

            binding.cover.run {
                clipToOutline = true
                outlineProvider = FeatureOutlineProvider(this@CurveAdapter)

                // The custom entry shows its own icon resource, centred without cropping, instead
                // of a rendered thumbnail.
                if (curveId == "curve_items_custom") {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(preset.iconRes)
                } else {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // A valid placeholder is shown first. A cached drawable, if present, replaces
                    // it at once; otherwise a load is started.
                    if (ImageUtils.isValid(placeholderBitmap)) {
                        setImageBitmap(placeholderBitmap)
                        val cacheKey = CacheKeyUtils.concatThree(keyPrefix, "_", curveId)
                        BitmapCache.getInstance().get(cacheKey).also {
                            if (it != null) {
                                setImageDrawable(it)
                            } else {
                                // A task left from an earlier bind is cancelled only when its key
                                // is not this preset's keyPrefix_id.
                                val taskArg = tag
                                if (taskArg is BitmapLoadTask) {
                                    if (taskArg.key != "${keyPrefix}_${curveId}") {
                                        taskArg.future.cancel(true)
                                    }
                                }
                                // The new task is put in the tag before it runs, so a rebind or
                                // recycle can still reach it and cancel it.
                                BitmapLoadTask(
                                    placeholderBitmap = placeholderBitmap,
                                    curves = preset.curves,
                                    loadLock = loadLock,
                                    imageLoader = imageLoader,
                                    key = cacheKey,
                                    imageView = this,
                                ).run {
                                    tag = this
                                    executeOn(executor)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Selected state
        val holderPosition = holder.absoluteAdapterPosition
        // The frame shows only when both positions are non-negative and equal. Its 2 dp stroke is
        // recoloured to the cached dominant colour on each bind.
        if (selectedPosition >= 0 && holderPosition >=0 && selectedPosition == holderPosition) {
            ViewVisibilityUtils.show(binding.overLayer)
            binding.overLayer.run {
                val background = getBackground()
                if (background is GradientDrawable) {
                    background.setStroke(DimensionUtils.dpToPixelSize(2f), ColorCacheHolder.getInstance().dominantColor)
                }
            }
        } else {
            ViewVisibilityUtils.hide(binding.overLayer)
        }
    }

    /**
     * Asks any load still held in the recycled cover's tag to cancel, with interruption allowed,
     * so work stops for a row that has left the list.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is CurveViewHolder) {
            holder.binding.run {
                cover.run {
                    val tag = tag
                    if (tag is BitmapLoadTask) {
                        tag.future.cancel(true)
                    }
                }
            }
        }
    }

}
