/*
 * Sets horizontal insets for the crop-ratio items. Each inner item gets spacing/2 on both sides,
 * so two neighbours together leave a gap of spacing. The first and last items get a full spacing
 * on one side, and ContainerHelper.isDefaultState() decides which side.
 */
package app.coordinator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.utils.normal.ContainerHelper

class CenteredSpacingDecoration(
    private val recyclerView: RecyclerView,
    private val spacing: Int,
    private val mFragment: CropMenuFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val isArabicLayout = ContainerHelper.isDefaultState()

        // Looks the position up through the constructor's recyclerView, not through parent.
        val position = recyclerView.getChildAdapterPosition(view)

        when (position) {
            0 -> {
                if (isArabicLayout) {
                    outRect.set(spacing, 0, spacing / 2, 0)
                } else {
                    outRect.set(spacing / 2, 0, spacing, 0)
                }
            }

            // itemCount is nullable, so when the fragment has no adapter this branch never matches
            // and the last item falls to else. Example with spacing 15: integer division gives
            // halves of 7, so inner items get 7 and 7.
            mFragment.cropRatioAdapter?.itemCount?.minus(1)  -> {
                if (isArabicLayout) {
                    outRect.set(spacing / 2, 0, spacing, 0)
                } else {
                    outRect.set(spacing, 0, spacing / 2, 0)
                }
            }

            else -> {
                outRect.set(spacing / 2, 0, spacing / 2, 0)
            }
        }
    }
}
