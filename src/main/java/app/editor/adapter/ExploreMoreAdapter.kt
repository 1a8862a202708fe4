/*
 * Binds promoted-app cards. Each card is sized from itemWidth, gets title, description and button
 * text in the adapter's language, and loads an icon and a background with Glide. All of this
 * happens only while fragment is set, attached to an activity, and that activity is neither
 * destroyed nor finishing. Otherwise the row keeps whatever it showed before. fragment, itemWidth
 * and language therefore need to be set before rows bind.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.ActivityUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.databinding.ItemExploreMoreBinding
import com.alnolix.midaza.server.entity.ExploreMoreApp
import app.settings2.ExploreAppsFragment
import midaza.bodyeditor.faceapp.R

class ExploreMoreAdapter(
    viewType: Int
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    var language: String? = null
    /**
     * Card width in pixels; the card height is derived from it.
     */
    var itemWidth = 0
    var fragment: ExploreAppsFragment? = null

    class ExploreMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemExploreMoreBinding
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val mHolder = holder as ExploreMoreViewHolder
        val exploreMore = item as ExploreMoreApp?
        mHolder.binding.apply {
            fragment?.let { owner ->
                owner.activity?.let { activity ->
                    ActivityUtils.safeActivity(activity)?.let { safe ->
                        if (!safe.isDestroyed && !safe.isFinishing) {
                            cvItem.layoutParams.width = itemWidth
                            // Height follows a fixed width-to-height ratio. For example, a width
                            // of 300 gives 300 / 1.4970589 ≈ 200.4, which is truncated to 200.
                            cvItem.layoutParams.height = (itemWidth.toFloat() / 1.4970589f).toInt()
                            val exploreMoreText =
                                exploreMore!!.getTextByLanguage(language.orEmpty())
                            exploreMoreText?.let { text ->
                                tvTitle.text = text.title
                                tvDesc.text = text.desc
                                btnGet.text = text.action
                            }
                            // Both loads go through the fragment, so Glide ties the requests to
                            // its lifecycle. DiskCacheStrategy.RESOURCE keeps only the decoded,
                            // transformed result on disk.
                            Glide.with(owner)
                                .load(exploreMore.icon)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .placeholder(R.drawable.icon_place_holder)
                                .fitCenter()
                                .into(ivLogo)

                            Glide.with(owner)
                                .load(exploreMore.backgroundUrl)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .centerInside()
                                .placeholder(R.mipmap.picture_setting_loading)
                                .into(ivBg)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemExploreMoreBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val holder = ExploreMoreViewHolder(binding.root)
        holder.binding = binding
        return holder
    }
}
