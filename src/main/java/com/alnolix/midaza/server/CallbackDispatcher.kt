/*
 * Routes three unrelated callbacks through one object. A config-result Consumer is gated on
 * ConfigLoader.loading, an explore-more list click opens a dialog, and a consent-form load
 * listener shows the loaded form.
 */
package com.alnolix.midaza.server

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.ConsentDismissListener
import app.ads.ConsentManager
import app.dialog4.ExploreMoreDialog
import app.editor.adapter.ExploreMoreResultAdapter
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import com.alnolix.midaza.server.entity.ExploreMoreApp
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import io.reactivex.functions.Consumer
import com.chad.library.adapter4.BaseQuickAdapter
// Shared callback target; what primary and secondary hold depends on the interface being invoked.
class CallbackDispatcher(private val primary: Any, private val secondary: Any) : Consumer<Any>, BaseQuickAdapter.OnItemClickListener<Any>, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /**
     * Forwards only after ConfigLoadTask has set loading following a successful server fetch.
     * Results that arrive before that are dropped.
     */
    override fun accept(o: Any) {
        val loader = primary as ConfigLoader
        val callback = secondary as Consumer<Any>
        if (loader.loading) {
            callback.accept(o)
        }
    }

    override fun onClick(parent: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val adapter = primary as ExploreMoreResultAdapter
        val fragment = secondary as ImageSaveFragment
        // getOrNull turns an out-of-range position into a no-op instead of throwing.
        val app = adapter.items.getOrNull(position) as ExploreMoreApp?
        if (app != null) {
            val bundle = Bundle()
            bundle.putParcelable("key.App.Explore.More.Recommend", app)
            val exploreMoreDialog = ExploreMoreDialog()
            exploreMoreDialog.setArguments(bundle)
            // The app reaches the dialog through its arguments bundle. The dialog is shown on the
            // fragment's parent manager.
            exploreMoreDialog.show(fragment.getParentFragmentManager(), "")
        }
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm?) {
        val consentManager = primary as ConsentManager
        val activity = secondary as AppCompatActivity
        // A null form is ignored and nothing is shown.
        if (form == null) {
            return
        }
        form.show(activity, ConsentDismissListener(consentManager))
    }
}
