/*
 * Callback whose kind picks one of two jobs. Kind 0 handles a BodyEditFragment receiving its
 * texture. It posts a reset event, re-enables and attaches the menu, notifies the menu listener,
 * requests the compare and undo/redo menus, and queues an adjust check. After 550 ms it runs a
 * BodyEditRunnable with the texture. Any other kind decides whether a SplashActivity user counts
 * as coming from an ad, then either waits 200 ms before continuing or navigates on at once.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.compare.CompareMode
import app.edit.viewmodel.EnsureAdjustTask
import app.events.EventBus
import app.events.model.ResetEvent
import app.gl2.GlTextureInfo
import app.reactive.ConsumerAdapter
import debug.DebugFlags
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.SplashActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit

class FragmentOrSplashHandler(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        val p1 = p0
        when (kind) {
            0 -> {
                val bodyEditFragment = target as BodyEditFragment
                val glTextureInfo = p1 as GlTextureInfo?

                EventBus.getInstance()
                EventBus.post(ResetEvent(6))
                bodyEditFragment.setMenuEnabled(true)
                bodyEditFragment.showPendingUi()
                bodyEditFragment.binding.rvMenuList.adapter = bodyEditFragment.menuAdapter
                bodyEditFragment.menuReadyListener?.onMenuReady()
                bodyEditFragment.getImageEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                val intensityViewModel = bodyEditFragment.intensityViewModel
                intensityViewModel.taskQueue.enqueue(EnsureAdjustTask(intensityViewModel))
                bodyEditFragment.isMenuShown = true
                // BodyEditRunnable receives the texture, which may be null, 550 ms after the menu
                // has been set up.
                bodyEditFragment.handler.postDelayed(
                    BodyEditRunnable(0, bodyEditFragment, glTextureInfo),
                    550L
                )
            }

            else -> {
                val activity = target as SplashActivity
                // Subscribers never count as coming from an ad. Otherwise the stored ad flag is
                // read only when the test flag is off or in debug builds; with the test flag on in
                // a non-debug build, fromAd stays true.
                var fromAd = true
                if (SubscriptionManager.getInstance(AppApplication.appContext).isSubscribed()) {
                    fromAd = false
                } else if (!PrefsHelper.readPrefBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "key_user_from_ad_test",
                        false
                    ) || DebugFlags.isDebug
                ) {
                    fromAd = PrefsHelper.readPrefBoolean(
                        AppApplication.appContext!!,
                        "AppData",
                        "getInstance(...)",
                        "Key_Is_User_From_AD",
                        false
                    )
                }
                if (fromAd) {
                    val imagePath = activity.intent.getStringExtra("key.TorsaVia.image.path")
                    val isExternalShare = activity.intent.getBooleanExtra("key.External.Image.Share", false)
                    // The delayed path only applies when there is no image path and the launch is
                    // not an external share; either of those goes straight to navigateToNext.
                    if (imagePath.isNullOrBlank() && !isExternalShare) {
                        // Continue after a short delay on the main thread
                        val disposable = Maybe.timer(200L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ConsumerAdapter(ActionCallback2(activity, 2)))
                        // Kept on the activity so the pending timer can be disposed from there.
                        activity.pendingDisposable = disposable
                    } else {
                        activity.navigateToNext()
                    }
                } else {
                    activity.navigateToNext()
                }
            }
        }
    }
}
