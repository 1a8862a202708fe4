/*
 * Shows the cached gallery directories as a vertical list. Each row shows the directory's name,
 * its file count and a thumbnail of its first file. setupViews builds a GroupAdapter whose item
 * clicks pass through DebouncedClickListener into ItemClickListener, attaches it, and fills it
 * from GalleryCache.directories. It then scrolls to the directory whose id matches the shared
 * GalleryViewModel state. Row backgrounds are rounded only at the top of the first row and the
 * bottom of the last, and the last row hides its divider.
 */
package gallery

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.coordinator.FactoryProvider
import app.listener3.ItemClickListener
import app.curve.GalleryCache
import app.ui.base.BaseFragment
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.GalleryViewModel
import com.alnolix.midaza.databinding.FragmentGalleryGroupBinding
import com.alnolix.midaza.databinding.ItemGalleryGroupBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.zenvafen.filepicker.entity.Directory
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.view.hide
import app.ui.view.show

class GalleryGroupFragment : BaseFragment<FragmentGalleryGroupBinding>() {

    /**
     * Null until setupViews creates it.
     */
    private var adapter: GroupAdapter? = null

    /**
     * Radius in pixels for the outer corners of the first and last rows, read in setupViews; it
     * stays 0 before then.
     */
    private var cornerRadius = 0f

    /**
     * Scoped to the owner that FactoryProvider(this, 1) returns, not to this fragment; the cast
     * throws if that call yields anything other than a ViewModelStoreOwner.
     */
    private val galleryViewModel by viewModels<GalleryViewModel>(ownerProducer = {
        FactoryProvider(this, 1).invoke() as ViewModelStoreOwner
    })

    /** The shared gallery view model, as the directory click listener reads it. */
    val viewModel: Lazy<GalleryViewModel> get() = lazyOf(galleryViewModel)

    /**
     * Inflated without a parent, so the XML root's layout_ attributes are ignored until a
     * container attaches the view.
     */
    override fun createBinding(inflater: LayoutInflater) =
        FragmentGalleryGroupBinding.inflate(inflater, null, false)

    override fun setupViews(savedInstanceState: Bundle?) {
        // Stores the moment view setup begins in the shared TimingState.
        TimingState.startTime = System.currentTimeMillis()

        cornerRadius = requireContext().resources.getDimension(R.dimen.dp_3)
        adapter = GroupAdapter().apply {
            setOnItemClickListener(DebouncedClickListener(300L, ItemClickListener(this@GalleryGroupFragment, 1)))
        }

        binding.galleryGroup.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The qualifier is required because, inside run, a bare adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@GalleryGroupFragment.adapter
        }

        GalleryCache.directories.let {
            // With a null or empty cache, the method returns before submitting anything, so the
            // list stays empty and no scroll happens.
            if (it.isNullOrEmpty()) {
                return
            }
            adapter?.submitList(GalleryCache.directories)
            var idx = 0
            // If the state value is null, the id is null and normally matches nothing, which
            // leaves idx at 0.
            val directoryId = galleryViewModel.uiState.value?.directoryId
            // Position of the selected directory, 0 when none matches
            var index = 0
            // A linear scan where the first match wins; for example, ids [a, b, c] with b selected
            // give idx 1.
            for (dir in GalleryCache.directories!!) {
                if (dir.id == directoryId) {
                    idx = index
                    break
                }
                index++
            }

            // Posting defers the scroll to a later pass of the main loop, after the list just
            // submitted has been laid out; offset 0 places the selected row at the top.
            binding.galleryGroup.post {
                (binding.galleryGroup.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    idx,
                    0
                )
            }
        }
    }

    /**
     * Declared over Any, so each bind casts the item back to Directory. It is an inner class so it
     * can read cornerRadius and the fragment's resources.
     */
    inner class GroupAdapter() : BaseQuickAdapter<Any, RecyclerView.ViewHolder>(listOf<Directory<*>>()) {

        /**
         * Used as both width and height of the Glide request; it reads the fragment's resources,
         * so the adapter must be created while the fragment is attached.
         */
        val thumbSize = resources.getDimension(R.dimen.dp_43).toInt()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
            // This unchecked cast holds because onCreateViewHolder only ever creates
            // GroupViewHolder.
            holder as GroupViewHolder
            val dir = item as Directory<*>? ?: return

            holder.binding.run {
                tvGroupName.text = dir.name
                tvGroupNum.text = dir.files.size.toString()

                val s = context

                val shapeDrawable = StateListDrawable()

                val shape = ContextCompat.getDrawable(s, R.drawable.bg_white) as GradientDrawable
                // mutate() gives this row its own drawable state, so the corner radii set next do
                // not change bg_white for other users of that resource.
                shape.mutate()
                // cornerRadii takes x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners. A lone item matches the first branch and gets all four
                // corners rounded, even though it is both first and last.
                shape.cornerRadii = when {
                    itemCount == 1 -> floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius
                    )
                    holder.layoutPosition == 0 -> floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    holder.layoutPosition == itemCount - 1 -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius
                    )
                    else -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                }
                shapeDrawable.addState(intArrayOf(android.R.attr.state_pressed), shape)
                // With a null mask, the ripple is clipped to the content layer, so the press
                // highlight follows this row's rounded corners.
                viewLayout.setBackgroundDrawable(
                    RippleDrawable(
                        ColorStateList.valueOf(
                            s.resources.getColor(
                                R.color.percent10translucentBlack,
                            )
                        ),
                        shape,
                        null
                    )
                )

                // An empty directory loads null, which Glide shows as the placeholder because no
                // fallback or error drawable is set. RESOURCE caches only the resized bitmap, and
                // dontAnimate skips the fade-in on rebinds.
                com.bumptech.glide.Glide.with(s)
                    .asBitmap()
                    .load(if (dir.files.isNotEmpty()) dir.files[0].path else null)
                    .override(thumbSize, thumbSize)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.image_placeholder)
                    .into(ivGalleryThumb)

                // Both branches are needed because a recycled holder keeps the divider visibility
                // from the row it last displayed.
                if (holder.layoutPosition == items.size - 1) {
                    divideLine.hide()
                } else {
                    divideLine.show()
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Passing parent with attach set to false gives the row layout params suited to the
            // RecyclerView, which does the attaching itself.
            val binding = ItemGalleryGroupBinding.inflate(LayoutInflater.from(context), parent, false)
            val viewHolder = GroupViewHolder(binding.root)

            // binding is lateinit, so it must be assigned here; reading it in onBindViewHolder
            // before this would throw.
            viewHolder.binding = binding

            return viewHolder
        }

        inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            lateinit var binding : ItemGalleryGroupBinding
        }
    }
}
