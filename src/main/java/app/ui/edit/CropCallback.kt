/*
 * Dispatches on kind to one of three callbacks that share one Function1 type. Kind 0 leaves the
 * crop screen: it marks the fragment busy, clears the crop session and loading state, posts a
 * reset event, sets an empty gesture exclusion rect, disables touch, runs the exit animation,
 * hides the minor list and runs the exit listener. Kind 1 only casts its target and argument. Any
 * other kind builds a result from a PreferenceStoreConfig's name and a Context and returns it.
 * Kinds 0 and 1 return Unit.
 */
package app.ui.edit

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomCropBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.crop.CropSession
import app.events.model.ResetEvent
import app.prefs.PreferenceStoreConfig
import app.edit.viewmodel.TaskViewModel

class CropCallback(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val cropFragment = target as BottomCropFragment
                p1 as Boolean?
                cropFragment.setBusy(true)
                CropSession.clear()
                TaskViewModel.resetLoadingState(cropFragment.getCropViewModel())
                app.events.EventBus.getInstance()
                app.events.EventBus.post(ResetEvent(0))
                GLTouchManager.getInstance().setGestureExclusionRect(Rect())
                cropFragment.setTouchEnabled(false)
                cropFragment.onExitAnimation()
                val rvMinorList: RecyclerView =
                    (cropFragment.binding!! as FragmentBottomCropBinding).rvMinorList
                cropFragment.postVisibility(rvMinorList, false)
                cropFragment.exitListener?.run()
            }
            1 -> {
                target as IndexSelectionHost
                // The early return and the fall-through both give Unit, so the caller sees no
                // difference for a negative index.
                if ((p1 as Int) < 0) return Unit
            }
            else -> {
                val config = target as PreferenceStoreConfig
                val context = p1 as Context
                val sharedPreferencesName = config.sharedPreferencesName
                val keysToMigrate = u0.i_2.a
                val shouldRunMigration = u0.h_2(keysToMigrate, null)
                val migrate = u0.g_2(3, null)
                val migrateKeys = t0.d_2.a
                return b3.e_2.b(
                    t0.b_2(context, sharedPreferencesName, migrateKeys, shouldRunMigration, migrate)
                )
            }
        }
        return Unit
    }

}
