/*
 * Function object that dispatches on id to four unrelated handlers, each casting target and the
 * argument to its own types. The handlers take save UI state for BaseEditFragment4, a ready flag
 * for LipstickFragment, a loading flag for WebViewFragment, and a DataStore CorruptionException.
 * The first three return Unit; the corruption branch logs a warning and returns empty preferences.
 */
package app.ui.edit

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.emptyPreferences
import app.edit.viewmodel.BaseEditViewModel2
import app.edit2.DataStoreCorruptionHandler
import app.edit2.LipstickMaterials
import app.settings2.WebViewFragment
import app.coordinator.LipstickFragment
import com.alnolix.midaza.databinding.FragmentCoordinatorLipstickBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

internal class ObserverDispatcher(private val target: Any, private val id: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (id) {
            0 -> {
                val fragment = target as BaseEditFragment4<*>
                val state = p0 as BaseEditViewModel2.SaveUIState

                // While saving, the loading UI appears only when showDialog is set, but touch is
                // turned off either way. When not saving, loading is hidden and touch is turned
                // back on.
                if (state.saving) {
                    if (state.showDialog) {
                        fragment.postLoadingState(true)
                        fragment.setLoading(true)
                    }

                    GLTouchManager.getInstance().setTouchEnabled(false)
                } else {
                    fragment.postLoadingState(false)
                    fragment.setLoading(false)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                }
                kotlin.Unit
            }

            1 -> {
                val fragment = target as LipstickFragment
                val ready = p0 as Boolean
                if (ready) {
                    // The selected category maps to a label, and the label maps to its index in
                    // the lipstick materials list.
                    val categoryId = fragment.effectReset.selectedIndex()
                    val resourceId = fragment.adjustValueStore.getLabel(categoryId)
                    val position = LipstickMaterials.getInstance().findIndexById(resourceId)
                    // The scroll is posted to run after the current work on the list, and offset 0
                    // puts the item at the top; as? yields null for other layout managers, which
                    // skips the scroll.
                    fragment.binding.materialsList.post { (fragment.binding.materialsList.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) }
                }
                kotlin.Unit
            }

            2 -> {
                val fragment = target as WebViewFragment
                val loading = p0 as Boolean
                if (loading) {
                    // Checking isAdded first keeps the dialog from being shown twice; a null
                    // jsBridge does nothing.
                    if (fragment.jsBridge?.isAdded == true) return kotlin.Unit
                    fragment.jsBridge?.let { dialog ->
                        dialog.show(fragment.childFragmentManager, "")
                    }
                } else {
                    // The dialog is dismissed only when it is added; dismissAllowingStateLoss also
                    // works after the fragment state has been saved.
                    if (fragment.jsBridge?.isAdded != true) return kotlin.Unit
                    fragment.jsBridge?.let { dialog ->
                        dialog.dismissAllowingStateLoss()
                    }
                }
                kotlin.Unit
            }

            else -> {
                val handler = target as DataStoreCorruptionHandler
                val exception = p0 as CorruptionException
                // The warning names the store and the current process id, and carries the
                // exception.
                Log.w(DataStoreCorruptionHandler::class.simpleName, "CorruptionException in ${handler.storeName} DataStore running in process ${android.os.Process.myPid()}", exception)
                emptyPreferences()
            }
        }
    }
}
