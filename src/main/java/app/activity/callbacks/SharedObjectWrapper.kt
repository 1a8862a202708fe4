/*
 * Wraps one object and returns it from get. In onStateChanged the object is cast to
 * ImageEditActivity, image listeners are notified, and an editor init task is posted. The
 * no-argument constructor wraps an empty HashSet.
 */
package app.activity.callbacks

import app.callback.RenderCallback
import app.belleria.BelleRiaTransaction
import app.ui.edit.EditorInitTask
import com.alnolix.midaza.ui.activity.ImageEditActivity
import provider.ScopedProviderSource

class SharedObjectWrapper(private val value: Any) : RenderCallback, ScopedProviderSource<Any> {
    constructor() : this(HashSet<Any>(2))

    override fun onStateChanged(first: Boolean, second: Boolean) {
        val activity = value as ImageEditActivity
        BelleRiaTransaction.notifyImageChanged()
        activity.handler.post(EditorInitTask(activity, 1))
    }

    override fun onFinished() {}

    override fun get(): Any {
        return value
    }
}
