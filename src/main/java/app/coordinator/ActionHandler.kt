/*
 * Carries two callbacks in one class, chosen by `type`. Type 0 reads the first layer's opacity
 * from the editor manager's container and copies it onto a fragment's opacity and brightness
 * seekbars. Every other type handles the discard path of the image editor. That path consumes the
 * activity's pending intent, builds a main-page intent from its extras and finishes the activity.
 */
package app.coordinator

import android.content.Intent
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorHairColorEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.ui.activity.MainActivity
import app.activity.callbacks.StartEditActivityConsumer
import com.afollestad.materialdialogs.MaterialDialog
import app.edit.LayerProperty

/**
 * `target` must be a `CoordinatorHairColorEditFragment` when `type` is 0 and an
 * `ImageEditActivity` otherwise; a wrong pairing fails the cast at invoke time.
 */
class ActionHandler(private val target: Any, val type: Int) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (type) {
            0 -> {
                val f = target as CoordinatorHairColorEditFragment
                o as Boolean

                val appContext = AppApplication.appContext
                val sceneHist = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem
                var property: LayerProperty? = null
                // With no first layer, `property` stays null and neither seekbar is touched.
                if (sceneHist.getFirstLayer() != null) {
                    val appContext2 = AppApplication.appContext
                    val holder = CheckUtils.requireEditorManager(appContext2, "mContext", appContext2, "getInstance(...)")
                    val sceneHist2 = holder.containerItem
                    property = sceneHist2.getFirstLayer().opacity
                }
                if (property != null) {
                    // Maps alpha 0.3–1.0 onto 0–1 before scaling to percent. For example, alpha
                    // 0.65 gives 0.35 / 0.7 = 0.5, so the seekbar shows 50.
                    val alpha = (property.alpha - 0.3f) / 0.7f
                    f.binding!!.seekbarOpacity.setProgress(alpha * 100)

                    // The brightness bar takes the layer's `offsetX` as is, with no rescaling.
                    f.binding!!.seekbarBrightness.setProgress(property.offsetX)
                }
            }

            else -> {
                val self = target as ImageEditActivity
                o as MaterialDialog
                val code = ImageEditActivity.defaultCode

                // discard
                val pIntent = self.pendingIntent
                // Clearing `pendingIntent` first means a second invoke finds null and does
                // nothing.
                if (pIntent != null) {
                    self.pendingIntent = null
                    val mainPage = Intent(self, MainActivity::class.java)
                    mainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    mainPage.replaceExtras(pIntent.extras)
                    // The discard-confirm extra is dropped so the main page gets the remaining
                    // extras without it.
                    mainPage.removeExtra("key.TorsaVia.discard.confirm")
                    self.showLoading(false)
                    // The callback is stored before `finish()` so it is already in place while the
                    // activity tears down.
                    self.discardCallback = StartEditActivityConsumer(self, mainPage)
                    self.finish()
                }
                return
            }
        }
    }
}
