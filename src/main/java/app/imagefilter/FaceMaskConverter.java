/*
 * Renders per-face beauty and sticker effects on an image and blends them back over the input
 * through a mask. convert first makes sure inputBuffer holds a full-size copy of the input. When
 * the current faceId has no valid cached texture and viewRect is not empty, it redraws every other
 * visible cached face through beautyFilter and stickerFilter onto a fresh copy of the input, crops
 * the current face's rectangle from it and stores that crop as the face's texture in faceInfo. It
 * then runs that texture through both filters at view size, composites each cached face's render
 * target into a mask framebuffer with the current face last, mixes mask and input through
 * overlayFilter into outputBuffer and draws that with outputFilter into the caller's framebuffer.
 * faceInfo and faceMeshes are keyed by face id and kept across calls; release frees the filters
 * and empties both maps.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.brush2.NodeInfoCache;
import app.brush2.PointReleaser;
import app.brush2.SpareCache;
import app.edit.CompositeProperty;
import app.filter.gpu.MaskBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.sticker.view.BaseTouchHandler;
import app.sticker.view.StickerLayerView;
import base.GlFilter;
import com.alnolix.midaza.utils.ClothesReleaseReference;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import logging.Logger2;
import app.region.FaceRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 人脸、蒙版转换器
 */
public final class FaceMaskConverter extends ContextFilter {
    /**
     * Copies the input texture into a cleared full-size framebuffer inside createFrameBuffer.
     */
    public GlFilter inputFilter;
    /**
     * Draws the input texture as the base layer of the mask framebuffer before the faces are added
     * on top.
     */
    public GlFilter blendFilter;
    /**
     * Composite settings for the current face, applied to beautyFilter and stickerFilter on every
     * convert; set to null by release.
     */
    public CompositeProperty faceData;
    /**
     * inputBuffer keeps a full-size copy of the input while it stays valid; outputBuffer owns the
     * latest masked result and is released when a new one replaces it.
     */
    public RenderTarget2 inputBuffer, outputBuffer;
    public StickerLayerView stickerFilter;
    public BaseTouchHandler beautyFilter;
    public GlFilter outputFilter;
    /**
     * Mixes the input texture with the composed mask texture into the result framebuffer.
     */
    public MaskBlendFilter overlayFilter;
    /**
     * Draws a face texture into a sub-viewport of a full-size framebuffer, placing it at the
     * face's rectangle.
     */
    public GlFilter mergeFilter;
    /**
     * Rectangle of the current face in output pixels; an empty rect skips all face work and the
     * input is drawn through unchanged.
     */
    public RectF viewRect;
    public String logTag;
    // 人脸基础信息
    public int faceId;
    /**
     * Per-id composite properties; only other faces that have an entry here are redrawn when the
     * cache is rebuilt.
     */
    public SpareCache faceMeshes;
    /**
     * Per-id FaceRegion cache holding each face's cropped texture, rectangle and rendered target.
     */
    public NodeInfoCache faceInfo;
    public GlRenderer glDrawer;
    // 视图宽高
    public int viewWidth, viewHeight;

    public FaceMaskConverter(Context context) {
        super(context);
    }

