package com.alnolix.midaza.utils.normal

import app.callback.RenderCallback
import app.edit.viewmodel.RalriZaViewModel
import components.FirebaseHolder
import components.Supplier
import io.reactivex.SingleObserver
import platform.FirebaseInstance
import io.reactivex.disposables.Disposable
import tokens.TokenProvider

/**
 * Each callback casts instance to a different type. Only the callbacks that match the real type of
 * instance can run without a ClassCastException.
 */
class TokenCallback(@JvmField val instance: Any) : Supplier<String?>, SingleObserver<Long>, RenderCallback {


    override fun get(): String =
        TokenProvider.getToken((this.instance as FirebaseHolder).app as FirebaseInstance)


    override fun onSubscribe(subscription: Disposable) {
        (this.instance as InstallReferrerHandler).callback = subscription
    }

    override fun onSuccess(value: Long) {
        (this.instance as InstallReferrerHandler).connect()
    }

    /**
     * Ignores both flags and always sets stateFlag to true.
     */
    override fun onStateChanged(loading: Boolean, success: Boolean) {
        (this.instance as RalriZaViewModel).stateFlag.setValue(true)
    }


    override fun onError(e: Throwable) {

    }

    override fun onFinished() {
    }
}
