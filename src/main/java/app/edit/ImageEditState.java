/*
 * Bundles one image's edit state: background, text, frame, brush and an optional preview bitmap.
 * The four parts are final, so copyFrom copies into them rather than replacing them, and copy and
 * clone both build a new state and fill it that way. isUnedited reports true only when each part
 * is at its empty value.
 */
package app.edit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.CopyableBase;
import app.image.ImageUtils;

public final
class ImageEditState extends CopyableBase {

    @NonNull
    public
    final BackgroundProperty background;

    @NonNull
    public
    final TextProperty2 text;

    @NonNull
    public
    final ColorProperty2 frame;

    @NonNull
    public
    final BrushProperty2 brush;

    //预览图
    @Nullable
    public
    Bitmap preview;

    public
    ImageEditState() {
        background = new BackgroundProperty();
        text = new TextProperty2();
        frame = new ColorProperty2();
        brush = new BrushProperty2();
    }

    @SuppressWarnings("all")
    @Override
    public @NonNull Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @SuppressWarnings("all")
    @Override
    public @NonNull ImageEditState copy() throws CloneNotSupportedException {
        ImageEditState state = new ImageEditState();
        state.copyFrom(this);
        return state;
    }

    public
    void copyFrom(ImageEditState state) {
        background.copyFrom(state.background);
        text.copyFrom(state.text);

        // Only the frame's style, color and opacity are carried over.
        final ColorProperty2 source = state.frame;
        frame.style = source.style;
        frame.color = source.color;
        frame.opacity = source.opacity;

        brush.copyFrom(state.brush);

        // The preview bitmap is shared, not copied.
        preview = state.preview;
    }

    public
    boolean isUnedited() {
        return background.isNoneType() && text.isEmpty() && isFrameUnedited() && isBrushUnedited();
    }

    public
    boolean isBrushUnedited() {
        final BrushProperty2 property = brush;
        // Unedited means there is no brush path and the bitmap is one that ImageUtils.isValid
        // rejects.
        return TextUtils.isEmpty(property.path)
                && !ImageUtils.isValid(property.bitmap);
    }

    public
    boolean isFrameUnedited() {
        return frame.style == 0;
    }
}
