/*
 * A bitmap sticker. loadImage decodes the image at a Uri and chooses a scale. It then builds
 * transform either centered in the item box or laid over an earlier sticker, and maps the bitmap's
 * corners and center into dstPoints. attachToEngine adds a Lottie image layer sized to the bitmap
 * and binds it; releaseLayer, the three transform steps and attachToEngine are all forwarded to
 * child. copy adds the image fields on top of BoundItem.copy3.
 */
package app.sticker.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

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

public final class ImageStickerItem extends BoundItem {
    public Bitmap bitmap;
    /**
     * A second sticker that receives every rotate, scale and translate and is attached and
     * released with this one; releaseLayer also drops the reference.
     */
    public ImageStickerItem child;
    public boolean flipped;
    public int fitMode;
    public float height2;
    public float rotation2;
    public float width2;
    public String imageUri;
    public int fitAxis;
    /**
     * True after loadImage centers a new sticker in the box; any translateBy, even by zero, clears
     * it.
     */
    public boolean hasTransformed;

    /** Set while the photo is held to compare with the original (the sticker page toggles it). */
    public boolean isComparing;

    /** Told when a compare with the original starts and ends on this sticker. */
    public CompareListener compareListener;

    /** Start and end of a compare with the original. */
    public interface CompareListener {
        void onCompareStart();

        void onCompareEnd();
    }

    @Override
    public void releaseLayer() {
        super.releaseLayer();
        if (this.child != null) {
            this.child.releaseLayer();
            this.child = null;
        }
    }

    /**
     * A non-null resp supplies the scale, center and rotation to start from; null places the
     * sticker fresh in the item box.
     */
    public void loadImage(Uri uri, ImageStickerItem resp) {
        this.imageUri = uri.toString();

        this.bitmap = EmojiBitmapHelper.getBitmap(this.context, uri);
        // On an invalid bitmap only imageUri and bitmap have changed; size, scale, transform and
        // points stay as they were.
        if (!ImageUtils.isValid(this.bitmap)) {
            return;
        }

        this.width2 = this.bitmap.getWidth();
        this.height2 = this.bitmap.getHeight();
        Bitmap bitmap = this.bitmap;

        if (resp != null) {
            if (isSameSize(resp)) {
                this.scale = resp.scale;
            } else {
                // For a different size, match resp's longest on-screen side: resp 200x100 at scale
                // 1.5 shows 300, so a 400x300 bitmap gets 1.5 * 200 / 400 = 0.75, and 400 * 0.75
                // is again 300.
                float assignWidth = Math.max(resp.height2, resp.width2);
                this.scale = (resp.scale * assignWidth) / Math.max(bitmap.getWidth(), bitmap.getHeight());
            }

        } else {
            // edge converts between screen and item units: screen width over item width, or
            // displayY over item height when the display is wider than the box and fitAxis is not
            // 1.
            float boxAspectRatio = 1.0f * this.width / this.height;
            float edge = 1.0f * DisplayUtils.getScreenWidth(this.context) / this.width;

            float containerAspectRatio = 1.0f * this.displayX / this.displayY;
            if (containerAspectRatio > boxAspectRatio && this.fitAxis != 1) {
                edge = 1.0f * this.displayY / this.height;
            }

            int maxAxis = fitAxis;
            int contentWidth = bitmap.getWidth();
            int contentHeight = bitmap.getHeight();

            int screenWidth = DisplayUtils.getScreenWidth(this.context);
            float contentAspectRatio = 1.0f * contentWidth / contentHeight;
            // The bitmap's longer side; a square bitmap uses its height.
            float axisLimitFactor = contentAspectRatio > 1 ? contentWidth : contentHeight;
            // With fitAxis 1 the sticker gets 70% of a length. When the screen is at least as wide
            // as the item is tall, that is the item height over the bitmap height. Otherwise it is
            // screenWidth / edge over the longer side.
            if (maxAxis == 1) {
                float actualScreenWidth = (int) (screenWidth / edge);
                float axisLimitSize = screenWidth < this.height ? axisLimitFactor : contentHeight;
                this.scale = ((screenWidth >= this.height ? this.height : actualScreenWidth) * 0.7f) / axisLimitSize;
            } else {
                // Otherwise the scale is half the screen width in item units over the longer side:
                // screen 1080 with edge 1 and a 600x400 bitmap gives 540 / 600 = 0.9; the cast
                // truncates screenWidth / edge to whole units.
                float actualScreenWidth = (int) (screenWidth / edge);
                this.scale = (actualScreenWidth * 0.5f) / axisLimitFactor;
            }
            // A zero alpha would make the float scale infinite.
            this.scale /= this.alpha;
        }

        this.transform.reset();
        if (resp == null) {
            // Centers the bitmap in the box, then scales about the box center: a 1000x800 box and
            // a 600x400 bitmap give a shift of (200, 200), and the scale keeps the center at (500,
            // 400).
            float centerX = (this.width - this.width2) / 2;
            float centerY = (this.height - this.height2) / 2;
            this.transform.postTranslate(centerX, centerY);
            this.transform.postScale(this.scale, this.scale, this.width / 2.0f, this.height / 2.0f);

            hasTransformed = true;
        } else {
            // Puts the bitmap's center on resp's mapped center plus this item's offset and scales
            // about resp's center. resp's rotation is copied only when both bitmaps are the same
            // size.
            float centerX = resp.getDstCenterX() - (this.width2 / 2);
            float centerY = resp.getDstCenterY() - (this.height2 / 2);
            this.transform.postTranslate(centerX + this.offsetX, centerY + this.offsetY);
            this.transform.postScale(this.scale, this.scale, resp.getDstCenterX(), resp.getDstCenterY());
            float degrees = 0f;
            if (isSameSize(resp)) {
                degrees = resp.getDstRotation();
            }
            if (degrees != 0f) {
                this.transform.postRotate(degrees, resp.getDstCenterX(), resp.getDstCenterY());
            }
        }

        float contentWidth = this.width2;
        float contentHeight = this.height2;

        // Five points as x, y pairs: the corners clockwise from top-left, then the center at
        // indexes 8 and 9.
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

        this.transform.mapPoints(this.dstPoints, this.srcPoints);
    }

