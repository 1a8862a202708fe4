/*
 * Binds short promoted-app rows for the image save screen: a round icon loaded with Glide and a
 * short description in the chosen language. A null item leaves the row unchanged. A null language
 * is treated as an empty string.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.databinding.ItemExploreMoreResultBinding
import com.alnolix.midaza.server.entity.ExploreMoreApp
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import midaza.bodyeditor.faceapp.R

class ExploreMoreResultAdapter(
    viewType: Int
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    var fragment: ImageSaveFragment? = null
    var language: String? = null

    class ExploreMoreResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemExploreMoreResultBinding
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val mHolder = holder as ExploreMoreResultViewHolder
        val exploreMore = item as ExploreMoreApp?
        mHolder.binding.apply {
            exploreMore?.let {
                val text = exploreMore.getTextByLanguage(language ?: "")
                // Glide is bound to the fragment, so requests follow its lifecycle. Without a
                // fragment, the icon view keeps its previous image.
                fragment?.let { fragment ->
                    Glide.with(fragment)
                        .load(exploreMore.circleIcon)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.icon_midaza_loading)
                        .fitCenter()
                        .into(icon)
                }
                // this.text is the binding's view of that name, not the local text value. When no
                // text matches, the view keeps its old content.
                text?.let { this.text.text = it.shotDesc }

            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemExploreMoreResultBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        val holder = ExploreMoreResultViewHolder(binding.root)
        holder.binding = binding
        return holder
    }
}
