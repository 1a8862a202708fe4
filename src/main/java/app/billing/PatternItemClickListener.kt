/*
 * Wraps one target for two roles. As an RxJava Function it parses a response body through
 * FunctionSearchResponseParser, and as an item-click listener it drives CutoutPatternFragment. A
 * tap clears the pattern selection and scrolls the list. It then either applies the photo already
 * picked or opens GalleryFragment to pick one.
 */
package app.billing

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui.edit.CutoutPatternFragment
import app.ui.edit.GalleryFragment
import app.ui.edit.ScrollPatternListTask
import app.navigation.FragmentNavigator
import com.alnolix.midaza.databinding.FragmentCutoutPatternListLayoutBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import midaza.bodyeditor.faceapp.R

class PatternItemClickListener(private val target: Any) : io.reactivex.functions.Function<Any?, Any>,
    BaseQuickAdapter.OnItemClickListener<Any> {
    override fun apply(result: Any): Any {
        return (target as FunctionSearchResponseParser).invoke(result as okhttp3.ResponseBody)
    }

    override fun onClick(
        baseListAdapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        val fragment = target as CutoutPatternFragment
        val patternAdapter = fragment.patternAdapter
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated taps within 300 ms
        if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            val photoAdapter = fragment.itemAdapter
            // Selection is cleared and the scroll is posted before the branch, so both outcomes
            // start from a cleared pattern list.
            patternAdapter.selectedPosition = -1
            val selectedPhoto = photoAdapter.imagePath
            val binding = fragment.binding
            (binding!! as FragmentCutoutPatternListLayoutBinding).list.post(
                ScrollPatternListTask(fragment, position)
            )
            // With a photo path set and no overlay yet, the tap shows the overlay on item 0,
            // clears the pattern selection and applies that photo to the view model instead of
            // navigating.
            if (!TextUtils.isEmpty(selectedPhoto) && !photoAdapter.showOverlay) {
                patternAdapter.lastSelected = -1
                patternAdapter.updateSelectedPosition(-1)
                photoAdapter.showOverlay = true
                photoAdapter.notifyItemChanged(0)
                fragment.getViewModel().applyImagePath(selectedPhoto, true)
                return
            }
            // Otherwise GalleryFragment opens in the business container with the current photo
            // path and selectedId. When the container is not in the activity's layout, nothing
            // opens.
            val container: View? =
                fragment.requireActivity().findViewById<ViewGroup>(R.id.business_fragment_container)
            val bundle = Bundle()
            bundle.putString("selectPhoto", photoAdapter.imagePath)
            bundle.putInt("groupPosition", fragment.selectedId)
            if (container != null) {
                FragmentNavigator.showFragment(
                    fragment.requireActivity(),
                    GalleryFragment::class.java,
                    container.id,
                    R.anim.slide_bottom_in,
                    R.anim.slide_bottom_out,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    bundle,
                    true,
                    false
                )
            }
        }
    }
}
