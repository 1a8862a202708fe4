/*
 * Completes an AI cartoon save on the fragment. It clears the loading indicator, switches the save
 * button to the share icon, records the saved path and counts the save in preferences. It then
 * registers the file with the media scanner and briefly shows a saved banner. invoke runs every
 * step in order on the calling thread and needs the host activity to contain the function fragment
 * container.
 */
package app.ui.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import app.billing2.DiscountManager
import app.storage.prefs.PreferencesFactory
import app.image.MediaScanUtils
import app.analytics2.FirstSaveTracker
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R
import com.applovin.impl.sdk.RemoveViewRunnable

class SaveCartoonCoroutine(private val fragment: AiCartoonEditFragment, private val savedPath: String?) {
    fun invoke() {
        fragment.updateLoadingProgress(false, null)
        fragment.updateSaveButton(fragment.cartoonAdapter.getSelectedItem(), R.drawable.icon_share_cartoon)
        fragment.selectedTitle = savedPath
        // selectedStyle is updated only when the selected item needs no watermark, while
        // selectedTitle always takes the path.
        if (!fragment.needsWatermark(fragment.cartoonAdapter.getSelectedItem())) {
            fragment.selectedStyle = savedPath
        }
        FirstSaveTracker.saveFirstOpenTracked(fragment.context)
        val appContext = DiscountManager.context
        if (appContext != null) {
            val preferences = PreferencesFactory.getInstance(appContext, "AppData")
            // The counter is read before the increment below, so only a first save sees 0 and
            // reaches the discount check.
            val saveCount = preferences.getInt("key_ai_cartoon_save_count", 0)
            // A first save by a non-pro user who has not been asked to rate yet makes the discount available
            if (!DiscountManager.isPro(appContext) && saveCount == 0) {
                val appPreferences = PreferencesFactory.getInstance(AppApplication.context, "AppData")
                if (appPreferences.getInt("Rate_Us_Opportunity_Counter", 0) <= 0) {
                    PreferencesFactory.getInstance(appContext, "AppData").putBoolean("key_discount_eligible", true)
                }
            }
            val editor = PreferencesFactory.getInstance(appContext, "AppData")
            // Incremented on every save while a context is available, so later saves never see 0
            // again.
            editor.putInt("key_ai_cartoon_save_count", saveCount + 1)
        }
        MediaScanUtils.scanFile(fragment.context, savedPath)
        // The !! throws if the host activity has no function_fragment_container.
        val container = (fragment.hostActivity.findViewById<ViewGroup>(R.id.function_fragment_container) as ViewGroup?)!!
        val layoutView =
            LayoutInflater.from(fragment.hostActivity).inflate(R.layout.layout_cartoon_saved, container, false)
        if (layoutView != null) {
            container.addView(layoutView)
            // The banner is added to that container, and RemoveViewRunnable is posted for it 1000
            // ms later.
            layoutView.postDelayed(RemoveViewRunnable(1, container, layoutView), 1000L)
        }
    }
}
