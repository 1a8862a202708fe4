/*
 * Bundles three callbacks, chosen by how the handler is used. An item-click handler runs an
 * ImageSaveFragment's save-screen operations. An RxJava consumer forwards values to a callback
 * selected by actionType. A task continuation turns a registration response bundle into a token
 * string or an IOException. The fragment field is cast to whatever each path needs, so a handler
 * must only be used through the interface that matches the object it was given.
 */
package app.ui.edit

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.alnolix.midaza.ui.activity.TorsaViaShareActivity
import com.alnolix.midaza.ui.activity.MainActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import io.reactivex.functions.Consumer
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.model.OperationItem
import java.io.IOException
import app.collections.ListUtils2
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.utils.fileProvider.FileProvider

class MultiActionHandler(private val fragment: Any, private val actionType: Int) :
    Consumer<Any?>, BaseQuickAdapter.OnItemClickListener<Any>, Continuation<Bundle, String> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
        val f = fragment as ImageSaveFragment
        if (!f.isNotchScreen) return
        // The clicked item's key picks the action: 1 returns to the gallery, 2 opens the system
        // share sheet, 3 to 7 share to an app by package name, and any other key does nothing.
        val item = ListUtils2.getItem(position, adapter!!.items) as OperationItem
        when (item.key) {
            1 -> {
                val backIntent = Intent()
                backIntent.putExtra("Key.Redirect.Gallery", true)
                backIntent.putExtra("Key.Gallery.Module.From", f.editRequestModule.source)
                // CLEAR_TOP removes any activities above an existing MainActivity in the task.
                // This activity then finishes after the slide transition.
                backIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                backIntent.setClass(f.getHostActivity(), MainActivity::class.java)
                f.getHostActivity().startActivity(backIntent)
                f.getHostActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
                f.getHostActivity().finish()
                f.isNotchScreen = false
            }
            2 -> {
                val activity = f.getHostActivity()
                // Without a saved image path no URI is built, and the share tap does nothing.
                val imageUri: Uri? = if (f.imagePath.isNullOrEmpty()) null else FileProvider.getUriForFile(f.getAppContext(), java.io.File(f.imagePath!!))
                if (imageUri != null) {
                    val shareTitle = activity.getString(R.string.export_share_title)
                    f.getImageSaveViewModel()
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    // The app's own share-target activity is excluded on both the inner intent and
                    // the chooser, so it does not appear as a choice.
                    val excludedComponents = arrayOf<Parcelable>(
                        ComponentName(
                            activity.packageName,
                            TorsaViaShareActivity::class.java.getName()
                        )
                    )
                    intent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludedComponents)
                    val shareIntent = Intent.createChooser(intent, shareTitle)
                    shareIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludedComponents)
                    activity.startActivityForResult(shareIntent, 1)
                }
            }
            3 -> f.shareImageToApp(f.getHostActivity(), "Facebook", "com.facebook.katana")
            4 -> f.shareImageToApp(f.getHostActivity(), "Instagram", "com.instagram.android")
            5 -> f.shareImageToApp(f.getHostActivity(), "Messenger", "com.facebook.orca")
            6 -> f.shareImageToApp(f.getHostActivity(), "Twitter", "com.twitter.android")
            7 -> f.shareImageToApp(f.getHostActivity(), "Whatsapp", "com.whatsapp")
        }
    }

    override fun accept(o: Any?) {
        when (actionType) {
            0 -> (fragment as (Any?) -> Unit).invoke(o)
            else -> (fragment as FragmentCallback4).invoke(o)
        }
    }

    override fun then(task: Task<Bundle>): String {
        // getResult rethrows the task's failure directly when it is an IOException.
        val result = task!!.getResult(IOException::class.java)
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        } else {
            // Fields are checked in order: registration_id, then unregistered, then error, and the
            // first two return their value as the result. For example, a bundle holding only
            // error=RST throws INSTANCE_ID_RESET, and error=X throws an IOException with message
            // X. An empty bundle is logged and reported as SERVICE_NOT_AVAILABLE, the same as a
            // null one.
            val token = result.getString("registration_id")
            if (token != null) {
                return token
            } else {
                val err = result.getString("unregistered")
                if (err != null) {
                    return err
                } else {
                    val err2: String? = result.getString("error")
                    if ("RST" == err2) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (err2 != null) {
                        throw IOException(err2)
                    } else {
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
            }
        }
    }
}
