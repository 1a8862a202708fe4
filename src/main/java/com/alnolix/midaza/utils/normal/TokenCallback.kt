/*
 * Serves one object through two callback interfaces: as a SingleObserver it drives an
 * InstallReferrerHandler, and as a RenderCallback it sets a RalriZaViewModel's stateFlag.
 */
package com.alnolix.midaza.utils.normal

import app.callback.RenderCallback
import app.edit.viewmodel.RalriZaViewModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * instance must match the type the invoked callback casts it to, otherwise that callback throws
 * ClassCastException.
 */
class TokenCallback(@JvmField val instance: Any) : SingleObserver<Long>, RenderCallback {


    override fun onSubscribe(subscription: Disposable) {
        (this.instance as InstallReferrerHandler).retrySubscription = subscription
    }

    override fun onSuccess(value: Long) {
        (this.instance as InstallReferrerHandler).connect()
    }

    override fun onStateChanged(loading: Boolean, success: Boolean) {
        (this.instance as RalriZaViewModel).stateFlag.setValue(true)
    }


    override fun onError(e: Throwable) {

    }

    override fun onFinished() {
    }
}
