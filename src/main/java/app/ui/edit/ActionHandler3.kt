/*
 * Routes one callback value to one of three targets chosen by kind. Kind 0 applies an editor
 * snapshot to a CutoutFragment: it shows the fragment's panel, posts a CutoutEvent on the event
 * bus, makes the cutout container visible and fires the finish callback. Kind 1 stores a Boolean
 * on an AiEditToolsFragment. Any other kind treats target as MainActivity and acts on a navigation
 * request by its page code: 0 shows the root fragment, 1, 2 and 5 check permissions before
 * starting async SDK setup with different callbacks, 3 opens settings and 4 shows the AI tools
 * fragment. target and p1 must match the kind, since each branch casts them and a mismatch throws
 * ClassCastException.
 */
package app.ui.edit

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.activity.callbacks.MainNavigationCallback
import app.activity.callbacks.NavigationResultHandler
import app.events.model.CutoutEvent
import app.image.BuildVersion
import app.imageutil.PermissionGroups
import app.ui.AiEditToolsFragment
import app.ui.FragmentNavigationUtils
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.databinding.FragmentCutoutLayoutBinding
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.ui.activity.SettingActivity
import com.google.gson.internal.CameraFaceDetectListener
import app.edit.state.EditorState
import app.events.EventBus
import logging.Logger2
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import permissions.PermissionUtils
import app.types.EditMode
/**
 * kind is fixed at construction, so one instance always takes the same branch of invoke.
 */
