/*
 * Receives an image handed to the app, either a TorsaVia share with its own extras or an external
 * image stream, and forwards it to the editor or main screen before finishing. onCreate rejects an
 * INVALID source and drops repeat launches within 300 ms. It then reopens a running edit screen,
 * asks before discarding an edit, or initialises the face detection model and calls
 * navigateAfterShare when it reports back. createTargetIntent, used by every forward path, copies
 * the shared content into an app folder and puts its path and the source's extras on the outgoing
 * intent.
 */
package com.alnolix.midaza.ui.activity

import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.MaterialDialog
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import app.collage.ShareSourceProvider
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.alnolix.midaza.databinding.ActivityTorsaviaShareBinding
import com.alnolix.midaza.utils.ActivityRegistry
import com.alnolix.midaza.utils.fileProvider.FileProvider
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.navigation.FragmentNavigator
import app.facedetect.AdDebugConfig
import app.facedetect.FaceDetectProcessorWrapper
import app.facedetect.FaceDetectListener
import app.facedetect.ModelInitTask
import app.ui.edit.EditCallbackHandler
import `in`.LineIntersection
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import app.ads.ConsentManager
import app.util2.AppLogger
import app.util2.DialogHelper
import app.image.CacheFolderUtils
import app.image.FileUtils
import app.activity.callbacks.IntentStreamUtils
import app.activity.callbacks.ShareActivityLambda
import app.executor.ThreadSchedule
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.imageedit.BaseBindingActivity
import app.share.ShareSourceType
import kotlin.math.abs

