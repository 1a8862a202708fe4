/*
 * Binds rows of AI-edit catalog items in a RecyclerView, each with a cover image, a video preview,
 * an icon and a title. Both bind overloads run the same steps in the same order: round the bottom
 * container, load the cover, prepare the player unless it already holds the same URL, then set the
 * icon and title. The content container is hidden when a holder is created and is shown only when
 * the cover loads. Detaching a row shows its placeholder again, and recycling a row releases its
 * player.
 */
package app.editor.adapter

import app.edit2.AiEditCatalog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemAiEditItemBinding
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import app.image.DisplayUtils
import video.VideoCacheManager
import app.ui.view.hide as gone
import app.ui.view.setRoundedOutline
import app.ui.view.show as visible

class AiEditAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * Shared singleton. playVideo checks its released flag and passes its cacheFactory to every
     * player it prepares.
     */
    private val videoCacheManager = VideoCacheManager.getInstance(AppApplication.mContext)

    /**
     * Read once, when the adapter is constructed. True leaves videos unmirrored; false makes
     * playVideo flip every player horizontally.
     */
    val flipVideo = ContainerHelper.isDefaultState()
    /**
     * 12dp converted to pixels once per adapter, then applied to the bottom container of each
     * bound row.
     */
    private val itemCornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 12f)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int,
        data: Any?
    ) {
        val viewHolder = holder as AiEditViewHolder
        val binding: ItemAiEditItemBinding = viewHolder.binding
        // A null item returns before any view is touched. A non-null item of another type fails
        // this cast.
        val item = data as AiEditCatalog.AiEditItem? ?: return

        // 设置底部容器的圆角
        binding.bottomItemContainer.setRoundedOutline(itemCornerRadius)
        
        // 加载封面图
        loadCover(viewHolder, item)

        // 播放视频
        playVideo(viewHolder, item)

        binding.apply {
            ivIcon.setImageResource(item.iconRes)
            tvTitle.text = context.getString(item.titleRes)
        }
    }

    /**
     * Payloads are ignored, so a partial update repeats the full bind, including the cover reload
     * and the player check.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int,
        data: Any?,
        payloads: List<Any>
    ) {
        val viewHolder = holder as AiEditViewHolder
        val binding: ItemAiEditItemBinding = viewHolder.binding
        val item = data as AiEditCatalog.AiEditItem? ?: return

        // 设置底部容器的圆角
        binding.bottomItemContainer.setRoundedOutline(itemCornerRadius)
        
        loadCover(viewHolder, item)

        // 播放视频
        playVideo(viewHolder, item)

        binding.apply {
            ivIcon.setImageResource(item.iconRes)
            tvTitle.text = context.getString(item.titleRes)
        }
    }

    /**
     * Runs each time a row leaves the window and makes its placeholder container visible again.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is AiEditViewHolder) {
            holder.binding.placeholderContainer.visible()
        }
    }

    /**
     * Runs the base handling first, then releases the row's player. Holders of other types are
     * skipped.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder !is AiEditViewHolder) return
        
        // 释放播放器资源
        holder.binding.playerView.releasePlayer()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewBinding = ItemAiEditItemBinding.inflate(LayoutInflater.from(context), parent, false)
        
        // 设置占位符
        viewBinding.contentContainer.gone()
        
        // Each view holder gets one playback listener, built from its own binding. Rebinding the
        // row keeps the same listener.
        viewBinding.playerView.setPlaybackStateListener(VideoPlayerBinder(viewBinding))

        return AiEditViewHolder(viewBinding.root).apply {
            binding = viewBinding
        }
    }

    class AiEditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set immediately after construction in onCreateViewHolder. Reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var binding: ItemAiEditItemBinding
    }
    
    /**
     * AppUrl.replaceHost rewrites the URL before loading. DiskCacheStrategy.ALL keeps both source
     * and decoded data on disk. The image goes into placeholderLoading.
     */
    private fun loadCover(holder: AiEditViewHolder, item: AiEditCatalog.AiEditItem) {
        val coverUrl = AppUrl.replaceHost(item.coverUrl)

        val ctx = context
        Glide.with(ctx)
            .load(coverUrl)
            .dontAnimate()
            .dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .addListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.binding.apply {
                        placeholderError.gone()
                        contentContainer.visible()
                    }
                    // Returning false still lets Glide put the drawable into the target; the
                    // listener only switches which views are visible.
                    return false
                }

                override fun onLoadFailed(
                    error: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the views are left as they are, so contentContainer stays hidden.
                    return false
                }
            })
            .into(holder.binding.placeholderLoading)
    }
    
    private fun playVideo(holder: AiEditViewHolder, item: AiEditCatalog.AiEditItem) {
        val videoUrl = AppUrl.replaceHost(item.videoUrl)
        
        val binding = holder.binding
        // 检查是否需要准备播放器（避免重复准备同一个视频）
        if (binding.playerView.tag == null || binding.playerView.tag != videoUrl) {
            // Binding after the cache manager is released throws IllegalStateException. A row
            // whose tag already equals the URL never reaches this check.
            if (videoCacheManager.released.get()) {
                throw IllegalStateException("VideoCacheManager has been released")
            }
            binding.playerView.preparePlayer(
                videoCacheManager.cacheFactory,
                context,
                videoUrl
            )
        }

        // Evaluated on every bind, so a recycled player's scaleX always matches flipVideo: 1 when
        // true, -1 when false.
        if (flipVideo!!) {
            binding.playerView.scaleX = 1f
        } else {
            binding.playerView.scaleX = -1f
        }
    }
}
