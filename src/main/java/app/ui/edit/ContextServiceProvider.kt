/*
 * Serves two roles for one source object. As a Supplier, get builds a preference store from the
 * context held by a FirebaseHolder. As animation callbacks, it hides the AIRemoveFragment panel
 * when the animation hides.
 */
package app.ui.edit

import android.content.Context
import app.animation2.AnimationCallbacks
import datastore.PreferenceStoreFactory
import inject.FirebaseHolder
import inject.Supplier
import services.BillingAppServices
import services.DefaultDataProvider
import storage.CorruptionHandler

class ContextServiceProvider(private val source: Any) : AnimationCallbacks, Supplier<Any> {
    override fun get(): Any {
        // Requires source to be a FirebaseHolder whose context is a Context; otherwise the casts
        // throw.
        val context = (source as FirebaseHolder).context as Context
        // PreferenceStoreFactory.create is called on every get, with a CorruptionHandler and
        // billing services built around that context.
        return PreferenceStoreFactory.create(
            CorruptionHandler(DefaultDataProvider.instance),
            BillingAppServices(context)
        )
    }

    override fun onShow() {}

    /**
     * Here source must be an AIRemoveFragment, so get and onHide only both work if source is both
     * types; 8 is passed through to setPanelVisibility.
     */
    override fun onHide() {
        (source as AIRemoveFragment).setPanelVisibility(8)
    }
}
