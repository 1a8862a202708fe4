/*
 * Applies a finished result to one of two editors. For kind 0 it turns a bitmap into a new compare
 * texture, swaps it into the model manager's sticker layers and resets the graphics histories. For
 * any other kind it loads a point-array step into the current reshape layer's border and marks the
 * container ready.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;
import android.util.Log;

import app.data2.ItemState;
import app.data2.PointArrayStep;
import app.editor4.ReshapeController;
import app.edit.ReshapeProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.history.RalriZaHistoricalManager;
import app.imagefilter.BitmapFilterFactory;
import app.model2.TextureLayer;
import db.GraphicsStepHistory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two unrelated jobs chosen by kind. For kind 0, target is a Bitmap and owner is a
 * RalriZaViewModel. Otherwise target is a ReshapeController and owner is a PointArrayStep.
 */
public final class RalriZaAction implements Function0<Unit> {
    /**
     * 0 selects the bitmap branch. Every other value, not only 1, selects the reshape branch.
     */
    public final int kind;
    public final Object target;
    public final Object owner;

    public RalriZaAction(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                Bitmap result = (Bitmap) this.target;
                RalriZaViewModel ralriZaViewModel = (RalriZaViewModel) this.owner;
                // The texture is created before the first-step check. It is therefore published to
                // the preview state even when there is no first graphics step and the layers are
                // left as they were.
                GlTextureInfo newInfo = BitmapFilterFactory.create(result, true);
                RalriZaHistoricalManager manager = ralriZaViewModel.getModelManager();
                manager.setCurrentType(1);
                ItemState first = ralriZaViewModel.getTaskManager().getFirstGraphicsStep();
                if (first != null) {
                    LinkedHashMap<Integer, GlTextureInfo> layers = manager.getStickerLayers();
                    // The order is fixed: histories are cleared, each valid layer texture is
                    // released, the listener is dropped, and only then is the new texture stored
                    // under key 1 and the first step put back as step 1.
                    for (Map.Entry<Integer, GraphicsStepHistory> entry : manager.getGraphicsHistories().entrySet()) {
                        entry.getValue().clear();
                    }
                    for (Map.Entry<Integer, GlTextureInfo> entry : layers.entrySet()) {
                        GlTextureInfo info = entry.getValue();
                        // Only textures that GlUtils.isValid accepts are released.
                        if (GlUtils.isValid(info)) {
                            Log.e("RalriZaViewModel", "clear: Recycle compare texture for model TextureInfo " + info);
                            GlUtils.release(info);
                        }
                    }
                    manager.setListener(null);
                    Log.e("RalriZaViewModel", "initCompareTextureInfo: Add compare texture for model 1 TextureInfo " + newInfo);
                    // put replaces any entry under key 1, which the loop above has already
                    // released if it was valid.
                    layers.put(1, newInfo);
                    manager.replaceGraphicsStep(1, first);
                }
                // Posted: the GL thread runs this.
                ralriZaViewModel.getPreviewState().postValue(newInfo);
                return Unit.INSTANCE;
            }
            default: {
                ReshapeController reshapeController = (ReshapeController) this.target;
                PointArrayStep pointArrayStep = (PointArrayStep) this.owner;
                TextureLayer currentItem = reshapeController.getCurrentItem();
                // The border is reset here and then set up again through a second lookup of the
                // current item. Both lookups skip a null item or border, and in that case only the
                // ready flag below changes.
                if (currentItem != null && currentItem.border != null) {
                    currentItem.border.reset();
                }
                TextureLayer currentItem2 = reshapeController.getCurrentItem();
                if (currentItem2 != null && currentItem2.border != null) {
                    ReshapeProperty reshapeProperty = currentItem2.border;
                    reshapeProperty.reshapeType = 0;
                    reshapeProperty.setInputMatrix(pointArrayStep.getPoints());
                    reshapeProperty.useInput = true;
                }
                // Set whether or not a layer was found, so the container is marked ready even when
                // no border was updated.
                reshapeController.getContainerItem4().ready = true;
                return Unit.INSTANCE;
            }
        }
    }
}
