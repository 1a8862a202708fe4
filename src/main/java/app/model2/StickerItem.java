/*
 * Sticker bound item that can carry a linked follower item and a bitmap, and binds itself to a
 * Lottie engine layer. Each rotate, scale and translate, and each setBitmap, acts on this item
 * first and is then repeated on the linked item; refreshLayout updates both. Geometry comes from
 * baseWidth and baseHeight. Copies get their own linked item and start without a bitmap or binder,
 * so attachToEngine must run again before a copy is drawn.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import app.image.CacheFolderUtils;
import effectstore.EffectHistoryStore;
import app.image.ImageUtils;
import app.sticker.bitmap.EmojiBitmapHelper;
import app.sticker.item.BoundItem;
import app.sticker.item.LayerBinder;
import graphics.item.PhotoItem;

import org.renrerix.asset.LottieTemplateAsset;
import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.suit.LottieAnimationImageLayer;
import org.renrerix.suit.LottieLayer;
import org.renrerix.suit.LottieMipmapMode;
import org.renrerix.suit.LottieWidgetEngine;

public final class StickerItem extends BoundItem {
    public String tag = "";
    public String label = "";
    /** The group an effect layer's item belongs to (its collage group; ImageLayerController). */
    public String category = "";
    /**
     * Follower returned by getChild. Every transform, bitmap set and layout refresh on this item
     * is repeated on it; releaseLayer releases it and then drops the reference, so later calls no
     * longer reach it.
     */
    public StickerItem linkedItem;
    public String sourcePath;
    public String assetName;
    public int layerIndex;
    public float baseWidth;
    public float baseHeight;
    public float scaleFactor;
    public int index = 0;
    public boolean pinned = false;
    public boolean locked = false;
    /** An effect layer made from a favourite entry: EffectUiStateCollector then reselects the favourites copy. */
    public boolean locked3 = false;
    public final Matrix matrix = new Matrix();
    public Bitmap bitmap;
    /** Effect strength 0..100 of an effect layer, set from the strength slider. */
    public float intensity = 100f;

    public StickerItem(Context context) {
        super(context);
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public BoundItem getChild() {
        return linkedItem;
    }

    /**
     * The base rotation runs first, then the same angle about the same center on the linked item,
     * so both turn as one.
     */
    @Override
    public synchronized void rotateBy(float angle, float centerX, float centerY) {
        super.rotateBy(angle, centerX, centerY);
        if (linkedItem != null) {
            linkedItem.rotateBy(angle, centerX, centerY);
        }
    }

    @Override
    public synchronized void scaleBy(float scale, float centerX, float centerY) {
        super.scaleBy(scale, centerX, centerY);
        if (linkedItem != null) {
            linkedItem.scaleBy(scale, centerX, centerY);
        }
    }

    @Override
    public synchronized void translateBy(float dx, float dy) {
        super.translateBy(dx, dy);
        if (linkedItem != null) {
            linkedItem.translateBy(dx, dy);
        }
    }

    @Override
    public BoundItem copy3() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Recycles this item's own bitmap, then releases the engine layers of this item and of its
     * linked item.
     */
    @Override
    public void release() {
        ImageUtils.recycleBitmap(bitmap);
        releaseLayer();
    }

    @Override
    public void releaseLayer() {
        super.releaseLayer();
        if (linkedItem != null) {
            linkedItem.releaseLayer();
            linkedItem = null;
        }
    }

    /**
     * With a valid cached bitmap, returns a new Bitmap made from it rather than the cached object
     * itself. Otherwise a sourcePath also needs a non-empty assetName; the path's URI is then
     * decoded and a mutable ARGB_8888 copy is returned. Every other case returns null.
     */
    public synchronized Bitmap loadBitmap() {
        if (TextUtils.isEmpty(sourcePath) || ImageUtils.isValid(bitmap)) {
            if (ImageUtils.isValid(bitmap)) {
                return Bitmap.createBitmap(bitmap);
            }
        } else {
            if (TextUtils.isEmpty(assetName)) {
                return null;
            }
            Uri contentUri = CacheFolderUtils.toUri(sourcePath);
            Bitmap bitmap = EmojiBitmapHelper.getOriginalBitmap(context, contentUri);
            if (ImageUtils.isValid(bitmap)) {
                return bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        return null;
    }

    /** True when the effect history already holds this layer's current strength. */
    public boolean isSaved() {
        EffectHistoryStore store = EffectHistoryStore.Companion.getInstance();
        // Returns false without asking anything when the store has no instance.
        return store != null && store.isRecorded(this);
    }

    public boolean isSameSize(StickerItem other) {
        // The sizes match within 0.001 in each dimension, so 100 and 100.0005 count as equal.
        return Math.abs(other.baseWidth - baseWidth) <= 0.001
                && Math.abs(other.baseHeight - baseHeight) <= 0.001;
    }

    public boolean hasNoStartTime() {
        return createTime < 0;
    }

    /**
     * The linked item receives the same bitmap object, not a copy of it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (linkedItem != null) {
            linkedItem.setBitmap(bitmap);
        }
    }

    @Override
    public StickerItem copy() throws CloneNotSupportedException {
        // The linked item is copied through its own copy, so a chain is copied to any depth. The
        // copy's bitmap and binder are cleared, so releasing the copy leaves the source's bitmap
        // alone.
        StickerItem item = (StickerItem) super.copy3();
        if (linkedItem != null) {
            item.linkedItem = linkedItem.copy();
        }
        new Matrix().reset();
        item.bitmap = null;
        item.layerBinder = null;
        return item;
    }

    /**
     * A binder that already holds a layer is only hidden. Otherwise a new image pre-composition
     * layer starts at layerStartTime and stores this item under "stickerItem". It is sized to the
     * base size cut to whole pixels, so 120.7 by 80.2 gives 120 by 80. The binder then takes the
     * layer, hides it and updates.
     */
    @Override
    public void attachToEngine(LottieWidgetEngine engine) {
        if (layerBinder == null) {
            layerBinder = new LayerBinder<>(this);
        }
        if (layerBinder.layer != null) {
            layerBinder.hide();
            return;
        }
        LottieAnimationImageLayer layer = engine.template().addImagePreComLayer("sticker/none", layerStartTime);
        if (layer != null) {
            layer.asset().putExtData("stickerItem", this);
            layer.setFrameCount(30.0f)
                    .setMipmapMode(LottieMipmapMode.Linear)
                    .setCompositionSize((int) baseWidth, (int) baseHeight);
            layer.setEnable(true);
            if (layerBinder != null) {
                layerBinder.layer = layer;
                layerBinder.hide();
                layerBinder.update();
            }
            LayerBinder binder = layerBinder;
            if (binder != null && binder.layer != null) {
                LottieLayer layer1 = layerBinder.layer;
                LottieTemplateAsset asset = layer1.asset();
                // Flip flags are pushed only when the layer's asset is an image asset.
                if (asset != null && asset instanceof LottieTemplateImageAsset) {
                    LottieTemplateImageAsset imageAssert = (LottieTemplateImageAsset) asset;
                    imageAssert.setIsHFlip(flippedV);
                    imageAssert.setIsVFlip(flippedH);
                }
            }
        }
    }

    /**
     * Corner points of this item and of the linked item are recomputed before both take
     * getScaleRatio as their scale. Binder updates come last, and any Throwable they raise is
     * swallowed.
     */
    @Override
    public void refreshLayout() {
        updateCornerPoints();
        if (linkedItem != null) {
            linkedItem.updateCornerPoints();
            linkedItem.scale = getScaleRatio();
        }
        scale = getScaleRatio();
        try {
            if (layerBinder != null) {
                layerBinder.update();
            }
            if (linkedItem != null && linkedItem.layerBinder != null) {
                linkedItem.layerBinder.update();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Takes the larger ratio, so the base size scaled by it covers width by height: width 200 and
     * height 100 on a 100 by 100 base give max(2, 1) = 2. A zero base dimension makes the float
     * division infinite or NaN.
     */
    public float fitScale() {
        float scaleW = width * 1f /baseWidth;
        float scaleH = height * 1f / baseHeight;
        return Math.max(scaleW, scaleH);
    }

    /**
     * A 100 by 50 base gives corners (0,0), (100,0), (100,50), (0,50) and center (50,25) before
     * they are mapped into dstPoints.
     */
    public void updateCornerPoints() {
        float w = baseWidth;
        float h = baseHeight;
        float left = 0;
        float top = 0;
        srcPoints[0] = left;
        srcPoints[1] = top;
        srcPoints[2] = left + w;
        srcPoints[3] = top;
        srcPoints[4] = left + w;
        srcPoints[5] = top + h;
        srcPoints[6] = left;
        srcPoints[7] = top + h;
        srcPoints[8] = left + w / 2f;
        srcPoints[9] = top + h / 2f;
        transform.mapPoints(dstPoints, srcPoints);
    }
}
