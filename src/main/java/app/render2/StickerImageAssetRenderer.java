/*
 * Supplies the texture for a Lottie image asset from a sticker item attached to the asset under
 * the "stickerItem" key, instead of from the asset's own image. loadImageTextureId picks a bitmap
 * by the item's concrete type, sizes a framebuffer from the item's dimensions, uploads the bitmap
 * into it and returns its texture id. The framebuffer is then kept, so later calls reuse it.
 * Source and target framebuffers are the same object, and draw renders nothing itself, only
 * logging when either texture is missing.
 */
package app.render2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.example.libtextsticker.R;

import app.image.ImageUtils;
import app.model2.StickerItem;
import app.sticker.bitmap.EmojiBitmapHelper;
import app.sticker.item.ImageStickerItem;
import app.sticker.item.LottieStickerItem;
import app.sticker.item.MaskStickerItem;
import graphics.item.BaseItem;
import gpu.BitmapLoader;
import logging.Logger2;

import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.gl.GLFramebuffer;
import org.renrerix.gl.GLSize;
import org.renrerix.suit.LottieImageAssetRenderer;

public final class StickerImageAssetRenderer extends LottieImageAssetRenderer {
    /**
     * Null when the asset carries no such extra data; loadImageTextureId then defers to the base
     * renderer.
     */
    public final BaseItem stickerItem;

    public StickerImageAssetRenderer(LottieTemplateImageAsset imageAsset, long renderTime) {
        super(imageAsset, renderTime, null);
        this.stickerItem = (BaseItem) imageAsset.getExtData("stickerItem");
    }

    @Override
    public final void draw(long time) {
        // With both textures present there is nothing left to do, since loadImageTextureId already
        // filled the texture.
        if (mTargetFrameBuffer.getTexture() > 0 && mSrcFrameBuffer.getTexture() > 0) {
            return;
        }
        Logger2.log("StickerTextureConvertResult", "mTargetFrameBuffer.getTexture() = " + mTargetFrameBuffer.getTexture() + ";mSrcFrameBuffer.getTexture()" + mSrcFrameBuffer.getTexture());
    }

    @Override
    public final int loadImageTextureId() {
        if (this.stickerItem == null) {
            return super.loadImageTextureId();
        }
        // Once built, the framebuffer acts as the cache: the bitmap is not loaded again and later
        // changes to the item are not picked up.
        if (mTargetFrameBuffer != null) {
            return mTargetFrameBuffer.getTexture();
        }
        Bitmap loadImage = null;
        long currentTimeMillis = System.currentTimeMillis();
        // The type checks are separate ifs, not else-ifs, so an item matching more than one type
        // ends with the framebuffer and bitmap of the last match.
        if (this.stickerItem instanceof MaskStickerItem) {
            MaskStickerItem maskStickerItem = (MaskStickerItem) this.stickerItem;
            // A valid cached bitmap is reused; otherwise one is loaded from maskUri and stored
            // back on the item, and with an empty maskUri the bitmap stays null.
            if (ImageUtils.isValid(maskStickerItem.cacheBitmap)) {
                loadImage = maskStickerItem.cacheBitmap;
            } else {
                if (!TextUtils.isEmpty(maskStickerItem.maskUri)) {
                    loadImage = EmojiBitmapHelper.getBitmap(maskStickerItem.context, Uri.parse(maskStickerItem.maskUri));
                    maskStickerItem.cacheBitmap = loadImage;
                }
            }
            // The size comes from width3 and height3 cast to int, so fractions are truncated, e.g.
            // 120.9 becomes 120.
            mTargetFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE,
                    GLSize.create((int) maskStickerItem.width3,
                            (int) maskStickerItem.height3), 0, new GLFramebuffer.GLTextureOptions());
            mSrcFrameBuffer = mTargetFrameBuffer;
        }
        if (this.stickerItem instanceof StickerItem) {
            StickerItem stickerRenderItem = (StickerItem) this.stickerItem;
            Context context = stickerRenderItem.context;
            if (!TextUtils.isEmpty(stickerRenderItem.assetName)) {
                // Unpinned items load through EmojiBitmapHelper from the asset name parsed as a
                // URI; pinned items load from that URI's path through BitmapLoader. Nothing is
                // stored back on the item here.
                if (!stickerRenderItem.pinned) {
                    loadImage = EmojiBitmapHelper.getBitmap(context, Uri.parse(stickerRenderItem.assetName));
                } else {
                    Uri uri = Uri.parse(stickerRenderItem.assetName);
                    ArrayMap<String, Bitmap> cache = EmojiBitmapHelper.bitmapCache;
                    if (uri != null) {
                        loadImage = BitmapLoader.loadBitmap(1, 750, context, uri.getPath(), true);
                    } else {
                        loadImage = null;
                    }
                }
            } else {
                loadImage = null;
            }

            mTargetFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE, GLSize.create((int) stickerRenderItem.baseWidth, (int) stickerRenderItem.baseHeight), 0, new GLFramebuffer.GLTextureOptions());
            mSrcFrameBuffer = mTargetFrameBuffer;
        }
        if (this.stickerItem instanceof ImageStickerItem) {
            ImageStickerItem imageStickerItem = (ImageStickerItem) this.stickerItem;
            if (ImageUtils.isValid(imageStickerItem.bitmap)) {
                loadImage = imageStickerItem.bitmap;
            } else {
                if (!TextUtils.isEmpty(imageStickerItem.imageUri)) {
                    loadImage = EmojiBitmapHelper.getBitmap(imageStickerItem.context, Uri.parse(imageStickerItem.imageUri));
                    imageStickerItem.bitmap = loadImage;
                } else {
                    loadImage = null;
                }
            }
            mTargetFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE, GLSize.create((int) imageStickerItem.width2, (int) imageStickerItem.height2), 0, new GLFramebuffer.GLTextureOptions());
            mSrcFrameBuffer = mTargetFrameBuffer;
        }
        if (this.stickerItem instanceof LottieStickerItem) {
            LottieStickerItem lottieStickerItem = (LottieStickerItem) this.stickerItem;
            if (ImageUtils.isValid(lottieStickerItem.bitmap)) {
                loadImage = lottieStickerItem.bitmap;
            } else {
                // A Lottie item without a valid bitmap falls back to the watermark drawable, which
                // is then cached on the item.
                loadImage = ImageUtils.decodeResourceSafely(lottieStickerItem.context.getResources(), R.drawable.watermark);
                lottieStickerItem.bitmap = loadImage;
            }
            mTargetFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE, GLSize.create((int) lottieStickerItem.width4, (int) lottieStickerItem.height4), 0, new GLFramebuffer.GLTextureOptions());
            mSrcFrameBuffer = mTargetFrameBuffer;
        }
        // An invalid or null bitmap is only logged; it is still handed to bindTexture below.
        if (!ImageUtils.isValid(loadImage)) {
            Logger2.log("StickerTextureConvertResult", "loadImage is inValid");
        }
        // time1 and time2 are milliseconds since the start of this method, taken before and after
        // the upload.
        Logger2.log("loadImageTextureId", "time1:" + (System.currentTimeMillis() - currentTimeMillis));
        mTargetFrameBuffer.bindTexture(loadImage);
        Logger2.log("loadImageTextureId", "time2:" + (System.currentTimeMillis() - currentTimeMillis));
        return mTargetFrameBuffer.getTexture();
    }
}
