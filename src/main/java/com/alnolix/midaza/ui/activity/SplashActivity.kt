package com.alnolix.midaza.ui.activity

import com.afollestad.materialdialogs.MaterialDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alnolix.midaza.databinding.ActivitySplashBinding
import com.alnolix.midaza.utils.normal.FileIntegrity
import app.ui.edit.DelayTaskLambda
import app.ui.edit.TimeoutTaskLambda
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
    var delayDisposable: no.g_2<*>? = null
    var timeoutDisposable: no.g_2<*>? = null
    var pendingDisposable: no.g_2<*>? = null
    var startTimeMillis: Long = 0L
    /**
     * Makes navigation one-shot. Whichever caller reaches navigateToNext first wins.
     */
    val navigated = AtomicBoolean(false)

    fun navigateToNext() {
        // compareAndSet lets only the first call through. The timers are then disposed so they
        // cannot fire after navigation starts.
        if (!navigated.compareAndSet(false, true)) return
        delayDisposable?.let { ko.c_2.b(it) }
        pendingDisposable?.let { ko.c_2.b(it) }
        timeoutDisposable?.let { ko.c_2.b(it) }
        lifecycleScope.launch(block = SplashLaunchCoroutine(this, null))
    }

    override fun onCreate(bundle: Bundle?) {
        // The splashscreen library requires installSplashScreen before super.onCreate.
        installSplashScreen()
        super.onCreate(bundle)
        onBackPressedDispatcher.addCallback(this, SplashBackPressCallback(this))
        Logger2.println(4, "SplashActivity", " onCreate ")
        // A launcher start into an existing task is finished here, so the running task resumes
        // instead of a second startup.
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
        // A corrupted install shows only this dialog. None of the startup work below runs.
        if (!FileIntegrity.isIntact) {
            val dialog = MaterialDialog(this)
            dialog.cancelable(false)
            dialog.message(DialogHelper.styledMessage(R.dimen.dp_8, dialog, R.string.file_corrupted_note), null, null)
            dialog.positiveButton(R.string.ok, null, null)
            dialog.cancelOnTouchOutside(false)
            lifecycle.addObserver(i3.a_2(i3.b_2(0, dialog)))
            dialog.positiveButton(null, null, ActionCallback(this, 0))
            dialog.show()
            return
        }
        DiscountManager.initialize(applicationContext)
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO, block = ProcessLoadingCoroutine(this, null))
        binding.animationView.setImageAssetsFolder("anim_res/splash")
        binding.animationView.setAnimation("anim_json/data_anima_splash.json")
        binding.animationView.setRepeatCount(0)
        binding.animationView.c(SplashAnimatorListener(this))
        if (!binding.animationView.e.j()) {
            binding.animationView.f()
        }
        Handler(Looper.getMainLooper()).post(WebViewPrewarmRunnable(this))
        // A 3 s and a 6 s timer are kept in fields so navigateToNext and onDestroy can dispose
        // them.
        val delayObservable = eo.d_2.i(3L, TimeUnit.SECONDS).e(go.a_2.a())
        val delayObserver = no.g_2(SplashConsumer(DelayTaskLambda(this, 1)), lo.a_2.d, lo.a_2.b)
        delayObservable.a(delayObserver)
        delayDisposable = delayObserver
        val timeoutObservable = eo.d_2.i(6000L, TimeUnit.MILLISECONDS).e(go.a_2.a())
        val timeoutObserver = no.g_2(SplashAcceptor(TimeoutTaskLambda(this, 4)), lo.a_2.d, lo.a_2.b)
        timeoutObservable.a(timeoutObserver)
        timeoutDisposable = timeoutObserver
        Logger2.log("SplashActivity", "showGDPRAdManagerOrSplash")
    }

    /**
     * Disposes the timers so none fires after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        delayDisposable?.let { ko.c_2.b(it) }
        pendingDisposable?.let { ko.c_2.b(it) }
        timeoutDisposable?.let { ko.c_2.b(it) }
    }
}
