/*
 * Shows a guide overlay that fades in over the shared blurred background and plays an image from a
 * remote address. A bundled first frame is shown while the image loads or if it fails. The close
 * and advance buttons each get their own listener. Back and dismissGuide write false to the
 * key_guide_remove_advance preference, then fade out and leave the next step to
 * AnimationEndNavigator. RequestCounter.show in setupViews pairs with refresh in onDestroyView.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.background.ColorCacheHolder
import app.billing2.SharedPrefsWriter
import app.image.ImageUtils
import app.ui.base.BaseFragment
import app.ui.edit.ViewClickRouter
import app.viewmodel3.PageNavigationViewModel
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentRemoveGuideBinding
import com.alnolix.midaza.utils.RequestCounter
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

class RemoveGuideFragment : BaseFragment<FragmentRemoveGuideBinding>() {

    /**
     * activityViewModels returns the instance held by the host activity, so other fragments of
     * that activity see the same state.
     */
    val viewModel: PageNavigationViewModel by activityViewModels()

    override fun createBinding(inflater: LayoutInflater): FragmentRemoveGuideBinding {
        return FragmentRemoveGuideBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = binding!!

        binding.root.alpha = 0f

        val bitmap = ColorCacheHolder.getInstance().blurredBitmap
        if (ImageUtils.isValid(bitmap)) {
            binding.guideBackground.background =
                BitmapDrawable(bitmap)
        }

        binding.root.animate().alpha(1f).setDuration(200).start()

        // context!! throws if the fragment is not attached. optionalTransform applies FitCenter to
        // each frame of an animated WebP result and leaves other results unchanged instead of
        // failing them.
        Glide.with(context!!)
            .load("https://cdn.example/android/help/remove_guide.webp")
            .placeholder(R.drawable.first_frame_remove_guide)
            .error(R.drawable.first_frame_remove_guide)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
            .into(binding.itemGuideView)

        binding.btnClose.setOnClickListener(
            ThrottledPanelClickListener(this)
        )
        binding.btnNavigateAdvance.setOnClickListener(
            ViewClickRouter(this, 1)
        )

        RequestCounter.getInstance().show()
    }

    /**
     * Consumes the back press, and the fragment leaves only when the fade started in dismissGuide
     * ends.
     */
    override fun hasCustomBackHandling(): Boolean {
        dismissGuide()
        return true
    }

    fun dismissGuide() {
        SharedPrefsWriter.savePreferenceBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "key_guide_remove_advance",
            false
        )

        val binding = binding!!

        binding.root.animate()
            .alpha(0f).setDuration(200)
            .setListener(
                AnimationEndNavigator(this)
            ).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RequestCounter.getInstance().refresh()
    }

}