class ActionHandler3(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Both casts run before any UI change, so a wrong fragment or payload throws
                // ClassCastException with the panel still untouched.
                val fragment = target as CutoutFragment
                val snapshot = p1 as EditorState.Snapshot
                fragment.setPanelVisible(true);
                val colorIndex = snapshot.colorIndex;
                // Width and height are read from the same dimension, so the event always describes
                // a square panel of that size in whole pixels, with the fraction dropped by toInt.
                val panelWidth = fragment.getResources().getDimension(R.dimen.dp_143).toInt();
                val panelHeight = fragment.getResources().getDimension(R.dimen.dp_143).toInt();
                val eventBus = EventBus.getInstance();
                // The event carries the visibility flag, the panel size, the snapshot's color
                // index, the fragment's source color and the constant 300L, and is sent through
                // the static EventBus.post.
                val event = CutoutEvent(
                    true,
                    panelWidth,
                    panelHeight,
                    colorIndex,
                    fragment.getSourceColor(),
                    300L
                );
                EventBus.post(event);
                val cutoutFragment: FrameLayout = fragment.binding.cutoutFragment;
                // The container is made visible only after the event is posted, and the finish
                // callback runs last; a null callback just skips that step.
                BaseEditFragment4.postVisibility(
                    fragment,
                    cutoutFragment,
                    true
                );
                val callback = fragment.finishCallback;
                if (callback != null) {
                    callback.onFinish();
                }
            }
            // p1 is the parsing flag, which only ever holds true or false.
            1 -> {
                (target as AiEditToolsFragment).firstLoad = p1 as Boolean
            }
            else -> {
                val activity = target as MainActivity
                // The payload must be a NavigationRequestItem; its id is the page code that picks
                // the branch below.
                val item = p1 as NavigationRequestFactory.NavigationRequestItem;
                // Navigation requests are ignored until the activity is ready
                if (!activity.isReady) {
                    return
                }
                Logger2.log(
                    4,
                    "MainActivity",
                    " subscribeUI pageCode ${item.id}"
                );
                val pageCode = item.id;
                if (pageCode != 0) {
                    // mediaPermissions starts as the Android 14 and later set and is swapped below
                    // for older releases: on Android 13 it becomes readMediaImages, and on 12 or
                    // lower legacyStorage. Request code 0 is used for media permissions and 1 for
                    // camera.
                    var mediaPermissions = PermissionGroups.mediaImagesAndVisualPermissions;
                    val readMediaImages = PermissionGroups.readMediaImagesPermissions;
                    val legacyStorage = PermissionGroups.legacyStoragePermissions;
                    // The nested inequality tests act as a switch: code 1 lands in the outermost
                    // else, 2 and 3 in the next two else branches, 4 in the innermost else and 5
                    // in the innermost if; any other nonzero code does nothing.
                    if (pageCode != 1) {
                        if (pageCode != 2) {
                            if (pageCode != 3) {
                                if (pageCode != 4) {
                                    if (pageCode == 5) {
                                        // With media access granted, privacy state is updated
                                        // before the async SDK init, which is given a
                                        // MainNavigationCallback; otherwise only the permission
                                        // request is made and no navigation happens on this call.
                                        if (PermissionGroups.hasMediaPermissions(activity)) {
                                            MainActivity.updatePrivacyState();
                                            MainActivity.initSdkAsync(
                                                activity,
                                                MainNavigationCallback(activity)
                                            );
                                        } else {
                                            val atLeast13: Boolean = BuildVersion.isAtLeastAndroid13();
                                            if (!BuildVersion.isAtLeastAndroid14()) {
                                                mediaPermissions = if (atLeast13) readMediaImages else legacyStorage;
                                            }
                                            PermissionUtils.requestPermissions(activity, 0, mediaPermissions);
                                        }
                                    }
                                } else {
                                    // If an AiEditToolsFragment is already found, the handler
                                    // returns, so a repeated code-4 request does not show a second
                                    // copy.
                                    if (FragmentNavigator.findFragment(
                                            activity,
                                            AiEditToolsFragment::class.java
                                        ) != null
                                    ) {
                                        Logger2.debug(
                                            "MainActivity",
                                            "AIEditToolsFragment already exists, skip navigation"
                                        );
                                        return;
                                    }
                                    FragmentNavigationUtils.showFragment(
                                        activity,
                                        AiEditToolsFragment::class.java,
                                        R.anim.slide_right_in,
                                        R.anim.slide_left_out,
                                        R.anim.slide_left_in,
                                        R.anim.slide_right_out,
                                        null as Bundle?,
                                        false
                                    )
                                }
                            } else {
                                // Settings open as a separate activity with a custom transition.
                                // Afterwards the edit view model goes back to NORMAL mode and its
                                // navigation request is replaced with the default, so code 3 does
                                // not stay as the current request.
                                activity.startActivity(Intent(activity, SettingActivity::class.java));
                                activity.overridePendingTransition(
                                    R.anim.slide_bottom_in,
                                    R.anim.anim_tran_default
                                );
                                val viewModel = activity.getEditViewModel();
                                viewModel.currentMode = EditMode.NORMAL;
                                viewModel.navigationRequest.value = NavigationRequestFactory.defaultRequest;
                            }
                        } else {
                            // Code 2 needs both camera and media access before the init with
                            // CameraFaceDetectListener.
                            val cameraPermissions = PermissionGroups.cameraPermissions;
                            val hasCamera: Boolean = PermissionUtils.hasPermissions(activity, cameraPermissions);
                            val hasMedia: Boolean = PermissionGroups.hasMediaPermissions(activity);
                            if (hasCamera && hasMedia) {
                                MainActivity.updatePrivacyState();
                                MainActivity.initSdkAsync(
                                    activity,
                                    CameraFaceDetectListener(
                                        activity
                                    )
                                );
                            } else {
                                // Camera is asked for first; media is only requested once camera
                                // is already granted, so a user missing both gets two separate
                                // prompts across two requests.
                                if (!hasCamera) {
                                    PermissionUtils.requestPermissions(activity, 1, cameraPermissions);
                                } else if (!hasMedia) {
                                    val atLeast13: Boolean = BuildVersion.isAtLeastAndroid13();
                                    if (!BuildVersion.isAtLeastAndroid14()) {
                                        mediaPermissions = if (atLeast13) readMediaImages else legacyStorage;
                                    }
                                    PermissionUtils.requestPermissions(activity, 0, mediaPermissions);
                                }
                            }
                        }
                    } else {
                        // Code 1 hands the request item itself to NavigationResultHandler, unlike
                        // codes 2 and 5.
                        if (PermissionGroups.hasMediaPermissions(activity)) {
                            MainActivity.updatePrivacyState();
                            MainActivity.initSdkAsync(
                                activity,
                                NavigationResultHandler(
                                    activity,
                                    item
                                )
                            );
                        } else {
                            val atLeast13: Boolean = BuildVersion.isAtLeastAndroid13();
                            if (!BuildVersion.isAtLeastAndroid14()) {
                                mediaPermissions = if (atLeast13) readMediaImages else legacyStorage;
                            }
                            PermissionUtils.requestPermissions(activity, 0, mediaPermissions);
                        }
                    }
                } else {
                    // Page code 0 returns to the activity's root fragment class, with the same two
                    // animations given twice.
                    FragmentNavigationUtils.showFragment(
                        activity,
                        activity.rootFragmentClass,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out,
                        null as Bundle?,
                        false
                    );
                }
            }
        }
    }
}
