/*
 * Runs one of two jobs chosen by type. Type 0 turns a bitmap into a GL texture and posts it to the
 * cartoon view model's state. Every other type gives the current makeup item's mirror its own copy
 * of a text property as its mask property. The data and extra fields change meaning with the type.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;

import app.edit.CompositeProperty;
import app.edit.TextProperty;
import app.editor4.BaseEditController;
import app.editor4.MakeupController;
import app.gl2.GlTextureInfo;
import app.imagefilter.BitmapFilterFactory;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiTask implements Function0 {
    public final int type;
    public final Object data;
    public final Object extra;

    public MultiTask(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                Bitmap bitmap = (Bitmap) this.data;
                AICartoonViewModel viewModel = (AICartoonViewModel) this.extra;
                GlTextureInfo glTextureInfo = BitmapFilterFactory.create(bitmap, true);
                viewModel.getStateLiveData().postValue(glTextureInfo);
                return Unit.INSTANCE;
            default:
                // The cast is to MakeupController, so any other controller type fails with
                // ClassCastException even though the variable is declared as the base type.
                BaseEditController controller = (MakeupController) this.data;
                TextProperty textProperty = (TextProperty) this.extra;
                TextureLayer layer = controller.getCurrentItem();
                // Nothing changes unless there is a current item and it has a mirror; both checks
                // fail quietly.
                if (layer != null) {
                    CompositeProperty mirror = layer.mirror;
                    if (mirror != null) {
                        // A new TextProperty filled by copyFrom, so the mirror holds an object
                        // separate from the one passed in.
                        TextProperty clone = new TextProperty();
                        clone.copyFrom(textProperty);
                        mirror.maskProperty = clone;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
