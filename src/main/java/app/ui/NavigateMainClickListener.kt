package app.ui

import android.content.Intent
import android.view.View
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import midaza.bodyeditor.faceapp.R

/**
 * The save screen's home button: returns to the existing home screen and closes the editor.
 */
class NavigateMainClickListener(private val owner: ImageSaveFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = owner.getHostActivity()
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TOP reuses the MainActivity below and finishes the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        activity.finish()
    }
}