class TorsaViaShareActivity : BaseBindingActivity<ActivityTorsaviaShareBinding>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Computed once, on first read, by ShareSourceProvider; the lazy has no locking, so the value
     * is cached without synchronisation.
     */
    val sourceLazy: Lazy<ShareSourceType> = lazy(LazyThreadSafetyMode.NONE, ShareSourceProvider(this, 1)) as Lazy<ShareSourceType>

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (sourceLazy.value == ShareSourceType.INVALID) {
            ToastHelper.showToast(getString(R.string.load_file_error))
            finish()
            return
        }

        val currentTimeMillis = System.currentTimeMillis()
        // Debounces repeat launches: with a previous start at 1000 ms and this one at 1200 ms the
        // gap is 200, below 300, so the activity just finishes. abs also treats a clock that moved
        // back by 300 ms or more as a new start.
        if (abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis

            when {
                (FragmentNavigator.mainActivity != null || FragmentNavigator.editActivity != null) -> {
                    continueInitBySource()
                }

                else -> {
                    val onDone = object : FaceDetectListener {
                        override fun onMessage(what: Int, msg: String) {
                            navigateAfterShare()
                        }
                    }
                    if (AdDebugConfig.NO_AD_DEBUG == 1) {
                        navigateAfterShare()
                    } else {
                        val processor = FaceDetectProcessorWrapper.getInstance()
                        // Handed to ThreadSchedule.runOnThread with onDone as its listener;
                        // navigation waits for onMessage and ignores its arguments.
                        ThreadSchedule.runOnThread(ModelInitTask(processor, this, onDone))
                    }
                }
            }
        } else {
            finish()
        }
    }

    private fun continueInitBySource() {
        // Only an edit screen that is neither finishing nor destroyed can take the share directly.
        val editActivity = FragmentNavigator.editActivity
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (editActivity != null) {
            FragmentNavigator.editActivity
                ?.takeIf { !it.isFinishing && !it.isDestroyed }
                ?.let { target ->
                    val intent = createTargetIntent(target.javaClass).apply {
                        // CLEAR_TOP with SINGLE_TOP brings the existing edit screen forward and
                        // delivers this intent to it rather than creating a new instance; the
                        // discard-confirm extra travels with it.
                        addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                        putExtra("key.TorsaVia.discard.confirm", true)
                    }
                    GLTouchManager.getInstance().reset()
                    startActivity(intent)
                    @Suppress("DEPRECATION")
                    overridePendingTransition(R.anim.anim_tran_default, R.anim.anim_tran_default)
                    finish()
                }
            return
        }
        // Reached when an edit screen is registered but is already finishing or destroyed. The
        // user must confirm before continuing, and both cancelling and the negative button go to
        // ShareActivityLambda.
        if (FragmentNavigator.editActivity != null) {
            val dialog = MaterialDialog(this)
            dialog.message(DialogHelper.styledMessage(R.dimen.dp_8, dialog, R.string.photo_edit_discarded_tip), null, null)
            dialog.positiveButton(R.string.pro_continue, null, null)
            dialog.negativeButton(R.string.cancel, null, null)
            dialog.cancelOnTouchOutside(false)
            dialog.negativeButton(null, null, ShareActivityLambda(this, 0))
            dialog.positiveButton(null, null, EditCallbackHandler(this, 3) as (com.afollestad.materialdialogs.MaterialDialog) -> Unit)
            dialog.onCancel(ShareActivityLambda(this, 0))
            val positiveButton: DialogActionButton = dialog.getActionButton(WhichButton.POSITIVE)
            val negativeButton: DialogActionButton = dialog.getActionButton(WhichButton.NEGATIVE)
            positiveButton.updateTextColor(Color.RED)
            negativeButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
            dialog.show()
        } else {
            // Reached only when no edit screen is registered, which, coming from onCreate, means a
            // main screen is; the model is initialised before navigating.
            val onDone = object : FaceDetectListener {
                override fun onMessage(what: Int, msg: String) {
                    navigateAfterShare()
                }
            }
            if (AdDebugConfig.NO_AD_DEBUG == 1){
                navigateAfterShare()
            }else{
                val processor = FaceDetectProcessorWrapper.getInstance()
                ThreadSchedule.runOnThread(ModelInitTask(processor, this, onDone))
            }
        }

    }

    fun navigateAfterShare() {
        val isMainActivity = FragmentNavigator.mainActivity != null
        val isBaseImageEdit = FragmentNavigator.editActivity != null
        val dest = if (isMainActivity || isBaseImageEdit) {
            true
        } else {
            // Without a main or edit screen, any other live activity that is not a share or splash
            // screen still counts as a running app. Example: only this activity and a finishing
            // SplashActivity registered gives false, so SplashActivity is started as a cold
            // launch.
            ActivityRegistry.liveActivities.any {
                it !== this &&
                        it !is TorsaViaShareActivity &&
                        it !is SplashActivity &&
                        !it.isFinishing &&
                        !it.isDestroyed
            }
        }
        val intent = createTargetIntent(
            if (dest) MainActivity::class.java else SplashActivity::class.java
        )
        if (isMainActivity) {
            // SINGLE_TOP is added only when a main screen exists, so a MainActivity already on top
            // receives the intent instead of a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        GLTouchManager.getInstance().reset()
        startActivity(intent)
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.anim_tran_default, R.anim.anim_tran_default)
        finish()
    }

    /**
     * Used by every forward path. The shared content is copied first, so the target gets a local
     * file path, and then the extras that match the source are added. A failed copy yields an
     * empty path rather than an exception.
     */
    fun createTargetIntent(target: Class<*>): Intent {
        FaceDetectProcessorWrapper.getInstance().markDirty()
        val srcIntent = intent
        val imagePath = srcIntent.getStringExtra("key.TorsaVia.image.path")
        val draftPath = srcIntent.getStringExtra("key.TorsaVia.draft.path")
        val menu = srcIntent.getStringExtra("key.Midaza.menu")
        val isPro = srcIntent.getBooleanExtra("key.is.TorsaVia.pro", false)

        val path = when (sourceLazy.value) {
            ShareSourceType.TORSAVIA -> {
                // A missing image extra becomes an empty string, which fails the content-uri check
                // below and ends as an empty path.
                val content = imagePath ?: ""
                runCatching {
                    val rootDir = CacheFolderUtils.getTorsaViaDir(this) + File.separator + ".torsavia"
                    FileUtils.ensureDirectory(rootDir)
                    val rootFolder = File(rootDir)
                    if (!rootFolder.exists()) rootFolder.mkdirs()
                    val sourceUri = Uri.parse(content)
                    // Only content uris served by another app's provider, or by none that
                    // resolves, are copied; a uri from this app's own provider throws here, and
                    // runCatching turns that into an empty path.
                    require(isExternalContentUri(sourceUri))
                    val stream = contentResolver.openInputStream(sourceUri)
                    // The copy is named after the file that FileProvider maps the uri to, inside
                    // the hidden .torsavia folder.
                    val file = File(rootDir + File.separator + FileProvider.getFileForUri(sourceUri).name)
                    FileUtils.writeStreamToFile(stream, file.absolutePath)
                    file.absolutePath
                }.getOrElse { "" }
            }

            ShareSourceType.EXTERNAL_IMAGE -> {
                val streamUri: Uri? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        IntentStreamUtils.getStreamUri(intent)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(Intent.EXTRA_STREAM)
                    }
                var out = ""
                streamUri?.takeIf { isExternalContentUri(it) }?.let { uri ->
                    var outFile: File? = null
                    runCatching {
                        val dir = File(cacheDir, "shared_images")
                        // Without a cache folder or a readable stream the path stays empty.
                        if (!dir.exists() && !dir.mkdirs()) return@let
                        val displayName = queryDisplayName(uri)
                        val ext = MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(contentResolver.getType(uri))
                        // The display name and the extension passed to buildFileName may each be
                        // null, alongside a fresh UUID.
                        val name = LineIntersection.buildFileName(
                            displayName, ext, UUID.randomUUID().toString()
                        )
                        val input = contentResolver.openInputStream(uri) ?: return@let
                        val droped = File(dir, name)
                        outFile = droped
                        input.use { stream ->
                            FileOutputStream(droped).use { output -> stream.copyTo(output) }
                        }
                        // A zero-length copy counts as a failure: out stays empty and the file is
                        // deleted below.
                        out = droped.absolutePath.takeIf { droped.length() > 0L } ?: ""
                    }.onFailure {
                        AppLogger.log("copySharedImage failed: ", it.message, "BaseActivity")
                    }
                    if (out.isEmpty()) outFile?.delete()
                }
                out
            }

            ShareSourceType.INVALID -> ""
        }

        // NONE passes the TorsaVia extras through. FILE only flags an external share. INVALID adds
        // neither.
        val (isExternalShare, isFromShare) = when (sourceLazy.value) {
            // A TorsaVia source passes its draft, menu, pro and image extras through, an external
            // image gets only the external-share flag, and INVALID gets neither.
            ShareSourceType.TORSAVIA -> Pair(false, true)
            ShareSourceType.EXTERNAL_IMAGE -> Pair(true, false)
            ShareSourceType.INVALID -> Pair(false, false)
        }

        return Intent(this, target).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The path list always has exactly one entry, and that entry is empty when the copy
            // failed.
            val list = arrayOf(path).asList()
            Logger2.log("BaseActivity", path)
            putStringArrayListExtra("Key.Edit.File.Paths", ArrayList(list))
            if (isFromShare) {
                putExtra("key.TorsaVia.draft.path", draftPath)
                if (!TextUtils.isEmpty(menu)) {
                    putExtra("key.Midaza.menu", menu)
                }
                putExtra("key.is.TorsaVia.pro", isPro)
                putExtra("key.TorsaVia.image.path", imagePath)
            }
            if (isExternalShare) {
                putExtra("key.External.Image.Share", true)
            }
            // Clears the consent store as part of building the intent, on every forward path.
            ConsentManager.instance.consentStore = null
        }
    }

    private fun isExternalContentUri(uri: Uri): Boolean {
        // Example: a file uri returns false at once, and so does a content uri whose authority
        // resolves to this package; an authority that no provider answers for counts as external.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
        val authority = uri.authority ?: return false
        @Suppress("DEPRECATION")
        val info = packageManager.resolveContentProvider(authority, 0)
        return info == null || info.packageName != packageName
    }

    /**
     * Returns the first row's display name, or null when the query gives no cursor, the column is
     * absent, the cursor is empty or anything throws.
     */
    fun queryDisplayName(uri: Uri): String? =
        try {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (idx >= 0 && cursor.moveToFirst()) cursor.getString(idx) else null
                }
        } catch (e: Throwable) {
            AppLogger.log("queryDisplayName failed: ", e.message, "BaseActivity")
            null
        }
}
