/*
 * Sticker item drawn through a Lottie image pre-composition layer and sized by width4 and height4.
 * attachToEngine creates the binder if needed and adds a layer only when the binder has none;
 * otherwise it just hides the existing one. refreshLayout recomputes the corner and centre points
 * through the transform and then asks the binder to update. Every copy variant clears the binder,
 * so a copy never shares the original's binder.
 */
package app.sticker.item;

import android.content.Context;
import android.graphics.Bitmap;

import org.renrerix.asset.LottieTemplateAsset;
import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.suit.LottieAnimationImageLayer;
import org.renrerix.suit.LottieLayer;
import org.renrerix.suit.LottieMipmapMode;
import org.renrerix.suit.LottieWidgetEngine;

import graphics.item.BaseItem;
import graphics.item.PhotoItem;

public final class LottieStickerItem extends BoundItem {
    public Bitmap bitmap;
    public float height4;
    public float width4;

    public LottieStickerItem(Context context) {
        super(context);
    }

    @Override
    public void attachToEngine(LottieWidgetEngine lottieWidgetEngine) {
        if (this.layerBinder == null) {
            this.layerBinder = new LayerBinder<>(this);
        }
        // An existing layer means an earlier attach already ran, so only hide is applied and no
        // second layer is added.
        if (this.layerBinder.layer != null) {
            this.layerBinder.hide();
            return;
        }
        // createTime is passed with the layer name, and a null return leaves the item without a
        // layer.
        LottieAnimationImageLayer addImagePreComLayer = lottieWidgetEngine.template().addImagePreComLayer("sticker/none", this.createTime);
        if (addImagePreComLayer != null) {
            // The asset keeps a back-reference to this item under the "stickerItem" key.
            addImagePreComLayer.asset().putExtData("stickerItem", this);
            // The composition size truncates the float dimensions, so a width of 120.7 gives 120.
            addImagePreComLayer.setFrameCount(30.0f).setMipmapMode(LottieMipmapMode.Linear).setCompositionSize((int) this.width4, (int) this.height4);
            addImagePreComLayer.setEnable(true);
            if (this.layerBinder != null) {
                this.layerBinder.layer = addImagePreComLayer;
                this.layerBinder.hide();
                this.layerBinder.update();
                LayerBinder binder = this.layerBinder;
                if (binder != null) {
                    LottieLayer layer = binder.layer;
                    if (layer == null) {
                        return;
                    }
                    // Flip flags can only be set on image assets; any other asset type returns
                    // with the flags left unchanged.
                    LottieTemplateAsset asset = layer.asset();
                    if (asset == null || !(asset instanceof LottieTemplateImageAsset)) {
                        return;
                    }
                    LottieTemplateImageAsset lottieTemplateImageAsset = (LottieTemplateImageAsset) asset;
                    lottieTemplateImageAsset.setIsHFlip(this.flippedV);
                    lottieTemplateImageAsset.setIsVFlip(this.flippedH);
                }
            }
        }
    }

    @Override
    public void reset2() {
        super.reset2();
    }

    @Override
    public void refreshLayout() {
        updateCornerPoints();
        // The scale ratio is read after the corner points are remapped.
        this.scale = getScaleRatio();
        try {
            LayerBinder binder = this.layerBinder;
            if (binder != null) {
                // Any error thrown while updating the binder is caught and discarded, so layout
                // refresh never propagates it.
                binder.update();
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Fills srcPoints with the four corners in clockwise order and then the centre, and maps them
     * into dstPoints. For example, width 100 and height 50 give (0,0), (100,0), (100,50), (0,50)
     * and the centre (50,25).
     */
    public void updateCornerPoints() {
        float width = this.width4;
        float height = this.height4;
        float[] points = this.srcPoints;
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = 0.0f + width;
        points[3] = 0.0f;
        points[4] = 0.0f + width;
        points[5] = 0.0f + height;
        points[6] = 0.0f;
        points[7] = 0.0f + height;
        points[8] = (width / 2.0f) + 0.0f;
        points[9] = (height / 2.0f) + 0.0f;
        this.transform.mapPoints(this.dstPoints, points);
    }

    @Override
    public BaseItem copy() throws CloneNotSupportedException {
        // Every copy path goes through the superclass copy3 and drops the binder, so the copy
        // re-creates its own on its next attachToEngine.
        LottieStickerItem lottieStickerItem = (LottieStickerItem) super.copy3();
        lottieStickerItem.layerBinder = null;
        return lottieStickerItem;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        LottieStickerItem lottieStickerItem = (LottieStickerItem) super.copy3();
        lottieStickerItem.layerBinder = null;
        return lottieStickerItem;
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        LottieStickerItem lottieStickerItem = (LottieStickerItem) super.copy3();
        lottieStickerItem.layerBinder = null;
        return lottieStickerItem;
    }

    @Override
    public BoundItem copy3() throws CloneNotSupportedException {
        LottieStickerItem lottieStickerItem = (LottieStickerItem) super.copy3();
        lottieStickerItem.layerBinder = null;
        return lottieStickerItem;
    }
}
