/*
 * Runs the launch screen. onCreate starts background loading, plays the splash animation and arms
 * two main-thread timers, firing at 3 and 6 seconds, whose observers are kept in the disposable
 * fields. navigateToNext is the exit toward the next screen: it cancels those timers and launches
 * SplashLaunchCoroutine, and an AtomicBoolean lets only its first call through. onDestroy cancels
 * the same timers so none fires after the activity is gone. Two early exits skip all of this: a
 * launcher start when the activity is not the task root, and native libraries that failed to load.
 */
package com.alnolix.midaza.ui.activity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alnolix.midaza.databinding.ActivitySplashBinding
import com.alnolix.midaza.utils.normal.NativeLibLoader
import app.ui.edit.FragmentOrSplashHandler
import app.ui.edit.ResultCallback
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.util2.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.billing2.DiscountManager
import midaza.bodyeditor.faceapp.R
import app.activity.callbacks.SplashAcceptor
import app.activity.callbacks.SplashAnimatorListener
import app.activity.callbacks.SplashBackPressCallback
import app.activity.callbacks.SplashConsumer
import app.activity.callbacks.SplashLaunchCoroutine
import app.activity.callbacks.ActionCallback
import app.activity.callbacks.WebViewPrewarmRunnable
import app.activity.callbacks.ProcessLoadingCoroutine
import logging.Logger2
import app.imageedit.BaseBindingActivity

class SplashActivity : BaseBindingActivity<ActivitySplashBinding>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var initialized = false
    var delayDisposable: io.reactivex.internal.observers.LambdaObserver<*>? = null
    var timeoutDisposable: io.reactivex.internal.observers.LambdaObserver<*>? = null
    var pendingDisposable: io.reactivex.disposables.Disposable? = null
    var startTimeMillis: Long = 0L
    /**
     * Flipped from false to true by the first navigateToNext call; later calls see true and return
     * without disposing or launching anything again.
     */
    val navigated = AtomicBoolean(false)

    fun navigateToNext() {
        if (!navigated.compareAndSet(false, true)) return
        delayDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        pendingDisposable?.dispose()
        timeoutDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        lifecycleScope.launch(block = SplashLaunchCoroutine(this))
    }

    override fun onCreate(bundle: Bundle?) {
        // The splash screen library requires installSplashScreen to be called before
        // super.onCreate.
        installSplashScreen()
        super.onCreate(bundle)
        onBackPressedDispatcher.addCallback(this, SplashBackPressCallback(this))
        Logger2.println(4, "SplashActivity", " onCreate ")
        // When the app is already running and is brought forward from the launcher, this activity
        // can be started on top of an existing task; finishing here leaves that task as it was.
        if (!this.isTaskRoot) {
            val intent = intent
            if (intent != null && (intent.hasCategory("android.intent.category.LAUNCHER") || intent.hasCategory(
                    "android.intent.category.INFO"
                )) && "android.intent.action.MAIN" == intent.action
            ) {
                finish()
                Logger2.log("SplashActivity", "onCreate !isTaskRoot finish~")
                return
            }
        }
        // Without the native libraries the dialog is the only thing shown; returning here means no
        // loading, animation or timers are started.
        if (!NativeLibLoader.libsLoaded) {
            val dialog = MaterialDialog(this)
            dialog.cancelable(false)
            dialog.message(DialogHelper.styledMessage(R.dimen.dp_8, dialog, R.string.file_corrupted_note), null, null)
            dialog.positiveButton(R.string.ok, null, null)
            dialog.cancelOnTouchOutside(false)
            dialog.lifecycleOwner(this)
            dialog.positiveButton(null, null, ActionCallback(this, 0) as (com.afollestad.materialdialogs.MaterialDialog) -> Unit)
            dialog.show()
            return
        }
        DiscountManager.initialize(applicationContext)
        // Launched in the process-wide lifecycle scope on the IO dispatcher, so the loading keeps
        // running even if this activity finishes first.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { ProcessLoadingCoroutine(this@SplashActivity).processLoading() }
        binding.animationView.setImageAssetsFolder("anim_res/splash")
        binding.animationView.setAnimation("anim_json/data_anima_splash.json")
        // A repeat count of 0 plays the animation once.
        binding.animationView.setRepeatCount(0)
        binding.animationView.addAnimatorListener(SplashAnimatorListener(this))
        if (!binding.animationView.isAnimating) {
            binding.animationView.playAnimation()
        }
        // Posting defers the prewarm until the main looper has finished the current onCreate work.
        Handler(Looper.getMainLooper()).post(WebViewPrewarmRunnable(this))
        val delayObservable = io.reactivex.Observable.timer(3L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val delayObserver = io.reactivex.internal.observers.LambdaObserver(SplashConsumer(FragmentOrSplashHandler(this, 1)), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        delayObservable.subscribe(delayObserver)
        // Kept so navigateToNext and onDestroy can dispose it; disposing it before 3 seconds pass
        // stops SplashConsumer from ever running.
        delayDisposable = delayObserver
        val timeoutObservable = io.reactivex.Observable.timer(6000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // ON_ERROR_MISSING sends any error to RxJava's global error handler, because no onError
        // callback is given.
        val timeoutObserver = io.reactivex.internal.observers.LambdaObserver(SplashAcceptor(ResultCallback(4, this)), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        timeoutObservable.subscribe(timeoutObserver)
        timeoutDisposable = timeoutObserver
        Logger2.log("SplashActivity", "showGDPRAdManagerOrSplash")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null fields are skipped, and disposing an observer that is already disposed does
        // nothing, so this also runs without effect after navigateToNext.
        delayDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        pendingDisposable?.dispose()
        timeoutDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
    }
}
