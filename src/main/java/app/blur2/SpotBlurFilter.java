/*
 * Renders a light-spot overlay for a shader pass, with a blurred copy of the frame as a second
 * texture. On draw it captures the incoming frame into sourceBitmap, stack-blurs it by strength
 * into blurredTarget, and on the first run scans it for bright pixels that stand out from their
 * neighbours, storing each as a StickerItem in spots. Each visible spot stamps a tinted copy of
 * patternBitmap onto the shared BitmapRenderTarget canvas, whose bitmap becomes the input texture,
 * while onDrawArraysPre binds blurredTarget to the blurTexture uniform that onInit looked up.
 * onInit must therefore run before the first draw, and the spot lists keep their contents between
 * draws.
 */
package app.blur2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Random;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.sticker.BitmapRenderTarget;
import app.sticker.StickerItem;
import com.jalralin.stackblur.StackBlur;
import gpu.FrameRenderer;

public final class SpotBlurFilter extends ShaderFilter {
    /**
     * Receives the stamped spot image on each draw and is then set as the pass's input texture.
     */
    public GlTextureInfo outputTarget;
    /**
     * Holds the stack-blurred source frame, sampled through blurTexture only while it is a valid
     * texture.
     */
    public GlTextureInfo blurredTarget;
    public int blurTextureLocation;
    /**
     * Detected spots; filled only while empty, so detection runs once for as long as the list
     * keeps its contents.
     */
    public ArrayList spots;
    /**
     * Spots actually drawn; copied from spots when empty, with displayScale refreshed from
     * strength on every draw.
     */
    public ArrayList visibleSpots;
    public Bitmap sourceBitmap;
    public Random random;
    /**
     * Stamp drawn at each spot; when null the canvas is still cleared and uploaded, just with
     * nothing on it.
     */
    public Bitmap patternBitmap;

