/*
 * Click handler for the sticker screen that commits the current sticker edit. After a 300 ms
 * debounce and busy and attachment checks, it marks the host view model busy. If a mask sticker
 * exists and the undo controller reports done, it renders the sticker's mask through the inverted
 * sticker transform, saves it to a new file in the layer cache directory and points the sticker at
 * that file. When done, it then queues a SwitchedInvoker, records an operation in the command
 * history, applies the current state, hands the result bitmap to the sticker and logs an event.
 * Otherwise it only refreshes the preview.
 */
package app.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.view.View;

import app.edit.viewmodel.BitmapCaptureViewModel;
import app.edit.viewmodel.SwitchedInvoker;
import app.editor.EventLogger;
import app.editor.ImageWriter;
import app.editor4.ImageBitmapController2;
import app.events.EventBus;
import app.executor.DeferredTaskQueue;
import app.fentarel.EditorCacheDirs;
import app.history.CommandHistoryManager;
import app.history.UndoRedoController;
import app.image.CacheFolderUtils;
import app.image.ImageUtils;
import app.sticker.bitmap.EmojiBitmapHelper;
import app.sticker.item.MaskStickerItem;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.TimingState;

import java.io.File;

public final class ExportBitmapClickListener implements View.OnClickListener {
    public final StickerEditFragment fragment;


    public ExportBitmapClickListener(StickerEditFragment stickerEditFragment) {
        this.fragment = stickerEditFragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTimeMillis;
        } else {
            return;
        }

        StickerEditFragment stickerEditFragment = this.fragment;
        if (stickerEditFragment.getHostViewModel().busy) {
            return;
        }
        if (!stickerEditFragment.isAdded() || stickerEditFragment.isRemoving() || stickerEditFragment.isDetached()) {
            return;
        }

        // Busy is set before any work. Further clicks here, and on PresetItemClickListener3 which
        // reads the same flag, are ignored while it is true.
        stickerEditFragment.getHostViewModel().busy = true;
        BitmapCaptureViewModel hostViewModel = stickerEditFragment.getHostViewModel();
        UndoRedoController undoRedoController = hostViewModel.touchRecognizer;
        hostViewModel.canvasManager.getClass();
        MaskStickerItem stickerItem = ImageBitmapController2.getStickerItem();
        if (stickerItem != null && undoRedoController.isDone()) {
            Bitmap maskBitmap = makeStickerMaskBitmap(stickerItem);
            // The file name is System.nanoTime() under the layer cache directory, so each commit
            // writes a new file rather than overwriting an earlier mask.
            String path = EditorCacheDirs.getLayerDirPath(AppApplication.appContext) + File.separator + System.nanoTime();
            ImageWriter.getInstance(AppApplication.appContext);
            // The sticker is pointed at the new file only when the save succeeds. On failure it
            // keeps its source bitmap and its previous maskPath.
            if (ImageWriter.saveBitmap(maskBitmap, path, true)) {
                stickerItem.maskPath = path;
                stickerItem.flipped = false;
                // With the mask on disk, the source bitmap is recycled and the reference cleared,
                // so the sticker no longer holds that memory.
                ImageUtils.recycleBitmap(stickerItem.sourceBitmap);
                stickerItem.sourceBitmap = null;
            }
        }
        // isDone is read again here. When it is false, only the preview is refreshed and no
        // history operation is added.
        if (undoRedoController.isDone()) {
            DeferredTaskQueue.Companion.getInstance().runOrQueue((kotlin.jvm.functions.Function0) new SwitchedInvoker(hostViewModel, 0));
                    CommandHistoryManager.HOLDER.getInstance().addOperation(com.google.android.play.core.integrity.EditStepTypes.x);
            hostViewModel.applyCurrentState();
            Bitmap bitmap = hostViewModel.getUndoRedoStack().getResultBitmap();
            // The sticker is fetched again, and a null result simply skips handing over the result
            // bitmap.
            MaskStickerItem stickerItem2 = ImageBitmapController2.getStickerItem();
            if (stickerItem2 != null) {
                stickerItem2.setMaskBitmap(bitmap);
            }
            EventLogger.log(true, EventBus.getInstance());
        } else {
            hostViewModel.refreshPreview();
        }

    }

    /**
     * Returns a new mask bitmap for the sticker, or null when the sticker's current mask bitmap is
     * not valid. If the sticker is mirrored, the returned bitmap is the flipped copy.
     */
    private static Bitmap makeStickerMaskBitmap(MaskStickerItem stickerItem) {
        Bitmap result;

        if (ImageUtils.isValid(stickerItem.maskBitmap)) {

            Bitmap scaledMask = Bitmap.createBitmap(stickerItem.width, stickerItem.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledMask);
            // The current mask is stretched to the sticker's width and height. For example, a 500
            // by 250 mask on a 1000 by 500 sticker gets scale 2.0 by 2.0.
            float scaleX = (float) stickerItem.width / stickerItem.maskBitmap.getWidth();
            float scaleY = (float) stickerItem.height / stickerItem.maskBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            canvas.drawBitmap(stickerItem.maskBitmap, matrix, null);


            // The base is the mask saved at maskPath when it loads, copied because drawing on a
            // Canvas needs a mutable bitmap. Otherwise the base is a blank width3 by height3
            // bitmap, with the float sizes truncated to int.
            Bitmap savedMask = TextUtils.isEmpty(stickerItem.maskPath) ? null : EmojiBitmapHelper.getOriginalBitmap(stickerItem.context, CacheFolderUtils.toUri(stickerItem.maskPath));
            if (savedMask != null) {
                result = savedMask.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                result = Bitmap.createBitmap((int) stickerItem.width3, (int) stickerItem.height3, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas2 = new Canvas(result);
            Matrix matrix2 = new Matrix();
            // The sticker transform is inverted, and the stretched mask is drawn through that
            // inverse into the base bitmap.
            stickerItem.transform.invert(matrix2);

            canvas2.save();
            canvas2.concat(matrix2);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            // SRC mode replaces the base pixels under the stretched mask, alpha included, instead
            // of blending over what was saved before.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas2.drawBitmap(scaledMask, 0.0f, 0.0f, paint);
            canvas2.restore();
            // The stretched copy is only an intermediate, so it is recycled once drawn.
            scaledMask.recycle();
            // A mirrored sticker gets its mask flipped horizontally about the bitmap's centre. The
            // unflipped bitmap is recycled and the flipped one is returned.
            if (stickerItem.mirrored) {
                Matrix matrix3 = new Matrix();
                matrix3.postScale(-1.0f, 1.0f, result.getWidth() / 2.0f, result.getHeight() / 2.0f);
                Bitmap mirrored = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix3, true);
                result.recycle();
                return mirrored;
            }
        } else {
            result = null;
        }
        return result;
    }
}
