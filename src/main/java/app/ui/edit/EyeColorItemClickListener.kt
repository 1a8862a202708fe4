/*
 * Takes one of two untyped roles, depending on the arguments it is built with. As a list click
 * listener, state must be a MakeupResourceAdapter and host an EyeColorListFragment. As a
 * consent-info listener, state must be a ConsentManager and host a MainActivity. A click uses the
 * shared 300 ms debounce, records the anchor position, and then either loads an unprepared
 * resource or selects and applies a prepared one. A successful consent update loads the consent
 * form only when one is available.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import app.ads.ConsentFormLoadListener
import app.ads.ConsentManager
import app.editor.adapter.MakeupResourceAdapter
import app.image.ColorUtils
import app.collage.EyeResourceData
import app.adjust.AdjustType
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class EyeColorItemClickListener(
    private val state: Any, private val host: Any
) : BaseQuickAdapter.OnItemClickListener<Any>, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * The casts run before the debounce, so an instance built with the consent-role arguments
     * throws on every tap.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, w: Int) {
        val resourceAdapter = state as MakeupResourceAdapter
        val fragment = host as EyeColorListFragment

        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - TimingState.startTime) < 300L) return
        TimingState.startTime = currentTime

        val resource = adapter.items.getOrNull(w) as EyeResourceData? ?: return
        // anchorPosition is set even for a resource that still has to load, while the selected
        // position changes only once the resource is prepared.
        resourceAdapter.anchorPosition = w

        if (!resource.prepare(fragment.getAppContext())) {
            val listView = fragment.binding.eyeEditList
            listView?.post(EyeListScrollTask6(fragment, w))

            if (!ColorUtils.isNetworkConnected(fragment.getAppContext())) {
                ToastHelper.showToast(fragment.getString(R.string.no_network))
                return
            }

            fragment.makeupViewModel.loadResource(fragment.getAppContext(), resource)
        } else {
            resourceAdapter.setSelectedPosition(w)
            fragment.binding.eyeEditList?.post(
                EyeListScrollRunnable(fragment, w)
            )

            // The view model records the click before the fragment applies the color and handles
            // the unlock type with the "eye color" label.
            fragment.makeupViewModel.performEyeItemClick(resource, AdjustType.EYE_COLOR)
            fragment.applyEyeColor(resource, true)
            fragment.applyUnlock(resource.getUnlockType(), "eye color")
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        val consentManager = state as ConsentManager
        consentManager.consentInformation.run {
            val activity = host as MainActivity
            // If no form is available, the update ends here with nothing loaded.
            if (isConsentFormAvailable()) {
                UserMessagingPlatform.loadConsentForm(
                    activity, ConsentFormLoadListener(
                        consentManager, activity
                    ), androidx.recyclerview.widget.LogHelpers()
                )
            }
        }
    }
}