    @Override
    public final void onDrawArraysPre() {
        super.onDrawArraysPre();
        // When the texture is invalid nothing is bound, and the blurTexture sampler reads whatever
        // its unit last held.
        if (GlUtils.isValidTexture(this.blurredTarget)) {
            GLES20.glActiveTexture(33989);
            GLES20.glBindTexture(3553, this.blurredTarget.texId);
            GLES20.glUniform1i(this.blurTextureLocation, 5);
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Needs the linked program from super.onInit, so it comes after that call; onDrawArraysPre
        // relies on this location.
        this.blurTextureLocation = GLES20.glGetUniformLocation(this.program, "blurTexture");
    }

    public SpotBlurFilter(Context mContext1, String vertexShader1) {
        super(mContext1, vertexShader1);
    }

    @Override
    public final void draw(int fbo, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GlTextureInfo outputTarget = this.outputTarget;
        ArrayList spotsList = this.spots;
        ArrayList visibleList = this.visibleSpots;
        // Captured only when ImageUtils.isValid rejects the stored bitmap, so later draws reuse
        // the first frame instead of reading fbo again.
        if (!ImageUtils.isValid(this.sourceBitmap)) {
            FrameRenderer frameRenderer1 = FrameRenderer.getInstance(this.context);
            frameRenderer1.setSize(this.outputWidth, this.outputHeight, 320);
            this.sourceBitmap = frameRenderer1.captureBitmap(fbo);
        }

        if (ImageUtils.isValid(this.sourceBitmap)) {
            StackBlur stackBlur2 = new StackBlur(this.sourceBitmap);
            // Blur radius grows linearly with strength: strength 0.6 gives 0.6 * 100 / 12 = 5.
            Bitmap bitmap2 = stackBlur2.blur(this.strength * (float) 100 / (float) 12);
            this.blurredTarget.loadBitmap(bitmap2, true);
            if (spotsList.isEmpty()) {
                int width = this.sourceBitmap.getWidth();
                int height = this.sourceBitmap.getHeight();
                // Brightness grid indexed [x][y], unlike allPixels, which getPixels fills row by
                // row so pixel (x, y) sits at x + y * width.
                int[][] pixels = new int[width][height];
                int[] allPixels = new int[width * height];
                this.sourceBitmap.getPixels(allPixels, 0, width, 0, 0, width, height);
                float[] optHSV = new float[3];

                // brightness (HSV value) of every pixel, indexed [x][y]
                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        Color.colorToHSV(allPixels[x + y * width], optHSV);
                        // HSV value lies in 0..1, so the stored brightness is 0..255.
                        pixels[x][y] = (int) (optHSV[2] * 255.0F);
                    }
                }

                // bright pixels that stand out from at least two neighbours become spots
                int spacingY;
                // Starts at 1 and stops one short of each edge so all four neighbours exist. The
                // row step is spacingY + 2, where spacingY is assigned in the body before the
                // update reads it: row 1 gives 9 % 7 = 2, spacingY 6, next row 9; row 9 gives 81 %
                // 7 = 4, spacingY 8, next row 19.
                for (int row = 1; row < height - 1; row += spacingY + 2) {
                    spacingY = row * 9 % 7 + 4;

                    for (int col = 1; col < width - 1; col += 2) {
                        int centerV = pixels[col][row];
                        // A spot needs brightness above 180 and at least two of its four
                        // neighbours more than 10 darker.
                        if (centerV > 180) {
                            int compareV1 = centerV - pixels[col - 1][row];
                            int compareV2 = centerV - pixels[col + 1][row];
                            int compareV3 = centerV - pixels[col][row - 1];
                            int compareV4 = centerV - pixels[col][row + 1];
                            int count = 0;
                            if (compareV1 > 10) {
                                ++count;
                            }

                            if (compareV2 > 10) {
                                ++count;
                            }

                            if (compareV3 > 10) {
                                ++count;
                            }

                            if (compareV4 > 10) {
                                ++count;
                            }

                            if (count >= 2) {
                                StickerItem spot = new StickerItem();
                                int color = allPixels[col + row * width];
                                // stickerShape carries the pixel colour and stickerBlendingMode
                                // the brightness; both are used later as tint and alpha when
                                // stamping.
                                spot.stickerShape = color;
                                spot.positionX = (float) col * 1.0F / (float) width;
                                spot.positionY = (float) row * 1.0F / (float) height;
                                int brightness = pixels[col][row];
                                // Brightness 200 gives 200 / 500 + 6 = 6.4; the 0..255 range keeps
                                // this between 6 and 6.51.
                                spot.stickerScale = (float) brightness / 500.0F + 6.0F;
                                spot.stickerBlendingMode = brightness;
                                spotsList.add(spot);
                                // After a hit the column skips ahead by 4 + col * row * 9 % 7 plus
                                // the loop's 2: col 5 on row 9 gives 405 % 7 = 6, so the next
                                // column checked is 17.
                                col += 4 + col * row * 9 % 7;
                            }
                        }
                    }
                }

                // too few spots found: add some at random positions
                if (spotsList.size() < 5) {
                    if (this.random == null) {
                        this.random = new Random();
                    }

                    for (int index = 0; index < 5; ++index) {
                        StickerItem spot = new StickerItem();
                        spot.positionX = this.random.nextFloat();
                        float fsPositionY = this.random.nextFloat();
                        spot.positionY = fsPositionY;
                        // nextFloat is below 1, so px and py always stay inside the bitmap.
                        int px = (int) (spot.positionX * (float) width);
                        int py = (int) (fsPositionY * (float) height);
                        int color = allPixels[px + py * width];
                        // Random spots get a far smaller base scale than detected ones,
                        // alternating 0.7 and 0.6 by index.
                        float baseScale = index % 2 == 0 ? 0.7F : 0.6F;
                        spot.stickerShape = color;
                        spot.stickerBlendingMode = pixels[px][py];
                        spot.stickerScale = (float) spot.stickerBlendingMode / 500.0F + baseScale;
                        spotsList.add(spot);
                    }
                }
            }

            if (visibleList.isEmpty()) {
                visibleList.addAll(spotsList);
            }

            for (int index = 0; index < visibleList.size(); ++index) {
                StickerItem item = (StickerItem) visibleList.get(index);
                int blendMode = item.stickerBlendingMode;
                // Recomputed each draw from the stored base scale, so strength changes take effect
                // without detecting spots again.
                item.displayScale = item.stickerScale * strength;
            }

            // The canvas's longest side is a third of the frame's longest side but at least 1080,
            // with integer division before the float: a 1920x1080 frame gives max(640, 1080) =
            // 1080.
            float maxSize = Math.max(Math.max(this.outputWidth, this.outputHeight) / 3, 1080);
            if (BitmapRenderTarget.instance == null) {
                BitmapRenderTarget.instance = new BitmapRenderTarget();
            }
            BitmapRenderTarget renderTarget = BitmapRenderTarget.instance;

            Bitmap patternBmp = this.patternBitmap;
            int frameWidth = this.outputWidth;
            int frameHeight = this.outputHeight;
            Matrix matrix = renderTarget.matrix;
            // For 1920x1080 the scale is 1080 / 1920 = 0.5625, giving a canvas of 1080 by
            // round(607.5) = 608.
            float outputScale = maxSize / Math.max(frameWidth, frameHeight);
            int matW = Math.round(frameWidth * outputScale);
            int matH = Math.round(frameHeight * outputScale);
            Bitmap targetBitmap = renderTarget.bitmap;
            // A canvas of matching size is cleared in place; otherwise its bitmap is recycled and
            // a new canvas allocated. A missing or recycled bitmap is allocated directly.
            if (targetBitmap != null && !targetBitmap.isRecycled()) {
                if (renderTarget.bitmap != null && !renderTarget.bitmap.isRecycled() && renderTarget.canvas != null) {
                    if (renderTarget.bitmap.getHeight() == matH && renderTarget.bitmap.getWidth() == matW) {
                        Paint clearPaint = new Paint();
                        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        renderTarget.canvas.drawPaint(clearPaint);
                    } else {
                        renderTarget.bitmap.recycle();
                        renderTarget.allocateCanvas(matW, matH);
                    }
                }
            } else {
                renderTarget.allocateCanvas(matW, matH);
            }

            // Earlier draws leave their last colour filter and transfer mode on the shared paint,
            // so both are reset before stamping.
            matrix.reset();
            renderTarget.paint.setColorFilter(null);
            renderTarget.paint.setXfermode(null);

            for (int index = 0; index < visibleList.size(); ++index) {
                // Each spot starts from an identity matrix so transforms do not pile up across
                // spots.
                matrix.reset();
                StickerItem item = (StickerItem) visibleList.get(index);
                if (patternBmp != null) {
                    int width = patternBmp.getWidth();
                    int height = patternBmp.getHeight();
                    float patternWidth = (float) width;
                    // The pattern width cancels, leaving displayScale * 0.15: displayScale 3.2
                    // stamps at 0.48 of the pattern's size.
                    float scale = item.displayScale * 1.0F * 15.0F * (patternWidth / 100.0F) / patternWidth;
                    // MULTIPLY tints the stamp by the spot's colour, DARKEN keeps the darker of
                    // stamp and canvas, and alpha follows brightness.
                    renderTarget.paint.setColorFilter(new PorterDuffColorFilter(item.stickerShape, PorterDuff.Mode.MULTIPLY));
                    renderTarget.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                    renderTarget.paint.setAlpha(Math.min(item.stickerBlendingMode, 255));
                    float centerX = item.positionX * (float) matW;
                    float centerY = item.positionY * (float) matH;
                    // Translating first puts the pattern's centre on the spot; scaling about that
                    // same point then grows the stamp around the spot, not the canvas origin.
                    matrix.postTranslate(centerX - patternWidth / 2.0F, centerY - (float) height / 2.0F);
                    matrix.postScale(scale, scale, centerX, centerY);
                    renderTarget.canvas.drawBitmap(patternBmp, matrix, renderTarget.paint);
                }
            }

            // The stamped canvas becomes the shader's input, while blurredTarget is bound
            // separately in onDrawArraysPre.
            outputTarget.loadBitmap(renderTarget.bitmap, false);
            setInputTexture(outputTarget.texId, true);
        }

        // Runs even when no source frame was captured; the pass then draws with whatever input
        // texture was set before.
        GLES20.glBindFramebuffer(36160, this.outputFrameBuffer);
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        super.draw(fbo, vertexBuffer, texCoordBuffer);
    }

    @Override
    public final void release() {
        // Also releases the shared FrameRenderer; spots and visibleSpots keep their contents.
        super.release();
        GlUtils.releaseTexture(this.outputTarget);
        GlUtils.releaseTexture(this.blurredTarget);
        ImageUtils.recycleBitmap(this.sourceBitmap);
        FrameRenderer.getInstance(this.context).release();
    }
}
