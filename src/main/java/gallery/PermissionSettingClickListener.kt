/*
 * Hides the owning gallery fragment's permission settings layout when the attached view is
 * clicked.
 */
package gallery

import android.view.View
import com.alnolix.midaza.databinding.FragmentGalleryBinding

class PermissionSettingClickListener(private val owner: GalleryFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.binding!!.layoutPermissionSetting.visibility = View.GONE
    }
}
