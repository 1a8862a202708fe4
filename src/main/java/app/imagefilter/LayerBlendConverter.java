/*
 * Composites per-layer beauty effects onto a frame. Each layer is a FaceInfo2 with bounds, kept in
 * the layers cache by layer index, and its effect parameters sit in textureCache under the same
 * index. convert refreshes the current layer, first re-applying earlier layers onto a fresh copy
 * of the frame when its pixels must be rebuilt. It renders each layer's effect into a pooled
 * target, draws the frame plus every layer target at its bounds, and keeps the composite in
 * lastResult. effect, drawFilter, renderer, layers and textureCache must be set before convert.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;

import beauty.filter.BeautyFilterProperty;
import beauty.filter.FaceInfo2;
import app.beauty.BeautyFilterRenderer;
import app.brush2.ExpiryTimeExtractor;
import app.brush2.FrameTimeExtractor;
import app.brush2.MapHolder;
import app.brush2.ResultCache;
import app.brush2.StaleEntryCollector;
import app.gl.GlUtils;
import app.image.ImageUtils;
import app.gl2.GlTextureInfo;
import base.GlFilter;
import factory.ContextFilter;
import geometry2.GlErrorCheck;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class LayerBlendConverter extends ContextFilter {
    public MapHolder textureCache;
    public BeautyFilterRenderer effect;
    public RenderTarget2 lastResult;
    public ResultCache layers;
    public FaceInfo2 currentLayer;
    public GlFilter drawFilter;
    public BeautyFilterProperty baseLayer;
    public GlRenderer renderer;

    @Override
    public boolean convert(int textureId, int framebuffer) {
        FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;

        ResultCache cache2 = layers;
        MapHolder texCache4 = textureCache;
        FaceInfo2 face = this.currentLayer;
        // With no usable current layer, the last composite is drawn again if one exists. Otherwise
        // the input goes through drawFilter unchanged.
        if (face == null || !face.isValid2()) {
            drawFilter.setSize(width, height);
            if (GlUtils.isRenderTargetValid(lastResult)) {
                RenderTarget2 lastTarget = this.lastResult;
                renderer.drawFilterToFbo(drawFilter, lastTarget.textureIds[0],
                        framebuffer, vertexBuffer, texCoordBuffer);
                return true;
            }
            renderer.drawFilterToFbo(drawFilter, textureId, framebuffer,
                    vertexBuffer, texCoordBuffer);
            return true;
        }
        // When the current layer is not isValid(), its pixels are rebuilt. The input is copied
        // into rt2, earlier layers are re-applied onto it, and the current layer's bounds are
        // cropped from the result.
        if (!face.isValid()) {
            RenderTarget2 rt2 = renderToNewTarget(textureId);
            int faceId = face.layerIndex;
            HashMap map = cache2.entries;

            ArrayList<FaceInfo2> list = null;
            // The reference entry is the cached layer with the current layer's index.
            // StaleEntryCollector gathers entries using that index and timestamp, and they are
            // sorted ascending by the FrameTimeExtractor key.
            FaceInfo2 refFace = map.isEmpty() ? null : (FaceInfo2) map.get(faceId);

            if (refFace != null) {
                list = new ArrayList<>();
                long refTimestamp = refFace.timestamp;
                map.forEach(new StaleEntryCollector(faceId, refTimestamp, list));
                list.sort(Comparator.comparingLong(new FrameTimeExtractor()));
            }

            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    FaceInfo2 listItem = list.get(i);
                    if (listItem.isValid2()) {
                        Rect rect = listItem.bounds;
                        BeautyFilterProperty beautyProps = null;
                        int itemIndex = listItem.layerIndex;
                        if (itemIndex >= 0) {
                            HashMap beautyMap = texCache4.entries;
                            if (beautyMap.containsKey(itemIndex)) {
                                beautyProps = (BeautyFilterProperty) beautyMap.get(itemIndex);
                            }
                        }
                        // Each collected layer with parameters is cropped from rt2, run through
                        // the effect into its own pooled target and drawn back into rt2 at its
                        // bounds. Later layers in the sorted order therefore crop pixels that
                        // already include earlier results.
                        if (beautyProps != null) {
                            Bitmap bitmap = BitmapCropper.cropFromTarget(rt2,
                                    rect.width(), rect.height(), rect.left, rect.top);
                            if (ImageUtils.isValid(bitmap)) {
                                GlTextureInfo textureInfo = BitmapFilterFactory.create(bitmap, true);
                                int w = rect.width();
                                int h = rect.height();
                                if (GlUtils.isObjectValid(effect)) {
                                    effect.updateParams(beautyProps, listItem);
                                    effect.setSize(w, h);
                                }
                                RenderTarget2 resultTarget = null;
                                if (GlUtils.isTextureValid(textureInfo)) {
                                    resultTarget = FramebufferPool.getInstance(context)
                                            .obtain(w, h);
                                    renderer.drawFilterToFbo(effect, textureInfo.texId,
                                            resultTarget.framebufferIds[0], vertexBuffer, texCoordBuffer);
                                }
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                // The uploaded crop texture is freed at once, and the item's
                                // previous buffer is released before the new target replaces it.
                                // If the upload was invalid, resultTarget stays null, so the item
                                // ends with no buffer and is not drawn.
                                textureInfo.release();
                                listItem.releaseBuffer();
                                listItem.textureBuffer = resultTarget;
                                boolean isFrameBufferValid = GlUtils.isRenderTargetValid(resultTarget);
                                if (isFrameBufferValid) drawLayer(rect, resultTarget, rt2.framebufferIds[0]);
                            }
                        }
                    }
                }
            }

            Rect cr = this.currentLayer.bounds;
            Bitmap frame = BitmapCropper.cropFromTarget(rt2,
                    cr.width(), cr.height(), cr.left, cr.top);
            // rt2 is recycled once the current layer's crop is taken, and the crop becomes that
            // layer's bitmap.
            rt2.recycle();
            this.currentLayer.setBitmap(frame);

        }

        BeautyFilterProperty baseProps = baseLayer;
        int targetW = this.currentLayer.bounds.width();
        int targetH = this.currentLayer.bounds.height();
        // The effect is reconfigured with baseLayer's parameters and the current layer's bounds
        // size before the current layer is rendered.
        if (GlUtils.isObjectValid(effect)) {
            effect.updateParams(baseProps, this.currentLayer);
            effect.setSize(targetW, targetH);
        }

        // Renders the layer's filter texture through the effect into a pooled target of the bounds
        // size, replacing any previous buffer.
        if (this.currentLayer.isValid()) {
            Rect rect4 = this.currentLayer.bounds;
            RenderTarget2 resultTarget2 = FramebufferPool.getInstance(context)
                    .obtain(rect4.width(), rect4.height());
            renderer.drawFilterToFbo(effect, this.currentLayer.filter.textureId,
                    resultTarget2.framebufferIds[0], vertexBuffer, texCoordBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            this.currentLayer.releaseBuffer();
            this.currentLayer.textureBuffer = resultTarget2;
        }

        // Without a valid target for the current layer, the input is drawn unchanged and
        // lastResult is left as it was.
        if (!GlUtils.isRenderTargetValid(this.currentLayer.textureBuffer)) {
            drawFilter.setSize(width, height);
            renderer.drawFilterToFbo(drawFilter, textureId, framebuffer,
                    vertexBuffer, texCoordBuffer);
            return true;
        }

        RenderTarget2 rt4 = renderToNewTarget(textureId);
        int resultFboId = rt4.framebufferIds[0];
        HashMap map4 = cache2.entries;

        ArrayList<FaceInfo2> sortedList = null;
        // Other layers are drawn in ascending ExpiryTimeExtractor order, skipping the current
        // layer's index. The current layer is drawn last so it sits on top. With an empty cache,
        // rt4 holds only the copy of the input.
        boolean hasEntries = !map4.isEmpty();
        if (hasEntries) {
            sortedList = new ArrayList<>(map4.values());
            sortedList.sort(Comparator.comparingLong(new ExpiryTimeExtractor()));
        }

        if (sortedList != null) {
            for (int i = 0; i < sortedList.size(); i++) {
                FaceInfo2 entry = sortedList.get(i);
                boolean isValid = GlUtils.isRenderTargetValid(entry.textureBuffer);
                if (isValid && this.currentLayer.layerIndex != entry.layerIndex) {
                    drawLayer(entry.bounds, entry.textureBuffer, resultFboId);
                }
            }
            FaceInfo2 current = this.currentLayer;
            drawLayer(current.bounds, current.textureBuffer, resultFboId);
        }

        drawFilter.setSize(width, height);
        renderer.drawFilterToFbo(drawFilter, rt4.textureIds[0],
                framebuffer, vertexBuffer, texCoordBuffer);
        // The previous composite is recycled and rt4 becomes lastResult, which the no-layer path
        // redraws, so rt4 is not recycled here.
        RenderTarget2 prev = lastResult;
        if (GlUtils.isRenderTargetValid(prev)) {
            GlUtils.recycleRenderTarget(prev);
        }
        this.lastResult = rt4;
        return true;
    }

    /**
     * Draws a layer target into outputFbo by limiting the viewport to bounds, with bounds.left and
     * bounds.top as the viewport origin. An invalid target is skipped.
     */
    public final void drawLayer(Rect bounds, RenderTarget2 renderBuffer, int outputFbo) {
        if (!GlUtils.isRenderTargetValid(renderBuffer)) return;
        int posX = bounds.left;
        int posY = bounds.top;

        drawFilter.setSize(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo);
        GLES20.glViewport(posX, posY, bounds.width(), bounds.height());

        GlRenderer.drawTexture(renderBuffer.textureIds[0], outputFbo, drawFilter, 0);
    }

    public LayerBlendConverter(Context context) {
        super(context);
    }

    /**
     * Copies srcTextureId into a pooled full-size target cleared to transparent black, then
     * unbinds. The caller owns the returned target and must recycle it.
     */
    public final RenderTarget2 renderToNewTarget(int srcTextureId) {
        RenderTarget2 rt2 = FramebufferPool.getInstance(context).obtain(width, height);
        int fboId = rt2.framebufferIds[0];

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        drawFilter.setSize(width, height);
        drawFilter.setOutputFramebuffer(fboId);

        drawFilter.onDraw(srcTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return rt2;
    }

    /**
     * Frees the kept composite, the effect, the draw filter and every cached layer's texture,
     * buffer, landmark data and bitmap. It then clears both caches and nulls the static
     * ResultCache instance.
     */
    @Override
    public void release() {
        if (GlUtils.isRenderTargetValid(lastResult)) {
            lastResult.destroy();
            lastResult = null;
        }

        if (GlUtils.isObjectValid(effect)) {
            GlUtils.releaseObject(effect);
            effect = null;
        }

        if (GlUtils.isObjectValid(drawFilter)) {
            GlUtils.releaseObject(drawFilter);
            drawFilter = null;
        }

        textureCache.entries.clear();
        ResultCache cache = layers;
        for (FaceInfo2 info : (Collection<FaceInfo2>) cache.entries.values()) {
            if (info != null) {
                com.android.algo.beautyFilter.TextureInfo tex = info.filter;
                if (tex != null) {
                    GlErrorCheck.deleteTexture(tex.textureId);
                    // The id is set to -1 after deletion, so any holder of this entry sees the
                    // texture as gone.
                    tex.textureId = -1;
                }
                info.releaseBuffer();
                GlUtils.releaseResource(info.landmarkInfo);
                ImageUtils.recycleBitmap(info.bitmap);
            }
        }

        cache.entries.clear();
        ResultCache.instance = null;
    }
}
