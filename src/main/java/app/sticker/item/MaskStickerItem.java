/*
 * A sticker whose picture is a mask image. Alongside transform it keeps drawMatrix, which maps the
 * source image into view space; each rotate, scale and translate is applied to both matrices, and
 * flip mirrors drawMatrix in the sticker's own frame. getMaskBitmap draws the source through
 * drawMatrix into a bitmap of size. Transforms, flips, setTransform, releaseLayer and
 * setMaskBitmap are forwarded to child, and refreshLayout re-maps the points and re-pushes both
 * layers.
 */
package app.sticker.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.geom.IntSize;
import app.image.CacheFolderUtils;
import app.image.DisplayUtils;
import app.image.ImageUtils;
import app.sticker.bitmap.EmojiBitmapHelper;

import graphics.item.PhotoItem;

import org.renrerix.asset.LottieTemplateAsset;
import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.suit.LottieAnimationImageLayer;
import org.renrerix.suit.LottieLayer;
import org.renrerix.suit.LottieMipmapMode;
import org.renrerix.suit.LottieWidgetEngine;

import logging.Logger2;

public final class MaskStickerItem extends BoundItem {
    public float height3;
    public float rotation3;
    public float width3;

    /**
     * Follows this sticker through every transform, flip, mask change and layer release; copy
     * gives the copy its own child via child.copy.
     */
    public MaskStickerItem child;
    public Canvas canvas;
    public boolean flipped;
    public boolean mirrored;
    /**
     * Kept in step with transform by the same post-operations; onTransformChanged replaces it
     * outright.
     */
    public Matrix drawMatrix = new Matrix();
    public Bitmap maskBitmap;
    public Bitmap sourceBitmap;
    public Bitmap cacheBitmap;
    /**
     * Output size for getMaskBitmap, which reallocates maskBitmap whenever its size differs; it
     * must be set before a render that uses maskPath.
     */
    public IntSize size;
    /** The container's preview size when the item was made (EffectParamFactory). */
    public int previewWidth;
    public int previewHeight;
    public String maskPath;
    public int fitMode;
    /** Blend mode picked on the sticker blend page (StickerBlendMode.mode). */
    public int blendMode;
    public String maskUri;
    /** Brightness from -1 to 1 (the sticker menu's slider / 100); 0 leaves the sticker as it is. */
    public float brightness;
    /** How far the sticker may be offset, in crop- and scale-normalized units (setOffsetRange). */
    public float minOffset;
    public float maxOffset;
    /**
     * Reused by every render, so getMaskBitmap does not allocate a Matrix per call.
     */
    public final Matrix scratchMatrix = new Matrix();

    public void setOffsetRange(float min, float max) {
        this.minOffset = min;
        this.maxOffset = max;
    }

    public MaskStickerItem(Context context) {
        super(context);
    }

    @Override
    public void onTransformChanged(Matrix matrix) {
        drawMatrix.set(matrix);
    }

    @Override
    public void setTransform(Matrix matrix) {
        // The child gets the same matrix values, since transform.set copies them.
        super.setTransform(matrix);
        if (this.child != null) {
            this.child.setTransform(matrix);
        }
    }

    @Override
    public void releaseLayer() {
        // Unlike ImageStickerItem, the child reference is kept after its layer is released.
        super.releaseLayer();
        if (this.child != null) {
            this.child.releaseLayer();
        }
    }

