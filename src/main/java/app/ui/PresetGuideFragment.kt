/*
 * Shows a preset help screen that fades in over a cached background bitmap and plays a help image
 * loaded with Glide. It offers a close button and a pro button, and the pro button is hidden for
 * subscribers. A back press fades the root out over 200 ms, and GuideFadeOutListener then removes
 * the page through the activity-shared PageNavigationViewModel. RequestCounter is shown on setup
 * and refreshed when the view is destroyed.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.image.ImageUtils
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.PageNavigationViewModel
import com.alnolix.midaza.databinding.FragmentPresetGuideBinding
import com.alnolix.midaza.utils.RequestCounter
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PresetGuideFragment : BaseFragment<FragmentPresetGuideBinding>() {

    val activityViewModel: PageNavigationViewModel by activityViewModels()

    override fun setupViews(savedInstanceState: Bundle?) {
        // Starts fully transparent so the fade-in below animates from 0 to 1.
        binding!!.root.alpha = 0F
        val isPro = SubscriptionManager.getInstance12(context).isPro()
        val bitmap = ColorCacheHolder.getInstance().cachedBitmap
        // The cached bitmap is used only when ImageUtils accepts it; otherwise the layout's own
        // background stays.
        if (ImageUtils.isValid(bitmap)) {
            binding!!.guideBackground.background = BitmapDrawable(bitmap)
        }

        // Fade in
        binding!!.root.animate().alpha(1F).setDuration(200).start()

        if (isPro) {
            ViewVisibilityUtils.hide((binding!! as FragmentPresetGuideBinding).btnNavigatePro)
        } else ViewVisibilityUtils.show((binding!! as FragmentPresetGuideBinding).btnNavigatePro)

        val context = context!!
        val requestBuilder = com.bumptech.glide.Glide.with(context)
            .load("https://cdn.example/app/android/help/35_face_presets.webp")
            .placeholder(R.drawable.first_frame_faces_preset)
        // The same drawable serves as placeholder while loading and as fallback on error; RESOURCE
        // caches the decoded resource on disk.
        requestBuilder.error(R.drawable.first_frame_faces_preset).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding!!.itemGuideView)

        // Button click listeners
        binding!!.btnClose
            .setOnClickListener(ThrottledEditClickListener(this))
        (binding!! as FragmentPresetGuideBinding).btnNavigatePro
            .setOnClickListener(PresetGuideClickListener(this))

        RequestCounter.getInstance().show()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentPresetGuideBinding =
        FragmentPresetGuideBinding.inflate(inflater, null, false)

    override fun hasCustomBackHandling(): Boolean {
        // Returns true right after starting the fade, so the back press is consumed even though
        // the page is removed only when the animation ends.
        dismissWithFade()
        return true
    }

    /**
     * Fades the guide out and closes it when the animation ends.
     */
    fun dismissWithFade() {
        binding!!.root.animate()
            .alpha(0F)
            .setDuration(200)
            .setListener(GuideFadeOutListener(this))
            .start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RequestCounter.getInstance().refresh()
    }
}
