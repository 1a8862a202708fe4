/*
 * Deferred lookup over a filter node or a share activity. Selector 0 returns the filter's icon
 * path. Any other selector sorts the activity's launch intent into a ShareSourceType.
 */
package app.collage

import android.net.Uri
import android.os.Build
import app.share.ShareSourceType
import com.alnolix.midaza.ui.activity.TorsaViaShareActivity

/**
 * _size selects the source. 0 expects a BottomItemNodeFilter and any other value an
 * TorsaViaShareActivity. A wrong type throws ClassCastException.
 */
class ShareSourceProvider(
    private val source: Any,
    private val _size: Int
) : () -> Any? {
    override fun invoke(): Any?{
        return when(this._size){
            0->(source as BottomItemNodeFilter).displayConfig.iconPath
            else->{
                val torsaViaShareActivity = source as TorsaViaShareActivity
                val imgPath = torsaViaShareActivity.intent.getStringExtra("key.TorsaVia.image.path")
                val action = torsaViaShareActivity.intent.action
                val type = torsaViaShareActivity.intent.type
                // API 33 added the typed getParcelableExtra, so older versions fall back to the
                // untyped call.
                val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) torsaViaShareActivity.intent.getParcelableExtra("android.intent.extra.STREAM", Uri::class.java) else torsaViaShareActivity.intent.getParcelableExtra("android.intent.extra.STREAM")
                val hasUri = uri != null
                // Order matters: an in-app image path wins even on a SEND intent. An external
                // image needs action SEND, a type starting with image/ (case ignored, so image/PNG
                // passes) and a non-null stream Uri.
                when {
                    !imgPath.isNullOrBlank() -> ShareSourceType.TORSAVIA
                    action == "android.intent.action.SEND" && type != null && type.startsWith("image/", true) && hasUri -> ShareSourceType.EXTERNAL_IMAGE
                    else -> ShareSourceType.INVALID
                }
            }
        }
    }
}
