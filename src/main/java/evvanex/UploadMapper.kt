/*
 * Two unrelated callbacks in one class, selected by the target and payload types. As an RxJava
 * Function it turns an UploadInfo into an upload stream by content type: a path string, a File, or
 * a Bitmap that is first saved to a cache file. As a click listener it handles taps in the bottom
 * menu of AdjustMenuFragment.
 */
package evvanex

import android.graphics.Bitmap
import android.view.View
import app.editor.adapter.BottomItemAdapter
import editbottom.AdjustMenuFragment
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import com.google.android.play.core.integrity.a0_2 as MaskBlendFilter
import com.chad.library.adapter4.BaseQuickAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.io.File

class UploadMapper(
    private val target: Any,
    private val payload: Any
) : Function<Any, io.reactivex.ObservableSource<CacheHit>>, BaseQuickAdapter.OnItemClickListener<Any> {

    override fun apply(o: Any): io.reactivex.ObservableSource<CacheHit> {
        val observer = target as MaskBlendFilter
        val upload = payload as UploadManager

        val c1 = o as UploadInfo<*>
        return when(val content = c1.content) {
            is String -> {
                io.reactivex.Observable.just(content).flatMap(PathUploadMapper(upload, c1, observer))
            }
            is File -> {
                io.reactivex.Observable.just(content).flatMap(FileUploadMapper(upload, c1, observer))
            }
            is Bitmap -> {
                // Starts empty so that TempFileDeleter skips deletion if the stream ends before
                // PathUploadFunction records the saved path.
                val savePath = Ref.ObjectRef<String>().apply { element = "" }
                val uploaded = io.reactivex.Observable.fromCallable(BitmapToFileTask(upload,content,c1))
                    .flatMap(UploadFunctionAdapter(PathUploadFunction(savePath,upload,c1,observer)))
                // doFinally runs after completion, error or disposal, so the cached bitmap file is
                // removed whichever way the upload ends.
                uploaded.doFinally(TempFileDeleter(upload, savePath))
            }
            else -> {
                // Any other content type fails the stream. The callback is told only while the
                // manager is not cancelled.
                if (!upload.cancelled) {
                    observer.onError("uploadType is error")
                }
                io.reactivex.Observable.error<CacheHit>(Exception("uploadType is error"))
            }
        }
    }

    override fun onClick(d: BaseQuickAdapter<Any, *>, view: View, i: Int) {
        val v = target as AdjustMenuFragment
        val a = payload as BottomItemAdapter
        val linearScrollApplier = System.currentTimeMillis()
        // The 300 ms window in TimingState is shared with other click listeners, so a tap here
        // soon after a tap elsewhere is also ignored.
        if (abs(linearScrollApplier - TimingState.startTime) < 300L) return
        TimingState.startTime = linearScrollApplier
        // Nothing happens while the fragment is hidden or when the already selected item is tapped
        // again.
        if (!v.isVisibleToUser || a.selectedPosition == i) return
        val activity = v.hostActivity as? ImageEditActivity
        val selectedId = activity?.activeRecommendationKey
        if (!selectedId.isNullOrBlank() && i == v.menuAdapter.indexOfKey(selectedId)) {
            activity?.trackRecommendationClick(selectedId)
        }
        v.onMenuItemClicked(i, false)
    }

}