    @Override
    public final boolean convert(int inputTexture, int outputFramebuffer) {
        Logger2.log(logTag, "......................convert....................");
        RectF r = viewRect;
        NodeInfoCache b = faceInfo;
        // Built only when missing or invalid; onOutputSizeChanged releases it so the next call
        // copies the input at the new size.
        if (!GlUtils.isValid(inputBuffer)) {
            inputBuffer = createFrameBuffer(inputTexture);
        }

        // 检查缓存
        int k = faceId;
        HashMap<Integer, FaceRegion> map = b.entries;
        boolean m1;
        // m1 is true only for a non-negative id already in the cache, so map.get below runs only
        // in that case.
        if (k >= 0) {
            m1 = map.containsKey(k);
        } else {
            m1 = false;
        }
        // Breaking out of this block skips the cache rebuild; the rebuild runs only when the
        // current face has no valid cached texture and viewRect is not empty.
        nextStep:
        {
            if (m1) {
                if (map.get(k).texture.isValid()) {
                    break nextStep;
                }
            }
            if (r.isEmpty()) {
                break nextStep;
            }

            // source is a fresh copy of the input that receives the other faces' sticker results,
            // so where faces overlap they also appear in the crop taken for the current face.
            RenderTarget2 source = createFrameBuffer(inputTexture);
            final int originFaceId = faceId;
            RenderTarget2 input = inputBuffer;
            ArrayList<FaceRegion> faces = null;
            // Collects every cached face except the current one; faces stays null when the cache
            // is empty.
            if(map != null && map.size() != 0){
                faces = new ArrayList();
                Iterator<FaceRegion> values = map.values().iterator();
                while(true){
                    boolean e = values.hasNext();
                    if(!e) break;
                    FaceRegion item = values.next();
                    if(item.faceId != originFaceId){
                        faces.add(item);
                    }
                }
            }
            SpareCache spare = faceMeshes;
            if(faces != null && faces.size() != 0){
                for(int s = 0; s < faces.size(); s++){
                    FaceRegion info = faces.get(s);
                    int id = info.faceId;
                    RectF region = info.rect;
                    boolean e;
                    if(id != originFaceId) {
                        // Only faces with a non-negative id that also have an entry in faceMeshes
                        // are redrawn; the rest are skipped with no change to source.
                        if(id >= 0){
                            boolean check;
                            HashMap<Integer, CompositeProperty> hashMap = spare.entries;
                            if(hashMap.containsKey(id)){
                                check = true;
                            } else {
                                check = false;
                            }
                            e = check;
                        } else {
                            e = false;
                        }
                        HashMap<Integer, CompositeProperty> hashMap = spare.entries;
                        if(e) {
                            int faceId = info.faceId;
                            CompositeProperty faceData = null;
                            if(faceId >= 0 && (faceId >= 0 && hashMap.containsKey(faceId) ? true : false)){
                                faceData = hashMap.get(faceId);
                            }
                            boolean check = info.isVisible();
                            // Hidden faces are skipped before any crop or framebuffer is
                            // allocated.
                            if(!check) continue;
                            /* 根据人脸区域裁剪纹理，创建 GlTextureInfo */
                            int faceW = (int) region.width();
                            int faceH = (int) region.height();
                            int faceX = (int) region.left;
                            int faceY = (int) region.top;
                            // This crop comes from source, so it already contains the stickers
                            // drawn for faces earlier in this loop.
                            Bitmap result = BitmapCropper.crop(source, faceW, faceH, faceX, faceY);
                            GlTextureInfo face = BitmapFilterFactory.create(result, true);
                            // The shared beautyFilter is reconfigured with this face's mesh data
                            // and size; it is set again for the current face after the loop.
                            if(GlUtils.isInitialized(beautyFilter)){
                                beautyFilter.applyComposite(faceData, faceW, faceH);
                                beautyFilter.onOutputSizeChanged(faceW, faceH);
                            }
                            /* 渲染 BeautyFilter */
                            RenderTarget2 beauty = null;
                            if(GlUtils.isTextureValid(face)){
                                beauty = FramebufferPool.getInstance(context).obtain(faceW, faceH);
                                glDrawer.renderToFramebuffer(beautyFilter, face.texId, beauty.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            }
                            GLES20.glBindFramebuffer(36160, 0);
                            /* 根据人脸区域裁剪纹理，重载 GlTextureInfo */
                            result = BitmapCropper.crop(input, faceW, faceH, faceX, faceY);
                            face.loadBitmap(result, true);
                            StickerLayerView sticker = stickerFilter;
                            if(GlUtils.isInitialized(sticker)){
                                sticker.pendingItem = face;
                                sticker.update(faceData);
                                sticker.onOutputSizeChanged(faceW, faceH);
                            }
                            /* 渲染 StickerLayerView */
                            RenderTarget2 sticker2 = null;
                            // The sticker pass runs only when the beauty pass produced a
                            // framebuffer, and the merge below only when the sticker pass did.
                            if (GlUtils.isValid(beauty)){
                                sticker2 = FramebufferPool.getInstance(context).obtain(faceW, faceH);
                                glDrawer.renderToFramebuffer(stickerFilter, beauty.textureIds[0], sticker2.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            }
                            GLES20.glBindFramebuffer(36160, 0);
                            /* 在 source 帧缓冲的人脸区域上绘制贴纸结果 */
                            boolean valid = GlUtils.isValid(sticker2);
                            int outFbo = source.framebufferIds[0];
                            if(valid){
                                int left = (int) region.left;
                                int top = (int) region.top;
                                int w = (int) region.width();
                                int h = (int) region.height();
                                GlFilter m = mergeFilter;

                                // mergeFilter is sized to the full frame while the viewport limits
                                // drawing to the face rectangle, so the sticker result lands at
                                // the face's position in source.
                                m.onOutputSizeChanged(width, height);
                                GLES20.glBindFramebuffer(36160, outFbo);
                                GLES20.glViewport(left, top, w, h);
                                int texId = sticker2.textureIds[0];
                                GlRenderer.drawWithBlend(texId, outFbo, m, 0);
                            }
                            /* 释放 GlTextureInfo 资源 */
                            if(GlUtils.isTextureValid(face)){
                                face.release();
                            }
                            if(GlUtils.isValid(beauty)){
                                beauty.release();
                            }
                            if(GlUtils.isValid(sticker2)){
                                sticker2.release();
                            }
                        }
                    }
                }
            }
            Bitmap cache = null;
            /* 绘制完其他人脸区域，处理此人脸，添加缓存等 */
            if(GlUtils.isValid(source) && !r.isEmpty()){
                int cW = (int) r.width();
                int cH = (int) r.height();
                int cX = (int) r.left;
                int cY = (int) r.top;
                cache = BitmapCropper.crop(source, cW, cH, cX, cY);
            }
            // 释除最后render result
            if(GlUtils.isValid(source)){
                source.release();
            }
            GlTextureInfo c = BitmapFilterFactory.create(cache, true);
            int id = faceId;
            // For a non-negative id a valid texture is stored in faceInfo, either in a new
            // FaceRegion or by replacing the texture and rect of the existing one.
            if(id >= 0) {
                if(c.isValid()){
                    HashMap<Integer, FaceRegion> entries = b.entries;
                    if(!entries.containsKey(id)){
                        // 新的人脸区域，添加缓存
                        FaceRegion person = new FaceRegion();
                        person.faceId = id;
                        person.texture = c;
                        person.setRect(r);
                        entries.put(id, person);
                    } else {
                        FaceRegion info = entries.get(id);
                        // 已缓存的人脸区域，更新缓存
                        info.texture = c;
                        info.setRect(r);
                    }
                }
            } else if(GlUtils.isTextureValid(c)){
                // Negative ids are not cached, so their texture is not kept.
                c.release();
            }
            // stickerFilter receives the fresh crop as its pending item for the current-face pass
            // below.
            StickerLayerView sticker2 = stickerFilter;
            if(GlUtils.isInitialized(sticker2)){
                sticker2.pendingItem = c;
            }
        }

        /* 为当前人脸配置美颜与贴纸滤镜 */
        CompositeProperty faceData = this.faceData;
        int w = viewWidth;
        int h = viewHeight;
        boolean initialized = GlUtils.isInitialized(beautyFilter);
        if(initialized){
            beautyFilter.applyComposite(faceData, w, h);
            beautyFilter.onOutputSizeChanged(w, h);
        }
        StickerLayerView sticker2 = stickerFilter;
        if(GlUtils.isInitialized(sticker2)){
            sticker2.update(faceData);
            sticker2.onOutputSizeChanged(w, h);
        }
        int id = faceId;
        // The current face is drawn only for a non-negative id and a non-empty viewRect; otherwise
        // the input goes straight through outputFilter.
        if(id >= 0 && !r.isEmpty()) {
            RenderTarget2 face = null;
            // Cached texture for the current face, filled by the rebuild block when it was
            // missing.
            GlTextureInfo f = b.getRegionInfo(id);
            if(GlUtils.isTextureValid(f)){
                // Two view-size passes: beauty on the cached face texture, then sticker on the
                // beauty result; the intermediate beauty target is released right after.
                RenderTarget2 beauty = FramebufferPool.getInstance(context).obtain(viewWidth, viewHeight);
                GlRenderer glDrawer = this.glDrawer;
                BaseTouchHandler b2 = beautyFilter;

                glDrawer.renderToFramebuffer(b2, f.texId, beauty.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
                face = FramebufferPool.getInstance(context).obtain(viewWidth, viewHeight);
                glDrawer.renderToFramebuffer(stickerFilter, beauty.textureIds[0], face.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
                if(GlUtils.isValid(beauty)){
                    beauty.release();
                }
            }
            // face stays null when no valid texture was cached, which leads to the pass-through
            // branch.
            if(GlUtils.isValid(face)){
                // The target returned by getNode is released, then the current FaceRegion's
                // renderTarget is set to the new face result.
                RenderTarget2 temp = b.getNode(id);
                boolean e2 = GlUtils.isValid(temp);
                if(e2){
                    temp.release();
                }
                if(id >= 0 && (map.containsKey(id) && GlUtils.isValid(face))){
                    map.get(id).renderTarget = face;
                }

                // 绘制输出Framebuffer
                RenderTarget2 outFrameBuffer = FramebufferPool.getInstance(context).obtain(width, height);
                ClothesReleaseReference.clearFramebuffer(outFrameBuffer);
                int fbo = outFrameBuffer.framebufferIds[0];
                GLES20.glBindFramebuffer(36160, fbo);
                GLES20.glViewport(0, 0, width, height);
                GlFilter blend = blendFilter;

                blend.onOutputSizeChanged(width, height);
                blend.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                int currentFaceId = faceId;

                List<FaceRegion> faceList = null;
                if(map != null && map.size() != 0){
                    faceList = new ArrayList(map.values());
                }
                if(faceList != null && faceList.size() != 0){
                    FaceRegion current = null;
                    // Each entry goes to drawFaceRegion, which reads its renderTarget, so every
                    // cached face needs a render target by this point.
                    for(int s = 0; s < faceList.size(); s++){
                        FaceRegion item = faceList.get(s);
                        boolean find = item.faceId == currentFaceId;
                        if(find){
                            current = item;
                        } else {
                            drawFaceRegion(item, fbo);
                        }
                    }
                    /* 绘制当前绘制人脸（需要最后绘制, 最终覆盖在上面） */
                    if (current != null) {
                        drawFaceRegion(current, fbo);
                    }
                }

                /* 以合成结果作为蒙版，与输入纹理混合 */
                int texId = outFrameBuffer.textureIds[0];

                // The result framebuffer is cleared to transparent, and overlayFilter draws the
                // input with the mask texture into it through m.framebuffer.
                RenderTarget2 resultFrameBuffer = FramebufferPool.getInstance(context).obtain(width, height);
                int fbo2 = resultFrameBuffer.framebufferIds[0];
                GLES20.glBindFramebuffer(36160, fbo2);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(16640);
                MaskBlendFilter m = overlayFilter;
                m.onOutputSizeChanged(width, height);
                m.framebuffer = fbo2;
                m.setMaskTexture(texId, true);
                m.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);

                // The mask is only needed for the blend and is released; the previous outputBuffer
                // is released and replaced so this object keeps just the latest result.
                if(GlUtils.isValid(outFrameBuffer)){
                    outFrameBuffer.release();
                }
                if(GlUtils.isValid(outputBuffer)){
                    outputBuffer.release();
                }
                outputBuffer = resultFrameBuffer;
                /* 使用 outputFilter 将结果纹理绘制至 outputFramebuffer */
                Logger2.log(logTag, "onDraw useInputTexture canvasFrameBuffer is valid, use new outFrameBuffer");
                GlFilter outputFilter = this.outputFilter;
                outputFilter.onOutputSizeChanged(width, height);
                // outputFilter copies the masked result into the caller's framebuffer at full
                // size.
                glDrawer.drawFilter(outputFilter, resultFrameBuffer.textureIds[0], outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            } else {
                Logger2.log(logTag, "resultFrameBuffer is invalid, use textureId");
                GlFilter outputFilter = this.outputFilter;
                outputFilter.onOutputSizeChanged(width, height);
                glDrawer.drawFilter(outputFilter, inputTexture, outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
        } else {
            Logger2.log(logTag, "current face info is invalid, use textureId");
            GlFilter outputFilter = this.outputFilter;
            outputFilter.onOutputSizeChanged(width, height);
            glDrawer.drawFilter(outputFilter, inputTexture, outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
        return true;
    }

    /**
     * Draws a face's renderTarget texture into fbo3, limited to its rectangle by the viewport
     * while mergeFilter is sized to the full frame; a rect from (100, 50) to (300, 250) gives the
     * viewport (100, 50, 200, 200).
     */
    public final void drawFaceRegion(FaceRegion info, int fbo3){
        RectF rect = info.rect;
        int left = (int) rect.left;
        int top = (int) rect.top;
        GlFilter m = mergeFilter;
        m.onOutputSizeChanged(width, height);

        GLES20.glBindFramebuffer(36160, fbo3);
        GLES20.glViewport(left, top, (int) rect.width(), (int) rect.height());

        int texId = info.renderTarget.textureIds[0];
        GlRenderer.drawWithBlend(texId, fbo3, m, 771);
        GLES20.glBindFramebuffer(36160, 0);
    }

    @Override
    public final void onOutputSizeChanged(int w, int h) {
        if (width == w && height == h){
            return;
        }
        if (GlUtils.isValid(inputBuffer)) {
            inputBuffer.release();
            inputBuffer = null;
        }
        if (GlUtils.isValid(outputBuffer)) {
            outputBuffer.release();
            outputBuffer = null;
        }
        width = w;
        height = h;
        inputFilter.onOutputSizeChanged(w, h);
        blendFilter.onOutputSizeChanged(w, h);
        overlayFilter.onOutputSizeChanged(w, h);
        outputFilter.onOutputSizeChanged(w, h);
        mergeFilter.onOutputSizeChanged(w, h);
    }

    /**
     * Takes a full-size framebuffer from the pool, clears it and draws texture into it with
     * inputFilter; the caller owns the result and releases it.
     */
    public final RenderTarget2 createFrameBuffer(int texture){
        RenderTarget2 frameBuffer = FramebufferPool.getInstance(context).obtain(width, height);
        int fbo = frameBuffer.framebufferIds[0];
        GLES20.glBindFramebuffer(36160, fbo);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GlFilter filter = inputFilter;
        filter.onOutputSizeChanged(width, height);
        filter.setFramebuffer(fbo);
        filter.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return frameBuffer;
    }

    @Override
    public final void release() {
        faceData = null;
        if (GlUtils.isValid(inputBuffer)) {
            inputBuffer.release();
            inputBuffer = null;
        }
        if (GlUtils.isValid(outputBuffer)) {
            outputBuffer.release();
            outputBuffer = null;
        }
        BaseTouchHandler b = beautyFilter;
        if (GlUtils.isInitialized(b)) {
            GlUtils.destroy(b);
            b = null;
        }
        beautyFilter = b;
        StickerLayerView s = stickerFilter;
        if (GlUtils.isInitialized(s)) {
            GlUtils.destroy(s);
            s = null;
        }
        stickerFilter = s;
        GlFilter i = inputFilter;
        if (GlUtils.isInitialized(i)) {
            GlUtils.destroy(i);
            i = null;
        }
        inputFilter = i;
        GlFilter b2 = blendFilter;
        if (GlUtils.isInitialized(b2)) {
            GlUtils.destroy(b2);
            b2 = null;
        }
        blendFilter = b2;
        MaskBlendFilter o = overlayFilter;
        if (GlUtils.isInitialized(o)) {
            GlUtils.destroy(o);
            o = null;
        }
        overlayFilter = o;
        GlFilter o2 = outputFilter;
        if (GlUtils.isInitialized(o2)) {
            GlUtils.destroy(o2);
            o2 = null;
        }
        outputFilter = o2;
        GlFilter m = mergeFilter;
        if (GlUtils.isInitialized(m)) {
            GlUtils.destroy(m);
            m = null;
        }
        mergeFilter = m;
        NodeInfoCache b3 = faceInfo;
        HashMap<Integer, FaceRegion> map = b3.entries;
        map.forEach(new PointReleaser());
        // 置空所有人脸信息
        map.clear();
        // 置空所有人脸形状
        faceMeshes.entries.clear();
    }
}
