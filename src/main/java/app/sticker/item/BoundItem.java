/*
 * A PhotoItem that keeps a Matrix from content to view coordinates and can drive one Lottie image
 * layer through a LayerBinder. rotateBy, scaleBy and translateBy post onto that matrix and re-map
 * srcPoints into dstPoints. When a layer is bound they then push the new rotation, scale and
 * top-left offset to it. copy, clone and duplicate all go through copy3, so a subclass overrides
 * one method to change copying, and the sticker subclasses fill in the empty hooks.
 */
package app.sticker.item;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.renrerix.asset.LottieTemplateAsset;
import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.suit.LottieLayer;
import org.renrerix.suit.LottieWidgetEngine;

import logging.Logger2;

import graphics.item.BaseItem;
import graphics.item.PhotoItem;

public class BoundItem extends PhotoItem {
    /**
     * Transient, so plain Java serialization skips it; it stays null until a subclass's
     * attachToEngine creates one, and releaseLayer clears it again.
     */
    public transient LayerBinder layerBinder;
    public float offsetY;
    public float offsetX;
    /**
     * Every transform step is posted onto this matrix, so the steps apply in call order in view
     * coordinates.
     */
    public Matrix transform = new Matrix();
    public float initialScale = 1.0f;
    /** The crop region's size and the container's overlay offset and scale when the item was made. */
    public int regionWidth;
    public int regionHeight;
    public float overlayX;
    public float overlayY;
    public float overlayScale;
    /**
     * Taken once at construction and passed, along with the layer name, to addImagePreComLayer
     * when a subclass adds its layer.
     */
    public long createTime;

    public BoundItem(Context context) {
        super(context);
        RectF rectBound = new RectF();
        createTime = System.nanoTime();
    }

    public void onTransformChanged(Matrix matrix) {
    }

    public void setTransform(Matrix draw) {
        transform.set(draw);
    }

    public final void showLayer() {
        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder != null) {
            layerBinder.show();
        }
    }

    /**
     * Hides the layer before unlinking so the engine layer ends up disabled, then clears both the
     * layer and the binder; afterwards hasLayer is false and attachToEngine builds a fresh binder.
     */
    public void releaseLayer() {
        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder == null) {
            return;
        }
        layerBinder.hide();
        this.layerBinder.layer = null;
        this.layerBinder = null;
    }

    public void refreshLayout() {
    }

    @Override
    public BaseItem copy() throws CloneNotSupportedException {
        return this.copy3();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy3();
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return this.copy3();
    }

    public void attachToEngine(LottieWidgetEngine widgetEngine) {
    }

    /**
     * The copy gets its own Matrix, identity with this transform pre-concatenated and so equal to
     * it, which means moving the copy later does not move this item.
     */
    public BoundItem copy3() throws CloneNotSupportedException {
        BoundItem boundItem = (BoundItem) super.duplicate();
        boundItem.initialScale = this.initialScale;
        boundItem.scale = this.scale;

        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.preConcat(this.transform);
        boundItem.transform = matrix;

        return boundItem;
    }

    public void flip() {
        // Toggles flippedV and sets the bound asset's horizontal flip to match.
        flippedV = !flippedV;

        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder != null) {
            LottieTemplateAsset asset = layerBinder.layer.asset();
            if (asset != null && asset instanceof LottieTemplateImageAsset) {
                LottieTemplateImageAsset imageAsset = (LottieTemplateImageAsset) asset;
                imageAsset.setIsHFlip(flippedV);
            }
        }
    }

    public Matrix getTransform() {
        return null;
    }

    public BoundItem getChild() {
        return null;
    }

    public final boolean hasLayer() {
        return this.layerBinder != null && this.layerBinder.layer != null;
    }

    public final void hideLayer() {
        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder != null) {
            layerBinder.hide();
        }
    }

    /**
     * Synchronized, like scaleBy and translateBy, so one call's matrix update and point re-mapping
     * cannot interleave with another call on the same item.
     */
    public synchronized void rotateBy(float rotation, float px, float py) {
        Logger2.debug("BoundItem", "postRotate:degree = " + rotation);
        scaleBase += rotation;
        Logger2.debug("addRotateAngle", "mRotateAngle = " + scaleBase);
        // Keeps the accumulated angle in [0, 360): 350 + 20 = 370 becomes 10, and 10 - 40 = -30
        // stays -30 under %, then becomes 330.
        scaleBase = scaleBase % 360;
        if (scaleBase < 0) {
            scaleBase += 360;
        }
        transform.postRotate(rotation, px, py);
        transform.mapPoints(this.dstPoints, this.srcPoints);
        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder != null) {
            float dstRotation = getDstRotation();
            LottieLayer layer = layerBinder.layer;
            if (layer != null) {
                layer.setRotate(dstRotation);
            }
        }
    }

    public synchronized void scaleBy(float scale, float px, float py) {
        Logger2.debug("BoundItem", "postScale:scale = " + scale + ";mScale = " + this.scale);
        this.scale *= scale;
        // Scaling about a pivot other than the center moves the center, so the layer's translation
        // is recomputed below along with its scale.
        transform.postScale(scale, scale, px, py);
        transform.mapPoints(this.dstPoints, this.srcPoints);
        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder != null) {
            float aspectRatio = getAspectRatio();
            float diagonalScale = getDiagonalScale();
            LottieLayer layer = layerBinder.layer;
            if (layer != null) {
                layer.setScale(aspectRatio, diagonalScale, px, py);
            }

            // The layer translation is the mapped center minus half the item size: width 1000 with
            // a center x of 620 gives 620 - 500 = 120.
            float translateX = getDstCenterX() - (this.width * 0.5f);
            float translateY = getDstCenterY() - (this.height * 0.5f);
            LottieLayer translatedLayer = this.layerBinder.layer;
            if (translatedLayer != null) {
                translatedLayer.setTranslate(translateX, translateY);
            }
        }
    }

    public synchronized void translateBy(float dx, float dy) {
        Logger2.debug("BoundItem", "postTranslate:dx = " + dx + ";dy = " + dy);
        // A zero move skips the matrix work, but the current translation is still pushed to the
        // layer.
        if (!(dx == 0 && dy == 0)) {
            transform.postTranslate(dx, dy);
            transform.mapPoints(this.dstPoints, this.srcPoints);
        }
        LayerBinder layerBinder = this.layerBinder;
        if (layerBinder != null) {
            float translateX = getDstCenterX() - (this.width * 0.5f);
            float translateY = getDstCenterY() - (this.height * 0.5f);
            LottieLayer layer = layerBinder.layer;
            if (layer != null) {
                layer.setTranslate(translateX, translateY);
            }
        }
    }

}
