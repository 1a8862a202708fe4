/*
 * Keeps a set of face-editing filter groups in step with one CompositeProperty, then lists the
 * active ones as this FilterGroup's own children. applyComposite walks the groups in a fixed
 * order: foundation contour in beautyGroup, the sticker mesh in multiPassFilter, the eye stages
 * through updateFaceEffects, lipstick, then the freckle, mole and dimple effects held in
 * eyeshadowFilter, eyelinerFilter and browFilter. Each stage keeps the last property and face info
 * it used as cache keys. It rebuilds its mesh only when the landmarks differ, reloads a texture
 * only when its path differs, and drops its cached framebuffer when either happened. Each child
 * list is cleared and rebuilt on every call, with a reusable InputSizeFilter filling most lists
 * that would otherwise stay empty, and each top-level sub-group is resized to the target size
 * after its list is built.
 */
package app.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;

import app.adjust.AdjustProperty;
import app.adjust.AdjustValue;
import base.FilterGroup;
import base.GlFilter;
import app.beauty.filter.BeautyFilterGroup;
import app.beauty.filter.SingleFaceFoundationFilter;
import app.edit.CompositeProperty;
import app.edit.ColorProperty;
import app.edit.FaceDetectProperty;
import app.edit.TextProperty;
import app.edit.TextProperty3;
import app.fentarel.EditorCacheDirs;
import app.fentarel.BloomFilter;
import factory.BlurFilter;
import app.fentarel.DualPassRenderer;
import app.fentarel.FentaRelRenderer;
import app.fentarel.GpuEyeballMaskCreator;
import app.fentarel.PupilMaskRenderer;
import app.fentarel.FaceFilterRenderer;
import app.fentarel.LensFlareFilter;
import app.fentarel.ShadowFilter;
import app.fentarel.SinglePassRenderer;
import app.shape.MeshType;
import factory.InputSizeFilter;
import app.filter.EyeDetailsProperty;
import app.filter.EyeProperty;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.MultiplyBlendFilter;
import app.filter.gpu.NativeShaderFilter;
import app.filter.gpu.PremultipliedOverBlendFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;
import gpu.RenderTarget2;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import app.image.ImageUtils;
import app.lipstick.LipstickFilterGroup;
import logging.Logger2;
import app.elrobex.BrowFilter;
import app.elrobex.ImageBrightnessProcessor;
import app.elrobex.EyeBlendFilter;
import app.elrobex.EyeEffectFilter;
import app.elrobex.EyelinerFilter;
import app.elrobex.EyeshadowFilter;
import app.makeup.MoleFilter;
import app.mesh.MeshFactory;
import app.mesh.MeshFactoryRegistry;
import app.mesh.MeshRequest;
import face.gl.FaceAdjustPassFilter;
import app.render.filter.StickerFilter;
import app.render.filter.MultiPassFilter;
import app.brush2.NodeInfoCache;
import app.imagefilter.BitmapFilterFactory;
import app.util.Pair2;

import com.google.android.play.core.integrity.a0_2;
import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * A FilterGroup whose children are the seven public sub-groups below; applyComposite decides on
 * each call which of them are children, and the order of its addFilter calls sets the order of
 * this group's list.
 */
public final class BaseTouchHandler extends FilterGroup {

