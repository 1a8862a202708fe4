/*
 * Turns a mask bitmap into a GL texture and makes it the only starting state of the cutout tool.
 * The tool runner's session and both histories are cleared. The texture is stored under key 1 when
 * the editor scene has an image item. After a second clear, a single snapshot step is pushed.
 * Last, the callback receives TRUE and the view model is marked busy.
 */
package app.edit.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.alnolix.midaza.AppApplication;

import app.data2.ItemState;
import app.gl2.GlTextureInfo;
import app.history.ModeUndoController;
import app.imagefilter.BitmapFilterFactory;
import app.ui.edit.FlagSetConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyMaskTask implements Function0 {
    public final Bitmap bitmap;
    public final CutoutViewModel viewModel;
    public final FlagSetConsumer callback;

    public ApplyMaskTask(Bitmap maskBitmap, CutoutViewModel viewModel, FlagSetConsumer callback) {
        this.bitmap = maskBitmap;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Bitmap effectBitmap = this.bitmap;
        CutoutViewModel vm = this.viewModel;
        FlagSetConsumer callback = this.callback;
        // Built before any history is cleared, so it exists even if the scene turns out to have no
        // image item.
        GlTextureInfo maskTex = BitmapFilterFactory.create(effectBitmap, true);
        ModeUndoController toolRunner = vm.getToolRunner();
        toolRunner.getClass();
        toolRunner.getSession().reset();
        db.GraphicsStepHistory secondaryHistoryHub = toolRunner.getSecondaryHistory();
        secondaryHistoryHub.clear();
        db.GraphicsStepHistory historyHub = toolRunner.getHistory();
        historyHub.clear();
        Context context = AppApplication.appContext;
        // Looks up the editor manager for the app context; the texture is stored only when that
        // manager's scene has an image item, and otherwise it is created but never put in the map.
        if (com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene.getImageItem() != null) {
            Integer textureId = 1;
            toolRunner.getTextureInfos().put(textureId, maskTex);
        }
        ItemState eliminatedTexture = new ItemState(com.google.android.play.core.integrity.EditStepTypes.q, 11, ModeUndoController.Companion.createSnapshot());
        // Cleared again right before the push, so the new step goes onto an empty session and
        // empty histories.
        toolRunner.getSession().reset();
        secondaryHistoryHub.clear();
        historyHub.clear();
        toolRunner.pushStep(eliminatedTexture);
        // The callback and the busy flag follow the push, so whatever reacts to them sees a
        // history that already holds the new step.
        callback.accept(Boolean.TRUE);
        vm.setBusy(true);
        return Unit.INSTANCE;
    }
}
