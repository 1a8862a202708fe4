/*
 * A Kotlin callback that applies a source rect to the current editor item, then passes a target
 * size and a bottom offset to the activity's base renderer.
 */
package app.activity.callbacks;

import android.graphics.RectF;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import app.geom.IntSize;
import app.render2.FentaRelRenderer;
import app.render2.ImageTextureRender;
import graphics.item.PhotoItem;
import kotlin.jvm.functions.Function0;

public final class AiRectUpdateInvoke implements Function0 {
    public final ImageAIEditActivity activity;
    public final RectF rect;
    /**
     * config becomes the renderer's target size, and index becomes its bottom offset.
     */
    public final IntSize config;
    public final int index;

    public AiRectUpdateInvoke(ImageAIEditActivity activity, RectF rect, IntSize config, int index) {
        this.activity = activity;
        this.rect = rect;
        this.config = config;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        PhotoItem currentItem = this.activity.getEditViewModel().getCurrentEditor();
        // The two updates are independent: with no current editor the rect is skipped, and with a
        // null gridModel the renderer update is skipped.
        if(currentItem != null) {
            currentItem.setSrcRect(this.rect);
        }

        ImageTextureRender render = this.activity.gridModel;
        // gridModel is the renderer that AiEditConfigCallback assigns once the GL context is
        // ready.
        if(render != null) {
            FentaRelRenderer baseRender = render.baseRender;
            baseRender.setTargetSize(this.config);
            baseRender.setBottomOffset(this.index);
        }

        return kotlin.Unit.INSTANCE;
    }
}
