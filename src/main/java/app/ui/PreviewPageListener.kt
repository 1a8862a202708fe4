/*
 * Keeps the preview counter in step with the pager by writing position+1 over the path count;
 * position 2 of 5 paths shows 3/5.
 */
package app.ui

import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.alnolix.midaza.databinding.FragmentImagePreviewLayoutBinding

/**
 * Page change listener for preview ViewPager.
 */
class PreviewPageListener(private val fragment: ImagePreviewFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val binding = fragment.binding
        val currentPage = (position + 1).toString()
        val totalPages = fragment.imagePaths!!.size.toString()
        binding.tvProgress.text = TextUtils.concat(currentPage, "/", totalPages)
    }
}