    @Override
    public void refreshLayout() {
        // Points are re-mapped first, so the layer updates below read the current transform.
        updateBounds();

        if (this.child != null) {
            this.child.updateBounds();
            this.child.scale = getScaleRatio();
        }
        this.scale = getScaleRatio();

        // Any Throwable from a layer update is caught and dropped, so refreshLayout does not throw
        // from here.
        try {
            if (this.layerBinder != null) {
                this.layerBinder.update();
            }
            if (this.child != null && this.child.layerBinder != null) {
                this.child.layerBinder.update();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public MaskStickerItem copy() throws CloneNotSupportedException {
        MaskStickerItem itemInfo = (MaskStickerItem) super.copy3();
        if (this.child != null) {
            itemInfo.child = this.child.copy();
        }

        // The copy starts unflipped with its own drawMatrix, and with no bitmaps, canvas or layer
        // binding, so it shares none of these with this item.
        itemInfo.flipped = false;

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.preConcat(this.drawMatrix);
        itemInfo.drawMatrix = matrix;

        itemInfo.maskBitmap = null;
        itemInfo.sourceBitmap = null;
        itemInfo.canvas = null;
        itemInfo.layerBinder = null;
        return itemInfo;
    }

    /**
     * With no maskPath, or when flipped with a valid mask, the current maskBitmap is returned
     * without redrawing. Otherwise the source is loaded if needed, falling back to the current
     * mask if loading fails, and the mask is redrawn.
     */
    synchronized public Bitmap getMaskBitmap() {
        if (TextUtils.isEmpty(maskPath)) {
            return (ImageUtils.isValid(this.maskBitmap) ? Bitmap.createBitmap(this.maskBitmap) : null);
        }

        if (this.flipped && ImageUtils.isValid(this.maskBitmap)) {
            return (ImageUtils.isValid(this.maskBitmap) ? Bitmap.createBitmap(this.maskBitmap) : null);
        }

        if (!ImageUtils.isValid(sourceBitmap)) {
            sourceBitmap = TextUtils.isEmpty(maskPath) ? null : EmojiBitmapHelper.getOriginalBitmap(context, CacheFolderUtils.toUri(maskPath));

            if (!ImageUtils.isValid(sourceBitmap)) {
                return (ImageUtils.isValid(maskBitmap) ? Bitmap.createBitmap(maskBitmap) : null);
            }
        }
        // An invalid or wrongly sized mask is recycled and replaced with a new ARGB_8888 bitmap of
        // size.
        if (!ImageUtils.isValid(maskBitmap) || this.maskBitmap.getWidth() != size.width || this.maskBitmap.getHeight() != size.height) {
            ImageUtils.recycleBitmap(maskBitmap);
            maskBitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            canvas = null; // recreate canvas later
        }
        if (canvas == null) {
            canvas = new Canvas(maskBitmap);
        }
        scratchMatrix.reset();
        scratchMatrix.set(drawMatrix);
        // Cleared to transparent, so nothing from the last render shows through.
        maskBitmap.eraseColor(0);

        // drawMatrix works in item units, so it is scaled to the output: an output width of 2000
        // over an item width of 1000 draws at 2x.
        float scale = maskBitmap.getWidth() * 1.0f / width;
        scratchMatrix.postScale(scale, scale);
        canvas.drawBitmap(sourceBitmap, scratchMatrix, null);

        Logger2.debug("StickerItem", "getMaskBitmap = " + ImageUtils.isValid(maskBitmap));
        // Callers get Bitmap.createBitmap of the field rather than the field itself.
        return (ImageUtils.isValid(this.maskBitmap) ? Bitmap.createBitmap(maskBitmap) : null);
    }

    /**
     * The same bitmap object is handed to the child, so both hold it.
     */
    public final void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
        // recreate canvas later
        canvas = null;
        if (child != null) {
            child.setMaskBitmap(bitmap);
        }
    }

    /**
     * The longest of width3 and height3 is fitted to half the screen width in view units. Example:
     * screen 1080, factor 2 → 540, and 300x150 gives 270/300 = 0.9. alpha must be nonzero. Sets
     * and returns the scale.
     */
    public float fitScale() {
        float scale;
        float sourceAspectRatio = 1.0f * DisplayUtils.getScreenWidth(this.context) / this.width;

        float containerAspectRatio = 1.0f * this.displayX / this.displayY;
        float contentAspectRatio = 1.0f * this.width / this.height;
        if (containerAspectRatio > contentAspectRatio) {
            scale = 1.0f * this.displayY / this.height;
        } else {
            scale = sourceAspectRatio;
        }

        int contentWidth = (int) this.width3;
        int contentHeight = (int) this.height3;

        // temp is the screen width in item units, truncated to an int.
        int temp = (int) (DisplayUtils.getScreenWidth(this.context) / scale);
        float actualScale = 1.0f * contentWidth / contentHeight;
        float currentScale = actualScale > 1 ? contentWidth : contentHeight;

        this.scale = (temp * 0.5f) / currentScale;
        this.scale /= this.alpha;
        return this.scale;
    }

    /**
     * Uses the same five-point layout as ImageStickerItem, sized by width3 and height3, then
     * mapped through transform.
     */
    public void updateBounds() {
        float contentWidth = this.width3;
        float contentHeight = this.height3;

        this.srcPoints[0] = 0f;
        this.srcPoints[1] = 0f;
        this.srcPoints[2] = 0f + contentWidth;
        this.srcPoints[3] = 0f;
        this.srcPoints[4] = 0f + contentWidth;
        this.srcPoints[5] = 0f + contentHeight;
        this.srcPoints[6] = 0f;
        this.srcPoints[7] = 0f + contentHeight;
        this.srcPoints[8] = 0f + (contentWidth / 2);
        this.srcPoints[9] = 0f + (contentHeight / 2);

        this.transform.mapPoints(dstPoints, srcPoints);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Recycles both bitmaps and releases the layers, the child's included.
     */
    @Override
    public void reset2() {
        ImageUtils.recycleBitmap(maskBitmap);
        ImageUtils.recycleBitmap(sourceBitmap);
        releaseLayer();
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Same flow as ImageStickerItem.attachToEngine, except that the composition size is width3 by
     * height3.
     */
    @Override
    public void attachToEngine(LottieWidgetEngine widgetEngine) {
        if (layerBinder == null) {
            layerBinder = new LayerBinder<>(this);
        }

        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder.layer != null) {
            layerBinder.hide();
            return;
        }

        LottieAnimationImageLayer layer = widgetEngine.template().addImagePreComLayer("sticker/none", this.createTime);
        if (layer != null) {
            LottieTemplateAsset imageAsset = layer.asset();
            imageAsset.putExtData("stickerItem", this);

            layer.setFrameCount(30.0f).setMipmapMode(LottieMipmapMode.Linear).setCompositionSize((int) this.width3, (int) this.height3);
            layer.setEnable(true);

            if (this.layerBinder != null) {
                this.layerBinder.layer = layer;
                this.layerBinder.hide();
                this.layerBinder.update();

                if (this.layerBinder != null) {
                    LottieLayer lottieLayer = this.layerBinder.layer;
                    if (lottieLayer != null) {
                        LottieTemplateAsset asset = lottieLayer.asset();
                        if (asset != null && asset instanceof LottieTemplateImageAsset) {
                            LottieTemplateImageAsset imageAsset1 = (LottieTemplateImageAsset) asset;
                            imageAsset1.setIsHFlip(this.flippedV);
                            imageAsset1.setIsVFlip(this.flippedH);
                        }
                    }
                }

                if (child != null) {
                    child.attachToEngine(widgetEngine);
                }
            }
        }
    }

    @Override
    public BoundItem copy3() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public void flip() {
        // super toggles flippedV and the asset flag, then the child flips before this item's mask
        // is checked.
        super.flip();

        if (child != null) {
            child.flip();
        }
        // getMaskBitmap renders here; with no valid mask the method stops, leaving mirrored and
        // drawMatrix unchanged.
        if (!ImageUtils.isValid(getMaskBitmap())) {
            return;
        }
        mirrored = !mirrored;

        // Undoes the sticker's rotation about its center, mirrors on x, then rotates back, so a
        // sticker turned 30 degrees mirrors along its own axis rather than the screen's.
        drawMatrix.postRotate(-scaleBase, getDstCenterX(), getDstCenterY());
        drawMatrix.postScale(-1f, 1f, getDstCenterX(), getDstCenterY());
        drawMatrix.postRotate(scaleBase, getDstCenterX(), getDstCenterY());
    }

    @Override
    public Matrix getTransform() {
        return drawMatrix;
    }

    @Override
    public BoundItem getChild() {
        return child;
    }

    @Override
    public synchronized void rotateBy(float rotation, float px, float py) {
        super.rotateBy(rotation, px, py);
        // Applies the same step to drawMatrix so the mask stays aligned with transform.
        drawMatrix.postRotate(rotation, px, py);

        if (child != null) {
            child.rotateBy(rotation, px, py);
        }
    }

    @Override
    public synchronized void scaleBy(float s, float px, float py) {
        super.scaleBy(s, px, py);
        drawMatrix.postScale(s, s, px, py);

        if (child != null) {
            child.scaleBy(s, px, py);
        }
    }

    @Override
    public synchronized void translateBy(float dx, float dy) {
        super.translateBy(dx, dy);
        // As in rotateBy and scaleBy, the child moves after this item's matrices are updated.
        drawMatrix.postTranslate(dx, dy);

        if (child != null) {
            child.translateBy(dx, dy);
        }
    }

}