    /**
     * Sub-groups are assigned from outside this class and the fields start null. Every method that
     * uses a field checks it with GlUtils.isFilterValid first, so an unassigned group is neither
     * updated nor added to the list.
     */
    public BeautyFilterGroup beautyGroup;
    public FaceFilterRenderer faceRenderer;
    public LipstickFilterGroup lipstickGroup;
    public MultiPassFilter multiPassFilter;
    public EyeshadowFilter eyeshadowFilter;
    public EyelinerFilter eyelinerFilter;
    public BrowFilter browFilter;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isFilterValid(beautyGroup)) {
            GlUtils.destroyFilter(beautyGroup);
            beautyGroup = null;
        }
        if (GlUtils.isFilterValid(multiPassFilter)) {
            GlUtils.destroyFilter(multiPassFilter);
            multiPassFilter = null;
        }
        if (GlUtils.isFilterValid(faceRenderer)) {
            GlUtils.destroyFilter(faceRenderer);
            faceRenderer = null;
        }
        if (GlUtils.isFilterValid(lipstickGroup)) {
            GlUtils.destroyFilter(lipstickGroup);
            lipstickGroup = null;
        }
        if (GlUtils.isFilterValid(eyeshadowFilter)) {
            GlUtils.destroyFilter(eyeshadowFilter);
            eyeshadowFilter = null;
        }
        if (GlUtils.isFilterValid(eyelinerFilter)) {
            GlUtils.destroyFilter(eyelinerFilter);
            eyelinerFilter = null;
        }
        if (GlUtils.isFilterValid(browFilter)) {
            GlUtils.destroyFilter(browFilter);
            browFilter = null;
        }
    }

    /**
     * Brings the seven eye stages held by faceRenderer up to date with property and faceInfo, then
     * rebuilds faceRenderer's list from the enabled effects and resizes it to targetWidth by
     * targetHeight. Each stage is created on first use and stored back in faceRenderer whether or
     * not its effect is on, so later calls reuse it. A stage whose effect is on but whose details
     * or faceInfo is null keeps its old mesh and textures, yet its child list is still rebuilt.
     * Nothing happens when faceRenderer is not valid.
     */
    public final void updateFaceEffects(EyeProperty property, FaceDetectProperty faceInfo, int targetWidth, int targetHeight) {
        if (GlUtils.isFilterValid(faceRenderer)) {
            FaceFilterRenderer renderer = faceRenderer;
            Context context = renderer.context;

            // Eyebrow stage. A new BloomFilter gets fresh textures, empty path and color keys, and
            // new settings and face objects before init, so the cache fields read below are
            // non-null from the first call onward.
            BloomFilter bloomFilter = renderer.blurStage;
            if (!GlUtils.isFilterValid(bloomFilter)) {
                bloomFilter = new BloomFilter(context);
                bloomFilter.maskTexture = new GlTextureInfo();
                bloomFilter.sourceTexture = new GlTextureInfo();
                bloomFilter.vertexShader = "";
                bloomFilter.fragmentShader = "";
                bloomFilter.settings = new EyeDetailsProperty();
                bloomFilter.colorPass = new FaceDetectProperty();
                bloomFilter.init();
            }
            renderer.blurStage = bloomFilter;
            if (property.hasEyebrowEffect()) {
                BloomFilter bloom = renderer.blurStage;
                EyeDetailsProperty details = property.mEyebrowProperty;
                GlTextureInfo colorTexture = bloom.maskTexture;
                GlTextureInfo resourceTexture = bloom.sourceTexture;
                if (details != null && faceInfo != null) {
                    // The stage renders at the face crop size, truncated toward zero: a crop 300.7
                    // wide and 200.2 high gives 300 by 200.
                    bloom.outputWidth = (int) faceInfo.cropRect.width();
                    bloom.outputHeight = (int) faceInfo.cropRect.height();
                    boolean changed;
                    // Labeled block: breaking out keeps the existing meshes and leaves changed
                    // false. Because && binds tighter than ||, the meshes are kept when both
                    // buffers exist and the last face info is either the same object, or has the
                    // same faceId, an equal crop rect and equal pointsG and pointsH arrays. Any
                    // other case falls through to a rebuild.
                    meshCheck: {
                        if (bloom.vertexCoords != null && bloom.flipVertexCoords != null) {
                            FaceDetectProperty lastFaceInfo = bloom.colorPass;
                            if (lastFaceInfo == faceInfo || lastFaceInfo.faceId == faceInfo.faceId
                                    && lastFaceInfo.cropRect.equals(faceInfo.cropRect)
                                    && Arrays.equals(lastFaceInfo.pointsG, faceInfo.pointsG)
                                    && Arrays.equals(lastFaceInfo.pointsH, faceInfo.pointsH)) {
                                changed = false;
                                break meshCheck;
                            }
                        }
                        PointF[] leftPoints = faceInfo.pointsG;
                        // Builds the left mesh from pointsG alone, passed as both point arguments,
                        // at the stage's output size; the right mesh below uses pointsH with the
                        // side flag false. Each MeshDeformationStruct array becomes two buffers,
                        // one from toVertexBuffer and one from toBuffer, stored as vertexCoords
                        // and flipVertexCoords for the left side and texCoords and flipTexCoords
                        // for the right.
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(bloom.outputWidth,
                                bloom.outputHeight, 2, leftPoints, leftPoints, true);
                        bloom.vertexCoords = MeshFactory.toVertexBuffer(leftStructs);
                        bloom.flipVertexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.pointsH;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(bloom.outputWidth,
                                bloom.outputHeight, 2, rightPoints, rightPoints, false);
                        bloom.texCoords = MeshFactory.toVertexBuffer(rightStructs);
                        bloom.flipTexCoords = MeshFactory.toBuffer(rightStructs);
                        changed = true;
                    }
                    // The item texture is reloaded when its path differs from the one held in
                    // vertexShader, which this stage uses as its path key, or when the texture is
                    // no longer valid. A reload marks changed so the cached result is drawn again.
                    if (!TextUtils.equals(bloom.vertexShader, details.mItemResource) || !GlUtils.isTextureValid(resourceTexture)) {
                        String resourcePath = bloom.vertexShader = details.mItemResource;
                        resourceTexture.loadBitmap(BitmapLoader.load(1, 512, bloom.context, resourcePath, true), false);
                        changed = true;
                    }
                    // The blend color becomes a one-color ARGB_4444 bitmap uploaded as
                    // colorTexture, and fragmentShader holds the last color string as its key.
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. A color change alone leaves changed as it was, so bloomResult is not
                    // dropped for it.
                    if (!TextUtils.equals(bloom.fragmentShader, details.mBlendColor) || !GlUtils.isTextureValid(colorTexture)) {
                        String color = bloom.fragmentShader = details.mBlendColor;
                        Bitmap.Config config = Bitmap.Config.ARGB_4444;
                        colorTexture.loadBitmap(ImageUtils.createSolidBitmap(Color.parseColor(color), config), false);
                    }
                    // bloomResult holds the stage's last rendered output; releasing it after a
                    // mesh or item change forces it to be rendered again from the new inputs.
                    if (changed && GlUtils.isFrameBufferValid(bloom.bloomResult)) {
                        bloom.bloomResult.release();
                        bloom.bloomResult = null;
                    }
                    // These become the keys the next call compares against. faceInfo is kept by
                    // reference, so passing the same object next time matches at once in the mesh
                    // check above.
                    bloom.settings = details;
                    bloom.colorPass = faceInfo;
                }
                // Rebuilds the eyebrow stage's own child list from scratch: both lists are
                // cleared, then the premultiplied over-blend pass is added. That pass is created
                // only when the stored one is not valid; at creation its premultiplied field is
                // set and the matching uniform is given 1.
                BloomFilter bloomGroup = renderer.blurStage;
                Context bloomContext = bloomGroup.context;
                ArrayList filters = bloomGroup.filters;
                ArrayList mergedFilters = bloomGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                if (!GlUtils.isFilterValid(bloomGroup.outputPass)) {
                    (bloomGroup.outputPass = new PremultipliedOverBlendFilter(bloomContext)).init();
                    PremultipliedOverBlendFilter blendFilter = bloomGroup.outputPass;
                    blendFilter.premultiplied = true;
                    blendFilter.setInteger(blendFilter.premultipliedLocation, 1);
                }
                bloomGroup.addFilter(bloomGroup.outputPass);
                if (filters.isEmpty()) {
                    (bloomGroup.extraFilter = InputSizeFilter.getOrCreate(bloomContext, bloomGroup.extraFilter))
                            .onOutputSizeChanged(bloomGroup.outputWidth, bloomGroup.outputHeight);
                    bloomGroup.addFilter(bloomGroup.extraFilter);
                }
            }

            // Eyelid stage. frameIndex starts at -1 and is compared with the blend type below, so
            // the first update with any other blend type creates the blend filter.
            DualPassRenderer dualPassRenderer = renderer.outlineStage;
            if (!GlUtils.isFilterValid(dualPassRenderer)) {
                dualPassRenderer = new DualPassRenderer(context);
                dualPassRenderer.inputSource = new GlTextureInfo();
                dualPassRenderer.frameIndex = -1;
                dualPassRenderer.label = "";
                dualPassRenderer.settings = new EyeDetailsProperty();
                dualPassRenderer.config = new FaceDetectProperty();
                dualPassRenderer.init();
            }
            renderer.outlineStage = dualPassRenderer;
            if (property.hasEyelidEffect()) {
                DualPassRenderer dualPass = renderer.outlineStage;
                EyeDetailsProperty details = property.mEyelidProperty;
                GlTextureInfo resourceTexture = dualPass.inputSource;
                if (details != null && faceInfo != null) {
                    dualPass.outputWidth = (int) faceInfo.cropRect.width();
                    dualPass.outputHeight = (int) faceInfo.cropRect.height();
                    boolean changed;
                    // Here the meshes are kept when both buffers exist and the last face info
                    // equalsContour the new one; otherwise both sides are rebuilt. Unlike the
                    // eyebrow stage, each side pairs two landmark sets: pointsG with pointsB on
                    // the left, pointsH with pointsC on the right.
                    if (dualPass.vertexCoords != null && dualPass.flippedVertexCoords != null
                            && dualPass.config.equalsContour(faceInfo)) {
                        changed = false;
                    } else {
                        PointF[] leftPoints = faceInfo.pointsB;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(dualPass.outputWidth,
                                dualPass.outputHeight, 8, faceInfo.pointsG, leftPoints, true);
                        dualPass.vertexCoords = MeshFactory.toVertexBuffer(leftStructs);
                        dualPass.flippedVertexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.pointsC;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(dualPass.outputWidth,
                                dualPass.outputHeight, 8, faceInfo.pointsH, rightPoints, false);
                        dualPass.textureCoords = MeshFactory.toVertexBuffer(rightStructs);
                        dualPass.flippedTextureCoords = MeshFactory.toBuffer(rightStructs);
                        changed = true;
                    }
                    // Only a path change triggers a load, with label holding the last path. An
                    // unloadable bitmap releases the old texture instead, which makes the validity
                    // check below fail and leaves the blend filter out of the list.
                    if (!TextUtils.equals(dualPass.label, details.mItemResource)) {
                        String resourcePath = dualPass.label = details.mItemResource;
                        Bitmap bitmap = BitmapLoader.load(1, 512, dualPass.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap, false);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    // cachedResult is this stage's stored output, freed after any mesh or texture
                    // change.
                    if (changed && GlUtils.isFrameBufferValid(dualPass.cachedResult)) {
                        dualPass.cachedResult.release();
                        dualPass.cachedResult = null;
                    }
                    dualPass.settings = details;
                    dualPass.config = faceInfo;
                }
                DualPassRenderer dualPassGroup = renderer.outlineStage;
                Context dualPassContext = dualPassGroup.context;
                ArrayList filters = dualPassGroup.filters;
                ArrayList mergedFilters = dualPassGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // The blend filter is added only while the item texture is valid. It is rebuilt
                // when the settings' blend type differs from frameIndex: for example, frameIndex
                // -1 and mBlendType 3 destroy the old filter, set frameIndex to 3, create one
                // through EditorCacheDirs.INSTANCE.createBlendFilter(3, context), init it and size
                // it to the stage output; a later call with mBlendType 3 reuses it unchanged.
                if (GlUtils.isTextureValid(dualPassGroup.inputSource)) {
                    int blendType = dualPassGroup.settings.mBlendType;
                    if (dualPassGroup.frameIndex != blendType) {
                        GlUtils.destroyFilter(dualPassGroup.maskFilter);
                        dualPassGroup.maskFilter = null;
                        dualPassGroup.frameIndex = blendType;
                        (dualPassGroup.maskFilter = EditorCacheDirs.INSTANCE.createBlendFilter(blendType, dualPassContext)).init();
                        dualPassGroup.maskFilter.onOutputSizeChanged(dualPassGroup.outputWidth, dualPassGroup.outputHeight);
                    }
                    dualPassGroup.addFilter(dualPassGroup.maskFilter);
                    Logger2.d("GPUImageEyelidFilter", "initFilters addFilter: ResourceBlendFilter");
                }
                // When no blend filter was added the list is empty, and the stage's
                // InputSizeFilter from getOrCreate fills it, stored back in finalFilter for reuse.
                if (filters.isEmpty()) {
                    dualPassGroup.addFilter(dualPassGroup.finalFilter = InputSizeFilter.getOrCreate(dualPassContext,
                            dualPassGroup.finalFilter));
                }
            }

            // Eyelash stage. It holds two textures, each with its own path key (vertexShader and
            // fragmentShader) and its own buffer and cached width, both widths starting at -1,
            // plus a GlRenderer drawer made from the context.
            LensFlareFilter lensFlareFilter = renderer.colorStage;
            if (!GlUtils.isFilterValid(lensFlareFilter)) {
                lensFlareFilter = new LensFlareFilter(context);
                lensFlareFilter.sourceTexture = new GlTextureInfo();
                lensFlareFilter.maskTexture = new GlTextureInfo();
                lensFlareFilter.cachedWidthA = -1;
                lensFlareFilter.cachedWidthB = -1;
                lensFlareFilter.vertexShader = "";
                lensFlareFilter.fragmentShader = "";
                lensFlareFilter.settings = new EyeDetailsProperty();
                lensFlareFilter.colorPass = new FaceDetectProperty();
                lensFlareFilter.drawer = GlRenderer.create(context);
                lensFlareFilter.init();
            }
            renderer.colorStage = lensFlareFilter;
            if (property.hasEyelashEffect()) {
                LensFlareFilter lensFlare = renderer.colorStage;
                EyeDetailsProperty details = property.mEyelashProperty;
                GlTextureInfo secondResourceTexture = lensFlare.maskTexture;
                Context lensFlareContext = lensFlare.context;
                GlTextureInfo resourceTexture = lensFlare.sourceTexture;
                if (details != null && faceInfo != null) {
                    lensFlare.outputWidth = (int) faceInfo.cropRect.width();
                    lensFlare.outputHeight = (int) faceInfo.cropRect.height();
                    // Meshes are rebuilt when either buffer is missing or the contour differs,
                    // with releaseBuffers called before the new buffers are assigned. This stage
                    // tracks no changed flag and has no cached result to drop.
                    if (lensFlare.vertexCoords == null || lensFlare.flipVertexCoords == null
                            || !lensFlare.colorPass.equalsContour(faceInfo)) {
                        lensFlare.releaseBuffers();
                        PointF[] leftPoints = faceInfo.pointsB;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(lensFlare.outputWidth,
                                lensFlare.outputHeight, 3, faceInfo.pointsG, leftPoints, true);
                        lensFlare.vertexCoords = MeshFactory.toVertexBuffer(leftStructs);
                        lensFlare.flipVertexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.pointsC;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(lensFlare.outputWidth,
                                lensFlare.outputHeight, 3, faceInfo.pointsH, rightPoints, false);
                        lensFlare.texCoords = MeshFactory.toVertexBuffer(rightStructs);
                        lensFlare.flipTexCoords = MeshFactory.toBuffer(rightStructs);
                    }
                    // A new item path is stored in vertexShader and loaded; if the bitmap is
                    // invalid the texture keeps what it held, since it is neither loaded nor
                    // released here.
                    if (!TextUtils.equals(lensFlare.vertexShader, details.mItemResource)) {
                        Bitmap bitmap = BitmapLoader.load(1, 512, lensFlareContext,
                                lensFlare.vertexShader = details.mItemResource, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap, true);
                        }
                    }
                    // An empty item path releases the item texture and destroys bufferA, and
                    // cachedWidthA goes back to -1, the same value set at creation.
                    if (TextUtils.isEmpty(details.mItemResource)) {
                        GlUtils.releaseTexture(resourceTexture);
                        GlUtils.destroyFilter(lensFlare.bufferA);
                        lensFlare.bufferA = null;
                        lensFlare.cachedWidthA = -1;
                    }
                    // The effect resource follows the same steps as the item resource, with
                    // fragmentShader as its key and maskTexture as its texture.
                    if (!TextUtils.equals(lensFlare.fragmentShader, details.mEffectResource)) {
                        Bitmap bitmap = BitmapLoader.load(1, 512, lensFlareContext,
                                lensFlare.fragmentShader = details.mEffectResource, true);
                        if (ImageUtils.isValid(bitmap)) {
                            secondResourceTexture.loadBitmap(bitmap, true);
                        }
                    }
                    // An empty effect path tears down the second texture and bufferB in the same
                    // way, resetting cachedWidthB to -1.
                    if (TextUtils.isEmpty(details.mEffectResource)) {
                        GlUtils.releaseTexture(secondResourceTexture);
                        GlUtils.destroyFilter(lensFlare.bufferB);
                        lensFlare.bufferB = null;
                        lensFlare.cachedWidthB = -1;
                    }
                    lensFlare.settings = details;
                    lensFlare.colorPass = faceInfo;
                }
                // The eyelash stage's list is cleared and then given only its InputSizeFilter
                // pass, reused through getOrCreate and kept in pass.
                LensFlareFilter lensFlareGroup = renderer.colorStage;
                ArrayList filters = lensFlareGroup.filters;
                ArrayList mergedFilters = lensFlareGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                if (filters.isEmpty()) {
                    lensFlareGroup.addFilter(lensFlareGroup.pass = InputSizeFilter.getOrCreate(
                            lensFlareGroup.context, lensFlareGroup.pass));
                }
            }

            // Eyeliner stage, built like the eyelid stage: the same -1 blend key, the same contour
            // check and the same item reload rules, with its own integer argument to the mesh
            // call.
            SinglePassRenderer singlePassRenderer = renderer.glowStage;
            if (!GlUtils.isFilterValid(singlePassRenderer)) {
                singlePassRenderer = new SinglePassRenderer(context);
                singlePassRenderer.inputSource = new GlTextureInfo();
                singlePassRenderer.label = "";
                singlePassRenderer.frameIndex = -1;
                singlePassRenderer.settings = new EyeDetailsProperty();
                singlePassRenderer.config = new FaceDetectProperty();
                singlePassRenderer.init();
            }
            renderer.glowStage = singlePassRenderer;
            if (property.hasEyelinerEffect()) {
                SinglePassRenderer singlePass = renderer.glowStage;
                EyeDetailsProperty details = property.mEyelinerProperty;
                GlTextureInfo resourceTexture = singlePass.inputSource;
                if (details != null && faceInfo != null) {
                    singlePass.outputWidth = (int) faceInfo.cropRect.width();
                    singlePass.outputHeight = (int) faceInfo.cropRect.height();
                    boolean changed;
                    if (singlePass.vertexCoords != null && singlePass.flippedVertexCoords != null
                            && singlePass.config.equalsContour(faceInfo)) {
                        changed = false;
                    } else {
                        PointF[] leftPoints = faceInfo.pointsB;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(singlePass.outputWidth,
                                singlePass.outputHeight, 4, faceInfo.pointsG, leftPoints, true);
                        singlePass.vertexCoords = MeshFactory.toVertexBuffer(leftStructs);
                        singlePass.flippedVertexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.pointsC;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(singlePass.outputWidth,
                                singlePass.outputHeight, 4, faceInfo.pointsH, rightPoints, false);
                        singlePass.textureCoords = MeshFactory.toVertexBuffer(rightStructs);
                        singlePass.flippedTextureCoords = MeshFactory.toBuffer(rightStructs);
                        changed = true;
                    }
                    if (!TextUtils.equals(singlePass.label, details.mItemResource)) {
                        String resourcePath = singlePass.label = details.mItemResource;
                        Bitmap bitmap = BitmapLoader.load(1, 512, singlePass.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap, false);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    if (changed && GlUtils.isFrameBufferValid(singlePass.cachedResult)) {
                        singlePass.cachedResult.release();
                        singlePass.cachedResult = null;
                    }
                    singlePass.settings = details;
                    singlePass.config = faceInfo;
                }
                SinglePassRenderer singlePassGroup = renderer.glowStage;
                Context singlePassContext = singlePassGroup.context;
                ArrayList filters = singlePassGroup.filters;
                ArrayList mergedFilters = singlePassGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // As in the eyelid stage, the blend filter joins the list only while the item
                // texture is valid and is recreated when mBlendType differs from frameIndex; here
                // it is also resized to the stage output on every call, even when reused.
                if (GlUtils.isTextureValid(singlePassGroup.inputSource)) {
                    int blendType = singlePassGroup.settings.mBlendType;
                    if (singlePassGroup.frameIndex != blendType) {
                        GlUtils.destroyFilter(singlePassGroup.maskFilter);
                        singlePassGroup.maskFilter = null;
                        singlePassGroup.frameIndex = blendType;
                        (singlePassGroup.maskFilter = EditorCacheDirs.INSTANCE.createBlendFilter(blendType, singlePassContext)).init();
                        singlePassGroup.maskFilter.onOutputSizeChanged(singlePassGroup.outputWidth, singlePassGroup.outputHeight);
                    }
                    singlePassGroup.maskFilter.onOutputSizeChanged(singlePassGroup.outputWidth, singlePassGroup.outputHeight);
                    singlePassGroup.addFilter(singlePassGroup.maskFilter);
                    Logger2.d("GPUImageEyelinerFilter", "initFilters addFilter: ResourceBlendFilter");
                }
                if (filters.isEmpty()) {
                    singlePassGroup.addFilter(singlePassGroup.finalFilter = InputSizeFilter.getOrCreate(
                            singlePassContext, singlePassGroup.finalFilter));
                }
            }

            // Shadow stage (ShadowFilter in sharpenStage), built like the eyebrow stage with an
            // item texture, a solid color texture and a premultiplied over-blend pass, but with
            // meshes from the paired landmark sets and the contour check used by the eyelid stage.
            ShadowFilter shadowFilter = renderer.sharpenStage;
            if (!GlUtils.isFilterValid(shadowFilter)) {
                shadowFilter = new ShadowFilter(context);
                shadowFilter.maskTexture = new GlTextureInfo();
                shadowFilter.sourceTexture = new GlTextureInfo();
                shadowFilter.vertexShader = "";
                shadowFilter.fragmentShader = "";
                shadowFilter.settings = new EyeDetailsProperty();
                shadowFilter.colorPass = new FaceDetectProperty();
                shadowFilter.init();
            }
            renderer.sharpenStage = shadowFilter;
            if (property.hasEyeShadowEffect()) {
                ShadowFilter shadow = renderer.sharpenStage;
                EyeDetailsProperty details = property.mEyeShadowProperty;
                GlTextureInfo colorTexture = shadow.maskTexture;
                GlTextureInfo resourceTexture = shadow.sourceTexture;
                if (details != null && faceInfo != null) {
                    shadow.outputWidth = (int) faceInfo.cropRect.width();
                    shadow.outputHeight = (int) faceInfo.cropRect.height();
                    boolean changed;
                    if (shadow.vertexCoords != null && shadow.flipVertexCoords != null
                            && shadow.colorPass.equalsContour(faceInfo)) {
                        changed = false;
                    } else {
                        PointF[] leftPoints = faceInfo.pointsB;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(shadow.outputWidth,
                                shadow.outputHeight, 5, faceInfo.pointsG, leftPoints, true);
                        shadow.vertexCoords = MeshFactory.toVertexBuffer(leftStructs);
                        shadow.flipVertexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.pointsC;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(shadow.outputWidth,
                                shadow.outputHeight, 5, faceInfo.pointsH, rightPoints, false);
                        shadow.texCoords = MeshFactory.toVertexBuffer(rightStructs);
                        shadow.flipTexCoords = MeshFactory.toBuffer(rightStructs);
                        changed = true;
                    }
                    // As in the eyebrow stage, an item reload happens on a path change or an
                    // invalid texture and marks changed, while a color change only rebuilds the
                    // color texture.
                    if (!TextUtils.equals(shadow.vertexShader, details.mItemResource) || !GlUtils.isTextureValid(resourceTexture)) {
                        String resourcePath = shadow.vertexShader = details.mItemResource;
                        resourceTexture.loadBitmap(BitmapLoader.load(1, 512, shadow.context, resourcePath, true), false);
                        changed = true;
                    }
                    if (!TextUtils.equals(shadow.fragmentShader, details.mBlendColor) || !GlUtils.isTextureValid(colorTexture)) {
                        String color = shadow.fragmentShader = details.mBlendColor;
                        Bitmap.Config config = Bitmap.Config.ARGB_4444;
                        colorTexture.loadBitmap(ImageUtils.createSolidBitmap(Color.parseColor(color), config), false);
                    }
                    // maskResult is this stage's cached output and is dropped after a mesh or item
                    // change.
                    if (changed && GlUtils.isFrameBufferValid(shadow.maskResult)) {
                        shadow.maskResult.release();
                        shadow.maskResult = null;
                    }
                    shadow.settings = details;
                    shadow.colorPass = faceInfo;
                }
                ShadowFilter shadowGroup = renderer.sharpenStage;
                Context shadowContext = shadowGroup.context;
                ArrayList filters = shadowGroup.filters;
                ArrayList mergedFilters = shadowGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                if (!GlUtils.isFilterValid(shadowGroup.outputPass)) {
                    (shadowGroup.outputPass = new PremultipliedOverBlendFilter(shadowContext)).init();
                    PremultipliedOverBlendFilter blendFilter = shadowGroup.outputPass;
                    blendFilter.premultiplied = true;
                    blendFilter.setInteger(blendFilter.premultipliedLocation, 1);
                }
                shadowGroup.addFilter(shadowGroup.outputPass);
                if (filters.isEmpty()) {
                    shadowGroup.addFilter(shadowGroup.extraFilter = InputSizeFilter.getOrCreate(shadowContext,
                            shadowGroup.extraFilter));
                }
            }

            // Eye-top stage (PupilMaskRenderer in pupilRenderer). currentMode starts at -1,
            // cacheKey holds the last item path, and the stage owns a GpuEyeballMaskCreator made
            // from the same context.
            PupilMaskRenderer blurFilter = renderer.pupilRenderer;
            if (!GlUtils.isFilterValid(blurFilter)) {
                blurFilter = new PupilMaskRenderer(context);
                blurFilter.sourceTexture = new GlTextureInfo();
                blurFilter.currentMode = -1;
                blurFilter.cacheKey = "";
                blurFilter.effectParams = new EyeDetailsProperty();
                blurFilter.meshSource = new FaceDetectProperty();
                blurFilter.fentaRelCreator = new GpuEyeballMaskCreator(context);
                blurFilter.init();
            }
            renderer.pupilRenderer = blurFilter;
            if (property.hasEyeTop()) {
                PupilMaskRenderer blur = renderer.pupilRenderer;
                EyeDetailsProperty details = property.mEyeTopProperty;
                GlTextureInfo resourceTexture = blur.sourceTexture;
                if (details != null && faceInfo != null) {
                    blur.outputWidth = (int) faceInfo.cropRect.width();
                    // The truncated crop size is copied into the mask creator's width and height
                    // as well as being passed to buildEyeMasks below.
                    int outputHeight = blur.outputHeight = (int) faceInfo.cropRect.height();
                    GpuEyeballMaskCreator maskCreator = blur.fentaRelCreator;
                    maskCreator.width = blur.outputWidth;
                    maskCreator.height = outputHeight;
                    boolean changed;
                    // Meshes and masks are kept only when both buffers exist and the last face
                    // info matches on both equalsRegion and equalsContour; any difference rebuilds
                    // the masks and both pupil meshes.
                    if (blur.leftVertices != null && blur.leftTexCoords != null
                            && blur.meshSource.equalsRegion(faceInfo) && blur.meshSource.equalsContour(faceInfo)) {
                        changed = false;
                    } else {
                        // 先释放该人脸旧的眼球遮罩
                        GpuEyeballMaskCreator creator = blur.fentaRelCreator;
                        int faceId = faceInfo.faceId;
                        // The creator keeps masks per face in leftCache and rightCache, keyed by
                        // the boxed faceId. Removing this face's entries and releasing any valid
                        // framebuffer frees the old masks before new ones are built; remove
                        // returns null when the face has no entry.
                        RenderTarget2 oldFirstMask = (RenderTarget2) creator.leftCache.remove(Integer.valueOf(faceId));
                        if (GlUtils.isFrameBufferValid(oldFirstMask)) {
                            oldFirstMask.release();
                        }
                        RenderTarget2 oldSecondMask = (RenderTarget2) creator.rightCache.remove(Integer.valueOf(faceId));
                        if (GlUtils.isFrameBufferValid(oldSecondMask)) {
                            oldSecondMask.release();
                        }
                        // buildEyeMasks returns the left and right masks as first and second; on
                        // null the stage keeps its previous leftMask and rightMask.
                        Pair2 masks = blur.fentaRelCreator.buildEyeMasks(faceInfo, blur.outputWidth, blur.outputHeight);
                        if (masks != null) {
                            blur.leftMask = (RenderTarget2) masks.first;
                            blur.rightMask = (RenderTarget2) masks.second;
                        }
                        // Pupil meshes come from pointsD for the left eye and pointsE for the
                        // right, with 0.0F as the float argument and the side flag true and then
                        // false.
                        PointF[] leftPupilPoints = faceInfo.pointsD;
                        MeshDeformationStruct[] leftStructs = JniHandler.createPupilLocationTriangulationMesh(blur.outputWidth,
                                blur.outputHeight, leftPupilPoints, 0.0F, true);
                        blur.leftVertices = MeshFactory.toVertexBuffer(leftStructs);
                        blur.leftTexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPupilPoints = faceInfo.pointsE;
                        MeshDeformationStruct[] rightStructs = JniHandler.createPupilLocationTriangulationMesh(blur.outputWidth,
                                blur.outputHeight, rightPupilPoints, 0.0F, false);
                        blur.rightVertices = MeshFactory.toVertexBuffer(rightStructs);
                        blur.rightTexCoords = MeshFactory.toBuffer(rightStructs);
                        changed = true;
                    }
                    // Same item rules as the eyelid stage: cacheKey holds the last path, and a
                    // change loads the bitmap or releases the texture when the bitmap is invalid,
                    // marking changed either way so warpedResult is dropped.
                    if (!TextUtils.equals(blur.cacheKey, details.mItemResource)) {
                        String resourcePath = blur.cacheKey = details.mItemResource;
                        Bitmap bitmap = BitmapLoader.load(1, 512, blur.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap, false);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    if (changed && GlUtils.isFrameBufferValid(blur.warpedResult)) {
                        blur.warpedResult.release();
                        blur.warpedResult = null;
                    }
                    blur.effectParams = details;
                    blur.meshSource = faceInfo;
                }
                PupilMaskRenderer blurGroup = renderer.pupilRenderer;
                ArrayList filters = blurGroup.filters;
                ArrayList mergedFilters = blurGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // The eye-top list holds one FaceAdjustPassFilter, kept in config and created and
                // inited only when the stored one is not valid.
                if (filters.isEmpty()) {
                    Context blurContext = blurGroup.context;
                    FaceAdjustPassFilter pupilFilter = blurGroup.config;
                    if (!GlUtils.isFilterValid(pupilFilter)) {
                        pupilFilter = new FaceAdjustPassFilter(blurContext);
                        pupilFilter.init();
                    }
                    blurGroup.config = pupilFilter;
                    blurGroup.addFilter(pupilFilter);
                }
            }

            // Eye-bottom stage (FentaRelRenderer in eyeRenderer), set up like the eye-top stage.
            // Its reuse test is equalsRegion alone, and it does not clear the creator's per-face
            // caches before building new masks.
            FentaRelRenderer fentaRelRenderer = renderer.eyeRenderer;
            if (!GlUtils.isFilterValid(fentaRelRenderer)) {
                fentaRelRenderer = new FentaRelRenderer(context);
                fentaRelRenderer.sourceTexture = new GlTextureInfo();
                fentaRelRenderer.currentMode = -1;
                fentaRelRenderer.cacheKey = "";
                fentaRelRenderer.effectParams = new EyeDetailsProperty();
                fentaRelRenderer.meshSource = new FaceDetectProperty();
                fentaRelRenderer.fentaRelCreator = new GpuEyeballMaskCreator(context);
                fentaRelRenderer.init();
            }
            renderer.eyeRenderer = fentaRelRenderer;
            if (property.hasEyeBottom()) {
                FentaRelRenderer fentaRel = renderer.eyeRenderer;
                EyeDetailsProperty details = property.mEyeBottomProperty;
                GlTextureInfo resourceTexture = fentaRel.sourceTexture;
                if (details != null && faceInfo != null) {
                    fentaRel.outputWidth = (int) faceInfo.cropRect.width();
                    int outputHeight = fentaRel.outputHeight = (int) faceInfo.cropRect.height();
                    GpuEyeballMaskCreator maskCreator = fentaRel.fentaRelCreator;
                    maskCreator.width = fentaRel.outputWidth;
                    maskCreator.height = outputHeight;
                    boolean changed;
                    if (fentaRel.leftVertices != null && fentaRel.leftTexCoords != null
                            && fentaRel.meshSource.equalsRegion(faceInfo)) {
                        changed = false;
                    } else {
                        Pair2 masks = fentaRel.fentaRelCreator.buildEyeMasks(faceInfo, fentaRel.outputWidth, fentaRel.outputHeight);
                        if (masks != null) {
                            fentaRel.leftMask = (RenderTarget2) masks.first;
                            fentaRel.rightMask = (RenderTarget2) masks.second;
                        }
                        PointF[] leftPupilPoints = faceInfo.pointsD;
                        MeshDeformationStruct[] leftStructs = JniHandler.createPupilLocationTriangulationMesh(fentaRel.outputWidth,
                                fentaRel.outputHeight, leftPupilPoints, 0.0F, true);
                        fentaRel.leftVertices = MeshFactory.toVertexBuffer(leftStructs);
                        fentaRel.leftTexCoords = MeshFactory.toBuffer(leftStructs);
                        PointF[] rightPupilPoints = faceInfo.pointsE;
                        MeshDeformationStruct[] rightStructs = JniHandler.createPupilLocationTriangulationMesh(fentaRel.outputWidth,
                                fentaRel.outputHeight, rightPupilPoints, 0.0F, false);
                        fentaRel.rightVertices = MeshFactory.toVertexBuffer(rightStructs);
                        fentaRel.rightTexCoords = MeshFactory.toBuffer(rightStructs);
                        changed = true;
                    }
                    if (!TextUtils.equals(fentaRel.cacheKey, details.mItemResource)) {
                        String resourcePath = fentaRel.cacheKey = details.mItemResource;
                        Bitmap bitmap = BitmapLoader.load(1, 512, fentaRel.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap, false);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    // Only warpedLeft is released here as the cached output after a change.
                    if (changed && GlUtils.isFrameBufferValid(fentaRel.warpedLeft)) {
                        fentaRel.warpedLeft.release();
                        fentaRel.warpedLeft = null;
                    }
                    fentaRel.effectParams = details;
                    fentaRel.meshSource = faceInfo;
                }
                FentaRelRenderer fentaRelGroup = renderer.eyeRenderer;
                Context fentaRelContext = fentaRelGroup.context;
                ArrayList filters = fentaRelGroup.filters;
                ArrayList mergedFilters = fentaRelGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // The blend filter is added while the item texture is valid. With the same blend
                // type it is only resized; with a different one it is destroyed and recreated
                // through createBlendFilter for the new type, and currentMode records that type.
                if (GlUtils.isTextureValid(fentaRelGroup.sourceTexture)) {
                    int blendType = fentaRelGroup.effectParams.mBlendType;
                    if (fentaRelGroup.currentMode == blendType) {
                        fentaRelGroup.blendFilter.onOutputSizeChanged(fentaRelGroup.outputWidth, fentaRelGroup.outputHeight);
                    } else {
                        GlUtils.destroyFilter(fentaRelGroup.blendFilter);
                        fentaRelGroup.blendFilter = null;
                        fentaRelGroup.currentMode = blendType;
                        (fentaRelGroup.blendFilter = EditorCacheDirs.INSTANCE.createBlendFilter(blendType, fentaRelContext)).init();
                        fentaRelGroup.blendFilter.onOutputSizeChanged(fentaRelGroup.outputWidth, fentaRelGroup.outputHeight);
                    }
                    fentaRelGroup.addFilter(fentaRelGroup.blendFilter);
                    Logger2.d("GPUImageEyeLightFilter", "initFilters addFilter: ResourceBlendFilter");
                }
                if (filters.isEmpty()) {
                    fentaRelGroup.addFilter(fentaRelGroup.overlayStage = InputSizeFilter.getOrCreate(fentaRelContext,
                            fentaRelGroup.overlayStage));
                }
            }
            // The chain below is chosen from renderer.styleParams, not from the argument.
            renderer.styleParams = property.copy();

            // faceRenderer's list follows a fixed order: eyebrow, eyelid, eyelash, eyeliner,
            // shadow, eye top, eye bottom. A stage is included whenever its flag is set in
            // styleParams, even if its update above was skipped for null details or faceInfo.
            FaceFilterRenderer faceGroup = faceRenderer;
            ArrayList list = faceGroup.filters;
            ArrayList arrayList = faceGroup.mergedFilters;

            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }

            if (faceGroup.styleParams.hasEyebrowEffect()) {
                faceGroup.addFilter(faceGroup.blurStage);
            }
            if (faceGroup.styleParams.hasEyelidEffect()) {
                faceGroup.addFilter(faceGroup.outlineStage);
            }
            if (faceGroup.styleParams.hasEyelashEffect()) {
                faceGroup.addFilter(faceGroup.colorStage);
            }
            if (faceGroup.styleParams.hasEyelinerEffect()) {
                faceGroup.addFilter(faceGroup.glowStage);
            }
            if (faceGroup.styleParams.hasEyeShadowEffect()) {
                faceGroup.addFilter(faceGroup.sharpenStage);
            }
            if (faceGroup.styleParams.hasEyeTop()) {
                faceGroup.addFilter(faceGroup.pupilRenderer);
            }
            if (faceGroup.styleParams.hasEyeBottom()) {
                faceGroup.addFilter(faceGroup.eyeRenderer);
            }

            // With no eye effect enabled the list is empty and the overlayStage InputSizeFilter,
            // reused through getOrCreate, is added instead.
            if (list.size() == 0) {
                faceGroup.addFilter(faceGroup.overlayStage = InputSizeFilter.getOrCreate(faceGroup.context,
                        faceGroup.overlayStage));
            }

            // The size is applied last, after the list has been rebuilt.
            faceRenderer.onOutputSizeChanged(targetWidth, targetHeight);
        }
    }

    /**
     * Brings every sub-group in line with composite and rebuilds this group's list. All effects
     * share composite.faceProperty as their face info. Steps run in order: foundation contour,
     * sticker mesh, eye stages, lipstick, freckle, mole and dimple, then the top-level list; each
     * sub-group is resized to targetWidth by targetHeight after its own list is built. The text
     * property and the adjust values are read before their group's validity check, so they must be
     * non-null even when the group is absent.
     */
    public final void applyComposite(CompositeProperty composite, int targetWidth, int targetHeight) {
        ColorProperty contourProperty = composite.shapeProperty;
        FaceDetectProperty contourFaceInfo = composite.faceProperty;
        boolean beautyValid = GlUtils.isFilterValid(beautyGroup);
        // The Contour mesh type is used for every landmark mesh in this method except the lipstick
        // one, which uses Triangulation.
        MeshType contour = MeshType.Contour;
        if (beautyValid) {
            BeautyFilterGroup beautyFilterGroup = beautyGroup;
            boolean empty;
            // The contour counts as empty when its strength is within 0.0001 of zero, its color is
            // the literal "#00000000", or its label is empty. For example, strength 0.00005 is
            // empty whatever the color; strength 0.4 with color "#FF8040" and label "a" is not.
            if (!(Math.abs(contourProperty.strength) <= 0.0001F) && !"#00000000".equals(contourProperty.color)
                    && !TextUtils.isEmpty(contourProperty.label)) {
                empty = false;
            } else {
                empty = true;
            }
            // enabled is kept on the group and decides below whether foundationFilter joins its
            // list; when the contour is empty the foundation filter is left as it was and not
            // updated.
            beautyFilterGroup.enabled = !empty;
            if (!empty) {
                Context context = beautyFilterGroup.context;
                SingleFaceFoundationFilter contourFilter = beautyFilterGroup.foundationFilter;
                // The foundation filter is created once with empty textures, lastColor set to the
                // transparent literal, fresh property objects and a GlRenderer drawer.
                if (!GlUtils.isFilterValid(contourFilter)) {
                    contourFilter = new SingleFaceFoundationFilter(context);
                    contourFilter.maskTexture = new GlTextureInfo();
                    contourFilter.colorTexture = new GlTextureInfo();
                    contourFilter.lastColor = "#00000000";
                    contourFilter.faceParams = new ColorProperty();
                    contourFilter.landmarkData = new FaceDetectProperty();
                    contourFilter.drawer = GlRenderer.create(context);
                    contourFilter.init();
                }
                beautyFilterGroup.foundationFilter = contourFilter;
                // A cached framebuffer whose size no longer matches the filter's output size
                // invalidates both buffers, which forces the remesh below: a 400 by 300
                // framebuffer against a 420 by 300 output nulls them, the mesh is rebuilt and the
                // framebuffer is released.
                if (GlUtils.isFrameBufferValid(contourFilter.framebuffer)) {
                    RenderTarget2 frameBuffer = contourFilter.framebuffer;
                    if (frameBuffer.width != contourFilter.outputWidth || frameBuffer.height != contourFilter.outputHeight) {
                        contourFilter.vertexCoords = null;
                        contourFilter.textureCoords = null;
                    }
                }
                // A remesh also happens when the landmarks differ by equalsBase. The request uses
                // the truncated crop size, pointsA, the first orientation value as angle and no
                // extra points, and both returned buffers pass through rotateVertexBuffer before
                // being stored.
                if (contourFilter.vertexCoords == null || contourFilter.textureCoords == null
                        || !contourFilter.landmarkData.equalsBase(contourFaceInfo)) {
                    RectF faceRect = contourFaceInfo.cropRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = contourFaceInfo.pointsA;
                    float angle = contourFaceInfo.orientation[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.createMesh(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    contourFilter.vertexCoords = SingleFaceFoundationFilter.rotateVertexBuffer((FloatBuffer) mesh.first);
                    contourFilter.textureCoords = SingleFaceFoundationFilter.rotateVertexBuffer((FloatBuffer) mesh.second);
                    if (GlUtils.isFrameBufferValid(contourFilter.framebuffer)) {
                        contourFilter.framebuffer.release();
                        contourFilter.framebuffer = null;
                    }
                }
                contourFilter.faceParams = contourProperty;
                contourFilter.landmarkData = contourFaceInfo;
                // The foundation filter's list is rebuilt with its PremultipliedOverBlendFilter,
                // kept in sharpenFilter and created only when the stored one is not valid.
                ArrayList mergedFilters = contourFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = contourFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                Context filterContext = contourFilter.context;
                PremultipliedOverBlendFilter blendFilter = contourFilter.sharpenFilter;
                if (!GlUtils.isFilterValid(blendFilter)) {
                    blendFilter = new PremultipliedOverBlendFilter(filterContext);
                    blendFilter.init();
                }
                contourFilter.sharpenFilter = blendFilter;
                contourFilter.addFilter(blendFilter);
            }
            // settings is stored whether or not the contour was empty.
            beautyFilterGroup.settings = contourProperty;
            BeautyFilterGroup beauty = beautyGroup;
            ArrayList list = beauty.filters;
            ArrayList arrayList = beauty.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }
            // beautyGroup's list gets foundationFilter only when the contour was non-empty and the
            // filter is valid; otherwise the reused overlayFilter fills the empty list.
            if (beauty.enabled && GlUtils.isFilterValid(beauty.foundationFilter)) {
                beauty.addFilter(beauty.foundationFilter);
            }
            if (list.size() == 0) {
                beauty.addFilter(beauty.overlayFilter = InputSizeFilter.getOrCreate(beauty.context,
                        beauty.overlayFilter));
            }
            beautyGroup.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // Sticker step. The StickerFilter mesh is rebuilt from pointsA with the same Contour
        // request when a buffer is missing or transform differs by equalsBase; unlike the
        // foundation mesh its buffers are stored without rotation.
        TextProperty textProperty = composite.maskProperty;
        FaceDetectProperty multiPassFaceInfo = composite.faceProperty;
        if (GlUtils.isFilterValid(this.multiPassFilter)) {
            MultiPassFilter multiPass = this.multiPassFilter;
            StickerFilter meshFilter = multiPass.stickerFilter;
            if (meshFilter.vertexBuffer == null || meshFilter.texCoordBuffer == null
                    || !meshFilter.transform.equalsBase(multiPassFaceInfo)) {
                RectF faceRect = multiPassFaceInfo.cropRect;
                int width = (int) faceRect.width();
                int height = (int) faceRect.height();
                Size size = new Size(width, height);
                PointF[] facePoints = multiPassFaceInfo.pointsA;
                float angle = multiPassFaceInfo.orientation[0];
                PointF[] extraPoints = new PointF[0];
                a0_2 mesh = MeshFactoryRegistry.createMesh(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                meshFilter.vertexBuffer = (FloatBuffer) mesh.first;
                meshFilter.texCoordBuffer = (FloatBuffer) mesh.second;
            }
            // config and transform become the keys compared on the next call.
            meshFilter.config = textProperty;
            meshFilter.transform = multiPassFaceInfo;
            StickerFilter faceFilter = multiPass.stickerFilter;
            Context context = faceFilter.context;
            // The mask, blend and color filters are created on first use. The NativeShaderFilter
            // gets the sticker's output size by direct field assignment, while MultiplyBlendFilter
            // and AlphaFilter get it through onOutputSizeChanged on every call.
            if (!GlUtils.isFilterValid(faceFilter.maskFilter)) {
                (faceFilter.maskFilter = new NativeShaderFilter(context)).init();
            }
            GlFilter shaderFilter = faceFilter.maskFilter;
            int outputWidth = faceFilter.outputWidth;
            int outputHeight = faceFilter.outputHeight;
            shaderFilter.outputWidth = outputWidth;
            shaderFilter.outputHeight = outputHeight;
            if (!GlUtils.isFilterValid(faceFilter.blendFilter)) {
                (faceFilter.blendFilter = new MultiplyBlendFilter(context)).init();
            }
            faceFilter.blendFilter.onOutputSizeChanged(faceFilter.outputWidth, faceFilter.outputHeight);
            if (!GlUtils.isFilterValid(faceFilter.colorFilter)) {
                (faceFilter.colorFilter = new AlphaFilter(context)).init();
            }
            faceFilter.colorFilter.onOutputSizeChanged(faceFilter.outputWidth, faceFilter.outputHeight);
            // effectState on the multi-pass group also holds the mask property.
            multiPass.effectState = textProperty;
            MultiPassFilter multiPassGroup = this.multiPassFilter;
            ArrayList arrayList = multiPassGroup.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            ArrayList list = multiPassGroup.filters;
            if (list != null) {
                list.clear();
            }
            // passFilter is fetched or created through getOrCreate and stored back before the
            // validity check, so the list holds it only when it came back valid.
            if (GlUtils.isFilterValid(multiPassGroup.passFilter = InputSizeFilter.getOrCreate(multiPassGroup.context,
                    multiPassGroup.passFilter))) {
                multiPassGroup.addFilter(multiPassGroup.passFilter);
            }
            this.multiPassFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // 眼睛等部分
        updateFaceEffects(composite.filterChain, composite.faceProperty, targetWidth, targetHeight);

        // Lipstick step. It runs only when the text property is not empty and lipstickGroup is
        // valid; the same condition decides below whether lipstickGroup joins this group's list.
        TextProperty3 textProperty3 = composite.textProperty;
        FaceDetectProperty lipFaceInfo = composite.faceProperty;
        if (!textProperty3.isEmpty() && GlUtils.isFilterValid(this.lipstickGroup)) {
            LipstickFilterGroup lipstick = this.lipstickGroup;
            // bypass is reset on every call and set again only when firstPath is empty.
            lipstick.bypass = false;
            Context context = lipstick.context;
            if (TextUtils.isEmpty(textProperty3.firstPath)) {
                lipstick.bypass = true;
            }
            lipstick.outputWidth = (int) lipFaceInfo.cropRect.width();
            lipstick.outputHeight = (int) lipFaceInfo.cropRect.height();
            // Labeled block: breaking keeps the lip mesh and both cached frames. That needs both
            // buffers, the same face (same object, or same faceId, crop rect, pointsL and
            // pointsK), and the stored faceData matching text, fontStyle, fontFamily and label.
            // Any mismatch rebuilds the mesh and releases inputFrame and maskFrame so both are
            // drawn again below.
            meshCheck: {
                if (lipstick.vertexBuffer != null && lipstick.textureBuffer != null) {
                    FaceDetectProperty lastFaceInfo = lipstick.faceInfo;
                    if (lastFaceInfo == lipFaceInfo || lastFaceInfo.faceId == lipFaceInfo.faceId
                            && lastFaceInfo.cropRect.equals(lipFaceInfo.cropRect)
                            && Arrays.equals(lastFaceInfo.pointsL, lipFaceInfo.pointsL)
                            && Arrays.equals(lastFaceInfo.pointsK, lipFaceInfo.pointsK)) {
                        TextProperty3 lastProperty = lipstick.faceData;
                        if (TextUtils.equals(lastProperty.text, textProperty3.text)
                                && TextUtils.equals(lastProperty.fontStyle, textProperty3.fontStyle)) {
                            if (TextUtils.equals(lastProperty.fontFamily, textProperty3.fontFamily)
                                    && TextUtils.equals(lastProperty.label, textProperty3.label)) {
                                break meshCheck;
                            }
                        }
                    }
                }
                RectF faceRect = lipFaceInfo.cropRect;
                int width = (int) faceRect.width();
                int height = (int) faceRect.height();
                Size size = new Size(width, height);
                PointF[] outerLipPoints = lipFaceInfo.pointsL;
                // innerLipPoints must hold at least 13 points, since entries 0, 4, 8 and 12 are
                // read. The test divides the y gap between 12 and 4 by the larger x span, 0 to 4
                // or 4 to 8: a gap of 3 over spans 40 and 38 gives 0.075, under 0.089, so closed;
                // a gap of 10 gives 0.25, open. Zero spans give infinity or NaN, both fail the
                // test, so the lips count as open.
                PointF[] innerLipPoints = lipFaceInfo.pointsK;
                // 内唇上下间距与半宽之比较小时视为闭嘴
                lipstick.lipsClosed = Math.abs(innerLipPoints[12].y - innerLipPoints[4].y)
                        / Math.max(Math.abs(innerLipPoints[4].x - innerLipPoints[0].x),
                                Math.abs(innerLipPoints[8].x - innerLipPoints[4].x))
                        < 0.089;
                float angle = lipFaceInfo.orientation[0];
                MeshType lipstickType = MeshType.Triangulation;
                // The lipstick mesh is a Triangulation request with the outer lip as main points
                // and the inner lip as extra points.
                a0_2 mesh = MeshFactoryRegistry.createMesh(new MeshRequest<>(lipstickType, size, outerLipPoints, angle, innerLipPoints));
                lipstick.vertexBuffer = (FloatBuffer) mesh.first;
                lipstick.textureBuffer = (FloatBuffer) mesh.second;
                LipstickFilterGroup.releaseFrame(lipstick.inputFrame);
                LipstickFilterGroup.releaseFrame(lipstick.maskFrame);
            }
            // inputFrame is drawn only when it is not a valid framebuffer. The texture path is
            // text, or fontStyle when the lips are closed; an empty path leaves the frame null, so
            // the next call tries again.
            if (!GlUtils.isFrameBufferValid(lipstick.inputFrame)) {
                lipstick.initPremultipliedFilter();
                String texturePath = textProperty3.text;
                if (lipstick.lipsClosed) {
                    texturePath = textProperty3.fontStyle;
                }
                RenderTarget2 result;
                if (TextUtils.isEmpty(texturePath)) {
                    result = null;
                } else {
                    // The load passes 0 when gravity is 0 and 1 otherwise, with the same remaining
                    // arguments as the other resource loads.
                    GlTextureInfo texture = BitmapFilterFactory.create(
                            BitmapLoader.load(textProperty3.gravity == 0 ? 0 : 1, 512, context, texturePath, true), true);
                    int textureId = texture.texId;
                    int frameWidth = lipstick.outputWidth;
                    int frameHeight = lipstick.outputHeight;
                    FloatBuffer cubeBuffer = GlQuadBuffers.VERTEX;
                    FloatBuffer textureBuffer = GlQuadBuffers.TEXTURE;
                    // The texture is first drawn with the premultiplied filter into a pooled
                    // framebuffer sized to the lip output and cleared to transparent black. The
                    // default framebuffer is bound again before renderToFrame draws that result
                    // through the lip mesh into the frame kept as inputFrame. The pooled
                    // framebuffer and the texture are released afterwards.
                    RenderTarget2 tempFrameBuffer = FramebufferPool.getInstance(context).obtain(frameWidth, frameHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBuffer.frameBufferIds[0]);
                    GlFilter copyFilter = lipstick.premultipliedFilter;
                    copyFilter.outputWidth = frameWidth;
                    copyFilter.outputHeight = frameHeight;
                    GLES20.glViewport(0, 0, frameWidth, frameHeight);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    lipstick.premultipliedFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    result = lipstick.renderToFrame(tempFrameBuffer.textureIds[0], lipstick.outputWidth,
                            lipstick.outputHeight, lipstick.vertexBuffer, lipstick.textureBuffer);
                    if (GlUtils.isFrameBufferValid(tempFrameBuffer)) {
                        tempFrameBuffer.release();
                    }
                    texture.release();
                }
                lipstick.inputFrame = result;
            }
            // The second frame needs both fontFamily and label; closed lips use label and open
            // lips use fontFamily. An unloadable bitmap leaves maskFrame null, so it is tried
            // again on the next call.
            if (!GlUtils.isFrameBufferValid(lipstick.maskFrame) && !TextUtils.isEmpty(textProperty3.fontFamily)
                    && !TextUtils.isEmpty(textProperty3.label)) {
                RenderTarget2 textureInfo;
                if (!TextUtils.isEmpty(textProperty3.fontFamily)
                        && !TextUtils.isEmpty(textProperty3.label)) {
                    lipstick.initPremultipliedFilter();
                    String glossTexturePath = textProperty3.fontFamily;
                    String position = lipstick.lipsClosed ? textProperty3.label : glossTexturePath;
                    Bitmap imageBitmap = BitmapLoader.load(textProperty3.gravity == 0 ? 0 : 1, 512, context, position, true);
                    if (ImageUtils.isValid(imageBitmap)) {
                        Logger2.d("GPUImageLipstickFilter", "performExtraTriangulationFrameBuffer bitmap is valid");
                        GlTextureInfo texture = new GlTextureInfo();
                        texture.loadBitmap(imageBitmap, false);
                        textureInfo = lipstick.renderToFrame(texture.texId, lipstick.outputWidth, lipstick.outputHeight,
                                lipstick.vertexBuffer, lipstick.textureBuffer);
                        texture.release();
                    } else {
                        Logger2.d("GPUImageLipstickFilter", "performExtraTriangulationFrameBuffer bitmap is invalid");
                        textureInfo = null;
                    }
                } else {
                    textureInfo = null;
                }
                lipstick.maskFrame = textureInfo;
            }
            // faceData and faceInfo become the keys for the next call's mesh check;
            // lipstickState.faceInfo receives the text property itself.
            lipstick.faceData = textProperty3.copy();
            lipstick.faceInfo = lipFaceInfo;
            Logger2.d("GPUImageLipstickFilter", "updateLipstickProperty: parsedFaceInfo=" + lipFaceInfo);
            lipstick.lipstickState.faceInfo = textProperty3;
            lipstick.prepareOutputs();
            this.lipstickGroup.prepareOutputs();
            this.lipstickGroup.onOutputSizeChanged(targetWidth, targetHeight);
        }

        AdjustProperty freckleAdjust = composite.adjustProperty;
        FaceDetectProperty freckleFaceInfo = composite.faceProperty;
        // The freckle effect lives in eyeshadowFilter and uses EyeBlendFilter. It runs only when
        // freckle is not empty.
        if (!freckleAdjust.freckle.isEmpty() && GlUtils.isFilterValid(this.eyeshadowFilter)) {
            EyeshadowFilter freckleGroup = this.eyeshadowFilter;
            AdjustValue adjustValue = freckleAdjust.freckle;
            boolean empty = adjustValue.isEmpty();
            freckleGroup.eyeshadowEnabled = !empty;
            if (!empty) {
                Context context = freckleGroup.context;
                // The EyeBlendFilter is created once with an empty AdjustValue, a new face info
                // and effectType -1, and stored in eyeshadowEffect.
                EyeBlendFilter effectFilter = freckleGroup.eyeshadowEffect;
                if (!GlUtils.isFilterValid(effectFilter)) {
                    effectFilter = new EyeBlendFilter(context);
                    effectFilter.eyeParams = new AdjustValue();
                    effectFilter.textureInfo = new FaceDetectProperty();
                    effectFilter.effectType = -1;
                    effectFilter.init();
                }
                freckleGroup.eyeshadowEffect = effectFilter;
                FloatBuffer vertexBuffer = effectFilter.vertexBuffer;
                Context filterContext = effectFilter.context;
                boolean changed;
                // The freckle mesh is rebuilt on a missing buffer or an equalsBase mismatch, using
                // the same Contour request as the foundation mesh but without rotation, and marks
                // changed.
                if (vertexBuffer != null && effectFilter.textureBuffer != null
                        && effectFilter.textureInfo.equalsBase(freckleFaceInfo)) {
                    changed = false;
                } else {
                    RectF faceRect = freckleFaceInfo.cropRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = freckleFaceInfo.pointsA;
                    float angle = freckleFaceInfo.orientation[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.createMesh(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    effectFilter.vertexBuffer = (FloatBuffer) mesh.first;
                    effectFilter.textureBuffer = (FloatBuffer) mesh.second;
                    changed = true;
                }
                // With an existing texture and the same path, the texture is kept unless the path
                // is empty, in which case it is released and set to null. Otherwise the texture
                // object is created if needed and the new path loaded; a failed load is only
                // logged. Both the release and the load path mark changed.
                if (effectFilter.imageTexture != null && TextUtils.equals(effectFilter.eyeParams.itemResource, adjustValue.itemResource)) {
                    if (TextUtils.isEmpty(adjustValue.itemResource)) {
                        GlUtils.releaseTexture(effectFilter.imageTexture);
                        effectFilter.imageTexture = null;
                        changed = true;
                    }
                } else {
                    if (effectFilter.imageTexture == null) {
                        effectFilter.imageTexture = new GlTextureInfo();
                    }
                    Bitmap bitmap = BitmapLoader.load(1, 512, filterContext, adjustValue.itemResource, true);
                    if (ImageUtils.isValid(bitmap)) {
                        effectFilter.imageTexture.loadBitmap(bitmap, true);
                    } else {
                        Logger2.d("GPUImageSingleFaceFreckleFilter", " createResourceTextureInfo error ");
                    }
                    changed = true;
                }
                // blendLayer is the cached output, dropped after a mesh or texture change.
                if (changed && GlUtils.isFrameBufferValid(effectFilter.blendLayer)) {
                    effectFilter.blendLayer.release();
                    effectFilter.blendLayer = null;
                }
                effectFilter.eyeParams = adjustValue;
                effectFilter.textureInfo = freckleFaceInfo;
                ArrayList mergedFilters = effectFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = effectFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                (effectFilter.maskFilter = InputSizeFilter.getOrCreate(filterContext, effectFilter.maskFilter))
                        .onOutputSizeChanged(effectFilter.outputWidth, effectFilter.outputHeight);
                // The effect's own list holds just its InputSizeFilter mask, sized to the effect
                // output before being added.
                effectFilter.addFilter(effectFilter.maskFilter);
            }
            EyeshadowFilter filter = this.eyeshadowFilter;
            ArrayList list = filter.filters;
            ArrayList arrayList = filter.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }
            // eyeshadowFilter's list gets the freckle effect when enabled and valid, otherwise the
            // reused eyeshadowMaskFilter.
            if (filter.eyeshadowEnabled && GlUtils.isFilterValid(filter.eyeshadowEffect)) {
                filter.addFilter(filter.eyeshadowEffect);
            }
            if (list.isEmpty()) {
                filter.addFilter(filter.eyeshadowMaskFilter = InputSizeFilter.getOrCreate(filter.context,
                        filter.eyeshadowMaskFilter));
            }
            this.eyeshadowFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // Mole step on eyelinerFilter, built like the freckle step but with a MoleFilter that also
        // keeps a solid color texture.
        AdjustProperty moleAdjust = composite.adjustProperty;
        FaceDetectProperty moleFaceInfo = composite.faceProperty;
        if (!moleAdjust.mole.isEmpty() && GlUtils.isFilterValid(eyelinerFilter)) {
            EyelinerFilter moleGroup = eyelinerFilter;
            AdjustValue adjustValue = moleAdjust.mole;
            boolean empty = adjustValue.isEmpty();
            moleGroup.eyelinerEnabled = !empty;
            if (!empty) {
                Context context = moleGroup.context;
                MoleFilter effectFilter = moleGroup.eyelinerEffect;
                if (!GlUtils.isFilterValid(effectFilter)) {
                    effectFilter = new MoleFilter(context);
                    effectFilter.value = new AdjustValue();
                    effectFilter.faceInfo = new FaceDetectProperty();
                    effectFilter.colorTexture = new GlTextureInfo();
                    // cachedTextureId starts at -1 and color at the transparent literal.
                    effectFilter.cachedTextureId = -1;
                    effectFilter.color = "#00000000";
                    effectFilter.init();
                }
                moleGroup.eyelinerEffect = effectFilter;
                FloatBuffer vertexBuffer = effectFilter.vertexBuffer;
                Context filterContext = effectFilter.context;
                boolean changed;
                if (vertexBuffer != null && effectFilter.textureBuffer != null
                        && effectFilter.faceInfo.equalsBase(moleFaceInfo)) {
                    changed = false;
                } else {
                    RectF faceRect = moleFaceInfo.cropRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = moleFaceInfo.pointsA;
                    float angle = moleFaceInfo.orientation[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.createMesh(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    effectFilter.vertexBuffer = (FloatBuffer) mesh.first;
                    effectFilter.textureBuffer = (FloatBuffer) mesh.second;
                    changed = true;
                }
                if (effectFilter.resourceTexture != null && TextUtils.equals(effectFilter.value.itemResource, adjustValue.itemResource)) {
                    if (TextUtils.isEmpty(adjustValue.itemResource)) {
                        GlUtils.releaseTexture(effectFilter.resourceTexture);
                        effectFilter.resourceTexture = null;
                        changed = true;
                    }
                } else {
                    if (effectFilter.resourceTexture == null) {
                        effectFilter.resourceTexture = new GlTextureInfo();
                    }
                    Bitmap bitmap = BitmapLoader.load(1, 512, filterContext, adjustValue.itemResource, true);
                    if (ImageUtils.isValid(bitmap)) {
                        effectFilter.resourceTexture.loadBitmap(bitmap, true);
                    } else {
                        Logger2.d("GPUImageSingleFaceMoleFilter", " createResourceTextureInfo error ");
                    }
                    changed = true;
                }
                if (changed && GlUtils.isFrameBufferValid(effectFilter.frameBuffer)) {
                    effectFilter.frameBuffer.release();
                    effectFilter.frameBuffer = null;
                }
                // The color texture is rebuilt when blendColor differs from the stored color by
                // Objects.equals. This runs after the framebuffer check, so a color change alone
                // does not release frameBuffer; Color.parseColor throws IllegalArgumentException
                // for a color it cannot parse.
                if (!Objects.equals(effectFilter.color, adjustValue.blendColor)) {
                    String color = effectFilter.color = adjustValue.blendColor;
                    Bitmap.Config config = Bitmap.Config.ARGB_4444;
                    Bitmap bitmap = ImageUtils.createSolidBitmap(Color.parseColor(color), config);
                    effectFilter.colorTexture.loadBitmap(bitmap, true);
                }
                effectFilter.value = adjustValue;
                effectFilter.faceInfo = moleFaceInfo;
                ArrayList mergedFilters = effectFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = effectFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                (effectFilter.outputFilter = InputSizeFilter.getOrCreate(filterContext, effectFilter.outputFilter))
                        .onOutputSizeChanged(effectFilter.outputWidth, effectFilter.outputHeight);
                effectFilter.addFilter(effectFilter.outputFilter);
            }
            EyelinerFilter filter = eyelinerFilter;
            ArrayList list = filter.filters;
            ArrayList arrayList = filter.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }
            if (filter.eyelinerEnabled && GlUtils.isFilterValid(filter.eyelinerEffect)) {
                filter.addFilter(filter.eyelinerEffect);
            }
            if (list.isEmpty()) {
                filter.addFilter(filter.eyelinerMaskFilter = InputSizeFilter.getOrCreate(filter.context,
                        filter.eyelinerMaskFilter));
            }
            eyelinerFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // Dimple step on browFilter, built like the freckle step with an EyeEffectFilter that
        // keeps two cached layers.
        AdjustProperty dimpleAdjust = composite.adjustProperty;
        FaceDetectProperty dimpleFaceInfo = composite.faceProperty;
        if (!dimpleAdjust.dimple.isEmpty() && GlUtils.isFilterValid(this.browFilter)) {
            BrowFilter dimpleGroup = this.browFilter;
            AdjustValue adjustValue = dimpleAdjust.dimple;
            boolean empty = adjustValue.isEmpty();
            dimpleGroup.browEnabled = !empty;
            if (!empty) {
                Context context = dimpleGroup.context;
                EyeEffectFilter effectFilter = dimpleGroup.browEffect;
                if (!GlUtils.isFilterValid(effectFilter)) {
                    effectFilter = new EyeEffectFilter(context);
                    effectFilter.eyeParams = new AdjustValue();
                    effectFilter.textureInfo = new FaceDetectProperty();
                    // A new EyeEffectFilter starts with brightness range (0, 0), currentEffectType
                    // -1 and an ImageBrightnessProcessor holding two empty textures, the
                    // NodeInfoCache instance, an empty HashMap texture cache and the context.
                    Float zero = 0.0F;
                    effectFilter.brightnessRange = new Pair<>(zero, zero);
                    effectFilter.currentEffectType = -1;
                    ImageBrightnessProcessor textureHolder = new ImageBrightnessProcessor();
                    textureHolder.applyBlur = new GlTextureInfo();
                    textureHolder.applyBlendedBlur = new GlTextureInfo();
                    textureHolder.frameRenderer = NodeInfoCache.getInstance();
                    textureHolder.textureCache = new HashMap<>();
                    textureHolder.context = context;
                    effectFilter.brightnessProcessor = textureHolder;
                    effectFilter.init();
                }
                dimpleGroup.browEffect = effectFilter;
                FloatBuffer vertexBuffer = effectFilter.vertexBuffer;
                Context filterContext = effectFilter.context;
                boolean changed;
                if (vertexBuffer != null && effectFilter.textureBuffer != null
                        && effectFilter.textureInfo.equalsBase(dimpleFaceInfo)) {
                    changed = false;
                } else {
                    RectF faceRect = dimpleFaceInfo.cropRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = dimpleFaceInfo.pointsA;
                    float angle = dimpleFaceInfo.orientation[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.createMesh(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    effectFilter.vertexBuffer = (FloatBuffer) mesh.first;
                    effectFilter.textureBuffer = (FloatBuffer) mesh.second;
                    changed = true;
                }
                if (effectFilter.imageTexture != null && TextUtils.equals(effectFilter.eyeParams.itemResource, adjustValue.itemResource)) {
                    if (TextUtils.isEmpty(adjustValue.itemResource)) {
                        GlUtils.releaseTexture(effectFilter.imageTexture);
                        effectFilter.imageTexture = null;
                        changed = true;
                    }
                } else {
                    if (effectFilter.imageTexture == null) {
                        effectFilter.imageTexture = new GlTextureInfo();
                    }
                    String resourcePath = adjustValue.itemResource;
                    // changed is set before the load, so a path change drops both layers even when
                    // the bitmap fails to load.
                    changed = true;
                    Bitmap bitmap = BitmapLoader.load(1, 512, filterContext, resourcePath, true);
                    if (ImageUtils.isValid(bitmap)) {
                        effectFilter.imageTexture.loadBitmap(bitmap, true);
                    } else {
                        Logger2.d("GPUImageSingleFaceDimpleFilter", " createResourceTextureInfo error ");
                    }
                }
                // Both leftLayer and rightLayer are released after any mesh or texture change.
                if (changed) {
                    if (GlUtils.isFrameBufferValid(effectFilter.leftLayer)) {
                        effectFilter.leftLayer.release();
                        effectFilter.leftLayer = null;
                    }
                    if (GlUtils.isFrameBufferValid(effectFilter.rightLayer)) {
                        effectFilter.rightLayer.release();
                        effectFilter.rightLayer = null;
                    }
                }
                effectFilter.eyeParams = adjustValue;
                effectFilter.textureInfo = dimpleFaceInfo;
                ArrayList mergedFilters = effectFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = effectFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                (effectFilter.maskFilter = InputSizeFilter.getOrCreate(filterContext, effectFilter.maskFilter))
                        .onOutputSizeChanged(effectFilter.outputWidth, effectFilter.outputHeight);
                effectFilter.addFilter(effectFilter.maskFilter);
            }
            BrowFilter filter = this.browFilter;
            ArrayList list = filter.filters;
            ArrayList arrayList = filter.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }
            if (filter.browEnabled && GlUtils.isFilterValid(filter.browEffect)) {
                filter.addFilter(filter.browEffect);
            }
            if (list.isEmpty()) {
                filter.addFilter(filter.browMaskFilter = InputSizeFilter.getOrCreate(filter.context,
                        filter.browMaskFilter));
            }
            this.browFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // 添加有效渲染器
        ArrayList arrayList = this.mergedFilters;
        // The top-level list is rebuilt in this order: beauty, sticker, eye stages, lipstick,
        // dimple, mole, freckle, which differs from the update order above. The first three join
        // whenever valid; the last four also need their property non-empty, the same test that
        // guarded their updates.
        if (arrayList != null) {
            arrayList.clear();
        }
        ArrayList list = this.filters;
        if (list != null) {
            list.clear();
        }

        if (GlUtils.isFilterValid(beautyGroup)) {
            addFilter(beautyGroup);
        }
        if (GlUtils.isFilterValid(this.multiPassFilter)) {
            addFilter(this.multiPassFilter);
        }
        if (GlUtils.isFilterValid(faceRenderer)) {
            addFilter(faceRenderer);
        }
        if (GlUtils.isFilterValid(this.lipstickGroup) && !composite.textProperty.isEmpty()) {
            addFilter(this.lipstickGroup);
        }
        if (GlUtils.isFilterValid(this.browFilter) && !composite.adjustProperty.dimple.isEmpty()) {
            addFilter(this.browFilter);
        }
        if (GlUtils.isFilterValid(eyelinerFilter) && !composite.adjustProperty.mole.isEmpty()) {
            addFilter(eyelinerFilter);
        }
        if (GlUtils.isFilterValid(this.eyeshadowFilter) && !composite.adjustProperty.freckle.isEmpty()) {
            addFilter(this.eyeshadowFilter);
        }
    }

    /**
     * Only passes the context on; every sub-group field starts null and must be assigned before
     * applyComposite or updateFaceEffects can update it.
     */
    public BaseTouchHandler(Context context) {
        super(context);
    }
}
