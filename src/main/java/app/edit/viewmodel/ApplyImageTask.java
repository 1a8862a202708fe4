/*
 * Writes an edited bitmap to a file and, only when the write succeeds, records the result in the
 * retouch history and starts the refine step. The bitmap is recycled right after the write,
 * whatever the outcome, so it must not be used once invoke has run. On failure the view model is
 * told and no history is touched.
 */
package app.edit.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.alnolix.midaza.AppApplication;

import app.data2.EditStep;
import app.data2.ItemState;
import app.editor.ImageWriter;
import app.history.RetouchHistoryManager;
import app.image.ImageUtils;
import app.model2.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyImageTask implements Function0<Unit> {
    public final Bitmap bitmap;
    public final int id;
    public final RefineViewModel2 model;
    public final boolean flag;
    public final String path;
    public final EditStep editStep;
    public final Scene layer;

    public ApplyImageTask(Bitmap bitmap, String path, boolean flag, RefineViewModel2 model, int id, Scene layer, EditStep editStep) {
        this.bitmap = bitmap;
        this.path = path;
        this.flag = flag;
        this.model = model;
        this.id = id;
        this.layer = layer;
        this.editStep = editStep;
    }

    @Override
    public final Unit invoke() {
        RefineViewModel2 vm = this.model;
        RetouchHistoryManager history = vm.refineRepository;
        Context ctx = AppApplication.appContext;
        ImageWriter writer = ImageWriter.getInstance(ctx);
        // Throws NullPointerException here if getInstance returned null, before any file is
        // written.
        writer.getClass();
        Bitmap bitmap = this.bitmap;
        boolean success = ImageWriter.saveBitmap(bitmap, this.path, flag);
        // Recycled before success is checked, so both the failure path and the success path
        // release it.
        ImageUtils.recycleBitmap(bitmap);
        if (!success) {
            vm.onSaveFailed();
            return Unit.INSTANCE;
        }
        // The graphics step is always added; the operation step below is added only when one was
        // supplied, and both go in before refining starts.
        ItemState item = new ItemState(id, 2, layer);
        history.addGraphicsStep(item);
        EditStep editStep = this.editStep;
        if (editStep != null) {
            history.addOperationStep(editStep);
        }
        vm.startRefine();
        return Unit.INSTANCE;

    }
}
