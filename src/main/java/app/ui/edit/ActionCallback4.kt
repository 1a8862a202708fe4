/*
 * Dispatches one callback to one of three screens, picked by the integer type fixed at
 * construction, and casts the target to that screen's class. Type 0 finishes cutout setup once a
 * texture is ready, type 1 refreshes the hair tab dots after a dialog, and any other value logs a
 * push-permission "Not now" choice. The caller must pair each type with the matching target and
 * parameter type, or the casts throw.
 */
package app.ui.edit

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.ui.activity.MainActivity
import app.gl2.GlTextureInfo
import analytics.EventLogger

internal class ActionCallback4(
    private val callbackTarget: Any,
    private val callbackType: Int
) : Function1<Any?, Unit> {
    override fun invoke(parameter: Any?) {
        when (callbackType) {
            0 -> {
                val fragment = callbackTarget as CutoutFragment
                val textureInfo = (parameter as GlTextureInfo?)
                textureInfo?.let {
                    Log.e("CutoutFragment", " init  originalTextureInfo compare: ${it.texId}")
                }
                // The parameter must be non-null here, because the non-null assertion throws
                // otherwise; in that case the log line above has already been skipped.
                fragment.overlayManager.pushOperation(19, 11, textureInfo!!)
                fragment.isReady = true
                // The pending item is used only once: it is cleared before it is shown, so a later
                // texture callback falls back to the view model's default choice.
                val item = fragment.pendingCutoutItem ?: fragment.getCutoutViewModel().getDefaultChoice()
                fragment.pendingCutoutItem = null
                fragment.showCutoutItem(item)
            }

            1 -> {
                val fragment = callbackTarget as HairFragment
                (parameter as MaterialDialog)
                fragment.updateTabRedDots()
            }

            else -> {
                val fragment = callbackTarget as MainActivity
                (parameter as MaterialDialog)
                EventLogger.logSelectContent(
                    fragment,
                    "User_PushPermission",
                    "Not now"
                )
            }
        }
    }
}