    /**
     * Both sides must agree within 0.001.
     */
    public boolean isSameSize(ImageStickerItem resp) {
        float dw = Math.abs(resp.width2 - this.width2);
        float dh = Math.abs(resp.height2 - this.height2);
        if (dw <= 0.001 && dh <= 0.001) {
            return true;
        }
        return false;
    }

    @Override
    public ImageStickerItem copy() throws CloneNotSupportedException {
        // super.copy3 runs BoundItem's version, because this class's copy3 calls copy; going
        // through super avoids a loop.
        ImageStickerItem itemInfo = (ImageStickerItem) super.copy3();
        itemInfo.imageUri = this.imageUri;
        itemInfo.height2 = this.height2;
        itemInfo.width2 = this.width2;
        itemInfo.rotation2 = this.rotation2;
        itemInfo.fitMode = this.fitMode;
        return itemInfo;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return this.copy();
    }

    public ImageStickerItem(Context context) {
        super(context);
    }

    @Override
    public void attachToEngine(LottieWidgetEngine widgetEngine) {
        // If a layer is already bound it is only hidden and nothing new is added, so calling this
        // twice keeps one layer.
        if (this.layerBinder == null) {
            this.layerBinder = new LayerBinder<>(this);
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

            // The composition size is the bitmap size truncated to ints; the layer is enabled
            // here, but the hide below leaves it disabled until showLayer.
            layer.setFrameCount(30.0f).setMipmapMode(LottieMipmapMode.Linear).setCompositionSize((int) this.width2, (int) this.height2);
            layer.setEnable(true);

            if (this.layerBinder != null) {
                this.layerBinder.layer = layer;
                this.layerBinder.hide();
                // update pushes the current rotation, scale and translation, so the layer starts
                // where the sticker already is.
                this.layerBinder.update();

                if (this.layerBinder != null) {
                    LottieLayer lottieLayer = this.layerBinder.layer;
                    if (lottieLayer != null) {
                        LottieTemplateAsset asset = lottieLayer.asset();
                        if (asset != null && asset instanceof LottieTemplateImageAsset) {
                            LottieTemplateImageAsset imageAsset1 = (LottieTemplateImageAsset) asset;
                            // flippedV drives the horizontal flip and flippedH the vertical one,
                            // the same pairing flip uses.
                            imageAsset1.setIsHFlip(this.flippedV);
                            imageAsset1.setIsVFlip(this.flippedH);
                        }
                    }
                }

                if (child != null) {
                    // The child's layer is added after this one's.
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
    public BoundItem getChild() {
        return child;
    }

    @Override
    public synchronized void rotateBy(float rotation, float px, float py) {
        super.rotateBy(rotation, px, py);
        if (this.child != null) {
            this.child.rotateBy(rotation, px, py);
        }
    }

    @Override
    public synchronized void scaleBy(float s, float px, float py) {
        super.scaleBy(s, px, py);
        if (this.child != null) {
            this.child.scaleBy(s, px, py);
        }
    }

    @Override
    public synchronized void translateBy(float dx, float dy) {
        super.translateBy(dx, dy);
        if (this.child != null) {
            this.child.translateBy(dx, dy);
        }
        hasTransformed = false;
    }

}
