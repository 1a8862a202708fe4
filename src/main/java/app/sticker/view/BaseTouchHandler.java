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
import app.beauty.filter.ContourFilter;
import app.edit.CompositeProperty;
import app.edit.ContourProperty;
import app.edit.ParsedFaceInfo;
import app.edit.TextProperty;
import app.edit.TextProperty3;
import app.fentarel.BlendFilterFactory;
import app.fentarel.BloomFilter;
import factory.BlurFilter;
import app.fentarel.DualPassRenderer;
import app.fentarel.FentaRelRenderer;
import app.fentarel.EyeballMaskCreator;
import app.fentarel.FaceFilterRenderer;
import app.fentarel.LensFlareFilter;
import app.fentarel.ShadowFilter;
import app.fentarel.SinglePassRenderer;
import app.face.FaceRegionType;
import app.factory.FilterFactory;
import app.factory.GlProgram;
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
import app.gpu.FrameBuffer;
import gpu.FramebufferPool;
import app.gpu.RenderResources;
import app.image.ImageUtils;
import app.lipstick.LipstickFilterGroup;
import logging.Logger2;
import app.elrobex.BrowFilter;
import app.makeup.EffectTextureHolder;
import app.elrobex.EyeBlendFilter;
import app.elrobex.EyeEffectFilter;
import app.elrobex.EyelinerFilter;
import app.elrobex.EyeshadowFilter;
import app.makeup.MoleFilter;
import app.mesh.MeshBuffers;
import app.mesh.MeshFactoryRegistry;
import app.mesh.MeshRequest;
import app.pupil.PupilFilter;
import app.render.filter.MultiPassFaceFilter;
import app.render.filter.MultiPassFilter;
import app.runtime.SharedState;
import app.texture.TextureUploader;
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
 * A filter group that owns the beauty, multi-pass, eye-effect, lipstick, freckle, mole and dimple
 * groups. It rebuilds its chain from a CompositeProperty.
 */
public final class BaseTouchHandler extends FilterGroup {

    public BeautyFilterGroup beautyGroup;
    public FaceFilterRenderer faceRenderer;
    public LipstickFilterGroup lipstickGroup;
    public MultiPassFilter multiPassFilter;
    public EyeshadowFilter eyeshadowFilter;
    public EyelinerFilter eyelinerFilter;
    public BrowFilter browFilter;

    /**
     * Each child is destroyed once and its field set to null, so later validity checks fail and a
     * repeated destroy skips it.
     */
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
     * Brings every eye sub-effect of faceRenderer up to date with property and faceInfo, then
     * rebuilds the renderer's chain. Each sub-effect is created lazily with sentinel defaults and
     * kept even while disabled. A null faceInfo or a null per-effect property skips the mesh and
     * texture update, but the chain is still rebuilt. Nothing happens when faceRenderer is not
     * valid.
     */
    public final void updateFaceEffects(EyeProperty property, ParsedFaceInfo faceInfo, int targetWidth, int targetHeight) {
        if (GlUtils.isFilterValid(faceRenderer)) {
            FaceFilterRenderer renderer = faceRenderer;
            Context context = renderer.context;

            // Each eye sub-effect follows the same pattern: create it if it is not valid, store it
            // back on the renderer, and update it only while its flag is set.
            BloomFilter bloomFilter = renderer.bloomFilter;
            if (!GlUtils.isFilterValid(bloomFilter)) {
                bloomFilter = new BloomFilter(context);
                bloomFilter.colorTexture = new GlTextureInfo();
                bloomFilter.resourceTexture = new GlTextureInfo();
                bloomFilter.resourcePath = "";
                bloomFilter.color = "";
                bloomFilter.property = new EyeDetailsProperty();
                bloomFilter.faceInfo = new ParsedFaceInfo();
                bloomFilter.init();
            }
            // Stored back even when the effect is disabled, so it survives for later calls.
            renderer.bloomFilter = bloomFilter;
            if (property.hasBloom()) {
                BloomFilter bloom = renderer.bloomFilter;
                EyeDetailsProperty details = property.bloomProperty;
                GlTextureInfo colorTexture = bloom.colorTexture;
                GlTextureInfo resourceTexture = bloom.resourceTexture;
                if (details != null && faceInfo != null) {
                    // Output size is the face rect truncated to int. A 199.7 × 240.2 rect gives
                    // 199 × 240.
                    bloom.outputWidth = (int) faceInfo.faceRect.width();
                    bloom.outputHeight = (int) faceInfo.faceRect.height();
                    boolean changed;
                    // The bloom mesh is reused only when it exists and the face is the same
                    // object, or has the same id, rect and outer eye points on both sides. Any
                    // other change rebuilds both eye meshes.
                    meshCheck: {
                        if (bloom.leftVertexBuffer != null && bloom.leftTextureBuffer != null) {
                            ParsedFaceInfo lastFaceInfo = bloom.faceInfo;
                            // Because && binds tighter than ||, this reads as: same instance, or
                            // (same id and same rect and same left and right outer points).
                            if (lastFaceInfo == faceInfo || lastFaceInfo.faceId == faceInfo.faceId
                                    && lastFaceInfo.faceRect.equals(faceInfo.faceRect)
                                    && Arrays.equals(lastFaceInfo.leftEyeOuterPoints, faceInfo.leftEyeOuterPoints)
                                    && Arrays.equals(lastFaceInfo.rightEyeOuterPoints, faceInfo.rightEyeOuterPoints)) {
                                changed = false;
                                break meshCheck;
                            }
                        }
                        PointF[] leftPoints = faceInfo.leftEyeOuterPoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(bloom.outputWidth,
                                bloom.outputHeight, 2, leftPoints, leftPoints, true);
                        bloom.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        bloom.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.rightEyeOuterPoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(bloom.outputWidth,
                                bloom.outputHeight, 2, rightPoints, rightPoints, false);
                        bloom.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        bloom.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                        changed = true;
                    }
                    // The resource is loaded again when its path differs from the last one or when
                    // the GPU texture is no longer valid. The initial "" path makes the first
                    // non-empty path count as a change.
                    if (!TextUtils.equals(bloom.resourcePath, details.resourcePath) || !GlUtils.isTextureValid(resourceTexture)) {
                        String resourcePath = bloom.resourcePath = details.resourcePath;
                        resourceTexture.loadBitmap(BitmapLoader.load(1, 512, bloom.context, resourcePath, true));
                        changed = true;
                    }
                    // The value must be a color string that Color.parseColor accepts, or it throws
                    // IllegalArgumentException. A single-color ARGB_4444 bitmap is enough to fill
                    // a color texture.
                    if (!TextUtils.equals(bloom.color, details.color) || !GlUtils.isTextureValid(colorTexture)) {
                        String color = bloom.color = details.color;
                        Bitmap.Config config = Bitmap.Config.ARGB_4444;
                        colorTexture.loadBitmap(ImageUtils.createColorBitmap(Color.parseColor(color), config));
                    }
                    // When changed is true, the cached frame buffer is released so the next draw
                    // renders again with the new mesh or texture.
                    if (changed && GlUtils.isFrameBufferValid(bloom.frameBuffer)) {
                        bloom.frameBuffer.release();
                        bloom.frameBuffer = null;
                    }
                    // These fields are the baseline for the next call's comparisons, so they are
                    // set only after every comparison has run.
                    bloom.property = details;
                    bloom.faceInfo = faceInfo;
                }
                BloomFilter bloomGroup = renderer.bloomFilter;
                Context bloomContext = bloomGroup.context;
                // Clearing both lists before adding makes every call rebuild the chain, never
                // append to it.
                ArrayList filters = bloomGroup.filters;
                ArrayList mergedFilters = bloomGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // The premultiplied-over blend filter is built once per bloom group, with its
                // premultiplied uniform set to 1. Later calls reuse it as it is.
                if (!GlUtils.isFilterValid(bloomGroup.blendFilter)) {
                    (bloomGroup.blendFilter = new PremultipliedOverBlendFilter(bloomContext)).init();
                    PremultipliedOverBlendFilter blendFilter = bloomGroup.blendFilter;
                    blendFilter.premultiplied = true;
                    blendFilter.setInteger(blendFilter.premultipliedLocation, 1);
                }
                // The blend filter always joins the bloom chain.
                bloomGroup.addFilter(bloomGroup.blendFilter);
                if (filters.isEmpty()) {
                    (bloomGroup.passThroughFilter = FilterFactory.obtainPassThrough(bloomContext, bloomGroup.passThroughFilter))
                            .onOutputSizeChanged(bloomGroup.outputWidth, bloomGroup.outputHeight);
                    bloomGroup.addFilter(bloomGroup.passThroughFilter);
                }
            }

            // Sentinel defaults follow, as for bloom: an empty path and a -1 blend type.
            DualPassRenderer dualPassRenderer = renderer.dualPassRenderer;
            if (!GlUtils.isFilterValid(dualPassRenderer)) {
                dualPassRenderer = new DualPassRenderer(context);
                dualPassRenderer.resourceTexture = new GlTextureInfo();
                // A blendType of -1 makes the first real blend type from the property count as
                // different, so the blend filter is created on first use.
                dualPassRenderer.blendType = -1;
                dualPassRenderer.resourcePath = "";
                dualPassRenderer.property = new EyeDetailsProperty();
                dualPassRenderer.faceInfo = new ParsedFaceInfo();
                dualPassRenderer.init();
            }
            renderer.dualPassRenderer = dualPassRenderer;
            // Skipped entirely when dual pass is off, leaving the mesh, textures and chain from
            // the last enabled call.
            if (property.hasDualPass()) {
                DualPassRenderer dualPass = renderer.dualPassRenderer;
                EyeDetailsProperty details = property.dualPassProperty;
                GlTextureInfo resourceTexture = dualPass.resourceTexture;
                if (details != null && faceInfo != null) {
                    dualPass.outputWidth = (int) faceInfo.faceRect.width();
                    dualPass.outputHeight = (int) faceInfo.faceRect.height();
                    boolean changed;
                    // The dual-pass mesh is rebuilt from the eye contour plus eye points whenever
                    // isSameEyePoints reports a change or the buffers are missing.
                    if (dualPass.leftVertexBuffer != null && dualPass.leftTextureBuffer != null
                            && dualPass.faceInfo.isSameEyePoints(faceInfo)) {
                        changed = false;
                    } else {
                        PointF[] leftPoints = faceInfo.leftEyePoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(dualPass.outputWidth,
                                dualPass.outputHeight, 8, faceInfo.leftEyeContour, leftPoints, true);
                        dualPass.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        dualPass.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.rightEyePoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(dualPass.outputWidth,
                                dualPass.outputHeight, 8, faceInfo.rightEyeContour, rightPoints, false);
                        dualPass.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        dualPass.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                        changed = true;
                    }
                    // If the bitmap fails to load, the texture is released, so the blend step
                    // below is skipped and the chain falls back to pass-through.
                    if (!TextUtils.equals(dualPass.resourcePath, details.resourcePath)) {
                        String resourcePath = dualPass.resourcePath = details.resourcePath;
                        Bitmap bitmap = BitmapLoader.load(1, 512, dualPass.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    if (changed && GlUtils.isFrameBufferValid(dualPass.frameBuffer)) {
                        dualPass.frameBuffer.release();
                        dualPass.frameBuffer = null;
                    }
                    dualPass.property = details;
                    dualPass.faceInfo = faceInfo;
                }
                DualPassRenderer dualPassGroup = renderer.dualPassRenderer;
                Context dualPassContext = dualPassGroup.context;
                ArrayList filters = dualPassGroup.filters;
                ArrayList mergedFilters = dualPassGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // The blend filter joins this chain only while the resource texture is valid.
                if (GlUtils.isTextureValid(dualPassGroup.resourceTexture)) {
                    int blendType = dualPassGroup.property.blendType;
                    // The blend filter is destroyed and rebuilt only when the property's blendType
                    // changes. Otherwise the existing instance is kept.
                    if (dualPassGroup.blendType != blendType) {
                        GlUtils.destroyFilter(dualPassGroup.blendFilter);
                        dualPassGroup.blendFilter = null;
                        dualPassGroup.blendType = blendType;
                        (dualPassGroup.blendFilter = BlendFilterFactory.create(blendType, dualPassContext)).init();
                        dualPassGroup.blendFilter.onOutputSizeChanged(dualPassGroup.outputWidth, dualPassGroup.outputHeight);
                    }
                    dualPassGroup.addFilter(dualPassGroup.blendFilter);
                    Logger2.d("GPUImageEyelidFilter", "initFilters addFilter: ResourceBlendFilter");
                }
                // Reached with no blend filter added, so the group passes its input through.
                if (filters.isEmpty()) {
                    dualPassGroup.addFilter(dualPassGroup.passThroughFilter = FilterFactory.obtainPassThrough(dualPassContext,
                            dualPassGroup.passThroughFilter));
                }
            }

            // Lens flare holds two independent resources, each with its own path, texture, filter
            // and type.
            LensFlareFilter lensFlareFilter = renderer.lensFlareFilter;
            if (!GlUtils.isFilterValid(lensFlareFilter)) {
                lensFlareFilter = new LensFlareFilter(context);
                lensFlareFilter.resourceTexture = new GlTextureInfo();
                lensFlareFilter.secondResourceTexture = new GlTextureInfo();
                lensFlareFilter.resourceFilterType = -1;
                lensFlareFilter.secondResourceFilterType = -1;
                lensFlareFilter.resourcePath = "";
                lensFlareFilter.secondResourcePath = "";
                lensFlareFilter.property = new EyeDetailsProperty();
                lensFlareFilter.faceInfo = new ParsedFaceInfo();
                lensFlareFilter.renderResources = RenderResources.obtain(context);
                lensFlareFilter.init();
            }
            renderer.lensFlareFilter = lensFlareFilter;
            if (property.hasLensFlare()) {
                LensFlareFilter lensFlare = renderer.lensFlareFilter;
                EyeDetailsProperty details = property.lensFlareProperty;
                GlTextureInfo secondResourceTexture = lensFlare.secondResourceTexture;
                Context lensFlareContext = lensFlare.context;
                GlTextureInfo resourceTexture = lensFlare.resourceTexture;
                if (details != null && faceInfo != null) {
                    lensFlare.outputWidth = (int) faceInfo.faceRect.width();
                    lensFlare.outputHeight = (int) faceInfo.faceRect.height();
                    // resetMeshCache runs before the new meshes are built, so nothing derived from
                    // the old eye points survives the rebuild.
                    if (lensFlare.leftVertexBuffer == null || lensFlare.leftTextureBuffer == null
                            || !lensFlare.faceInfo.isSameEyePoints(faceInfo)) {
                        lensFlare.resetMeshCache();
                        PointF[] leftPoints = faceInfo.leftEyePoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(lensFlare.outputWidth,
                                lensFlare.outputHeight, 3, faceInfo.leftEyeContour, leftPoints, true);
                        lensFlare.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        lensFlare.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.rightEyePoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(lensFlare.outputWidth,
                                lensFlare.outputHeight, 3, faceInfo.rightEyeContour, rightPoints, false);
                        lensFlare.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        lensFlare.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                    }
                    // Only a successfully decoded bitmap replaces the texture. On a failed load,
                    // the path is still recorded, so the same path is not retried on later calls.
                    if (!TextUtils.equals(lensFlare.resourcePath, details.resourcePath)) {
                        Bitmap bitmap = BitmapLoader.load(1, 512, lensFlareContext,
                                lensFlare.resourcePath = details.resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap, true);
                        }
                    }
                    // This check runs after the load attempt. Clearing the path always drops the
                    // texture and its filter, and resets the type to -1 so a later path builds
                    // them again.
                    if (TextUtils.isEmpty(details.resourcePath)) {
                        GlUtils.releaseTexture(resourceTexture);
                        GlUtils.destroyFilter(lensFlare.resourceFilter);
                        lensFlare.resourceFilter = null;
                        lensFlare.resourceFilterType = -1;
                    }
                    if (!TextUtils.equals(lensFlare.secondResourcePath, details.secondResourcePath)) {
                        Bitmap bitmap = BitmapLoader.load(1, 512, lensFlareContext,
                                lensFlare.secondResourcePath = details.secondResourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            secondResourceTexture.loadBitmap(bitmap, true);
                        }
                    }
                    // Same rule as above, applied to the second resource.
                    if (TextUtils.isEmpty(details.secondResourcePath)) {
                        GlUtils.releaseTexture(secondResourceTexture);
                        GlUtils.destroyFilter(lensFlare.secondResourceFilter);
                        lensFlare.secondResourceFilter = null;
                        lensFlare.secondResourceFilterType = -1;
                    }
                    lensFlare.property = details;
                    lensFlare.faceInfo = faceInfo;
                }
                LensFlareFilter lensFlareGroup = renderer.lensFlareFilter;
                ArrayList filters = lensFlareGroup.filters;
                ArrayList mergedFilters = lensFlareGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                if (filters.isEmpty()) {
                    lensFlareGroup.addFilter(lensFlareGroup.passThroughFilter = FilterFactory.obtainPassThrough(
                            lensFlareGroup.context, lensFlareGroup.passThroughFilter));
                }
            }

            // Same pattern as dual pass, with its own mesh parameter.
            SinglePassRenderer singlePassRenderer = renderer.singlePassRenderer;
            if (!GlUtils.isFilterValid(singlePassRenderer)) {
                singlePassRenderer = new SinglePassRenderer(context);
                singlePassRenderer.resourceTexture = new GlTextureInfo();
                singlePassRenderer.resourcePath = "";
                singlePassRenderer.blendType = -1;
                singlePassRenderer.property = new EyeDetailsProperty();
                singlePassRenderer.faceInfo = new ParsedFaceInfo();
                singlePassRenderer.init();
            }
            renderer.singlePassRenderer = singlePassRenderer;
            if (property.hasSinglePass()) {
                SinglePassRenderer singlePass = renderer.singlePassRenderer;
                EyeDetailsProperty details = property.singlePassProperty;
                GlTextureInfo resourceTexture = singlePass.resourceTexture;
                if (details != null && faceInfo != null) {
                    singlePass.outputWidth = (int) faceInfo.faceRect.width();
                    singlePass.outputHeight = (int) faceInfo.faceRect.height();
                    boolean changed;
                    if (singlePass.leftVertexBuffer != null && singlePass.leftTextureBuffer != null
                            && singlePass.faceInfo.isSameEyePoints(faceInfo)) {
                        changed = false;
                    } else {
                        PointF[] leftPoints = faceInfo.leftEyePoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(singlePass.outputWidth,
                                singlePass.outputHeight, 4, faceInfo.leftEyeContour, leftPoints, true);
                        singlePass.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        singlePass.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.rightEyePoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(singlePass.outputWidth,
                                singlePass.outputHeight, 4, faceInfo.rightEyeContour, rightPoints, false);
                        singlePass.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        singlePass.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                        changed = true;
                    }
                    if (!TextUtils.equals(singlePass.resourcePath, details.resourcePath)) {
                        String resourcePath = singlePass.resourcePath = details.resourcePath;
                        Bitmap bitmap = BitmapLoader.load(1, 512, singlePass.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    if (changed && GlUtils.isFrameBufferValid(singlePass.frameBuffer)) {
                        singlePass.frameBuffer.release();
                        singlePass.frameBuffer = null;
                    }
                    singlePass.property = details;
                    singlePass.faceInfo = faceInfo;
                }
                SinglePassRenderer singlePassGroup = renderer.singlePassRenderer;
                Context singlePassContext = singlePassGroup.context;
                ArrayList filters = singlePassGroup.filters;
                ArrayList mergedFilters = singlePassGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                if (GlUtils.isTextureValid(singlePassGroup.resourceTexture)) {
                    int blendType = singlePassGroup.property.blendType;
                    if (singlePassGroup.blendType != blendType) {
                        GlUtils.destroyFilter(singlePassGroup.blendFilter);
                        singlePassGroup.blendFilter = null;
                        singlePassGroup.blendType = blendType;
                        (singlePassGroup.blendFilter = BlendFilterFactory.create(blendType, singlePassContext)).init();
                        singlePassGroup.blendFilter.onOutputSizeChanged(singlePassGroup.outputWidth, singlePassGroup.outputHeight);
                    }
                    // Unlike the dual-pass group, the blend filter here is resized on every call,
                    // not only when it is rebuilt.
                    singlePassGroup.blendFilter.onOutputSizeChanged(singlePassGroup.outputWidth, singlePassGroup.outputHeight);
                    singlePassGroup.addFilter(singlePassGroup.blendFilter);
                    Logger2.d("GPUImageEyelinerFilter", "initFilters addFilter: ResourceBlendFilter");
                }
                if (filters.isEmpty()) {
                    singlePassGroup.addFilter(singlePassGroup.passThroughFilter = FilterFactory.obtainPassThrough(
                            singlePassContext, singlePassGroup.passThroughFilter));
                }
            }

            // Same pattern as bloom: a resource texture plus a color texture, with a
            // premultiplied-over blend.
            ShadowFilter shadowFilter = renderer.shadowFilter;
            if (!GlUtils.isFilterValid(shadowFilter)) {
                shadowFilter = new ShadowFilter(context);
                shadowFilter.colorTexture = new GlTextureInfo();
                shadowFilter.resourceTexture = new GlTextureInfo();
                shadowFilter.resourcePath = "";
                shadowFilter.color = "";
                shadowFilter.property = new EyeDetailsProperty();
                shadowFilter.faceInfo = new ParsedFaceInfo();
                shadowFilter.init();
            }
            renderer.shadowFilter = shadowFilter;
            // Skipped when shadow is off, leaving the last state in place.
            if (property.hasShadow()) {
                ShadowFilter shadow = renderer.shadowFilter;
                EyeDetailsProperty details = property.shadowProperty;
                GlTextureInfo colorTexture = shadow.colorTexture;
                GlTextureInfo resourceTexture = shadow.resourceTexture;
                if (details != null && faceInfo != null) {
                    shadow.outputWidth = (int) faceInfo.faceRect.width();
                    shadow.outputHeight = (int) faceInfo.faceRect.height();
                    boolean changed;
                    if (shadow.leftVertexBuffer != null && shadow.leftTextureBuffer != null
                            && shadow.faceInfo.isSameEyePoints(faceInfo)) {
                        changed = false;
                    } else {
                        PointF[] leftPoints = faceInfo.leftEyePoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createEyeTriangulationMesh(shadow.outputWidth,
                                shadow.outputHeight, 5, faceInfo.leftEyeContour, leftPoints, true);
                        shadow.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        shadow.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPoints = faceInfo.rightEyePoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createEyeTriangulationMesh(shadow.outputWidth,
                                shadow.outputHeight, 5, faceInfo.rightEyeContour, rightPoints, false);
                        shadow.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        shadow.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                        changed = true;
                    }
                    if (!TextUtils.equals(shadow.resourcePath, details.resourcePath) || !GlUtils.isTextureValid(resourceTexture)) {
                        String resourcePath = shadow.resourcePath = details.resourcePath;
                        resourceTexture.loadBitmap(BitmapLoader.load(1, 512, shadow.context, resourcePath, true));
                        changed = true;
                    }
                    if (!TextUtils.equals(shadow.color, details.color) || !GlUtils.isTextureValid(colorTexture)) {
                        String color = shadow.color = details.color;
                        Bitmap.Config config = Bitmap.Config.ARGB_4444;
                        colorTexture.loadBitmap(ImageUtils.createColorBitmap(Color.parseColor(color), config));
                    }
                    if (changed && GlUtils.isFrameBufferValid(shadow.frameBuffer)) {
                        shadow.frameBuffer.release();
                        shadow.frameBuffer = null;
                    }
                    shadow.property = details;
                    shadow.faceInfo = faceInfo;
                }
                ShadowFilter shadowGroup = renderer.shadowFilter;
                Context shadowContext = shadowGroup.context;
                ArrayList filters = shadowGroup.filters;
                ArrayList mergedFilters = shadowGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                if (!GlUtils.isFilterValid(shadowGroup.blendFilter)) {
                    (shadowGroup.blendFilter = new PremultipliedOverBlendFilter(shadowContext)).init();
                    PremultipliedOverBlendFilter blendFilter = shadowGroup.blendFilter;
                    blendFilter.premultiplied = true;
                    blendFilter.setInteger(blendFilter.premultipliedLocation, 1);
                }
                shadowGroup.addFilter(shadowGroup.blendFilter);
                if (filters.isEmpty()) {
                    shadowGroup.addFilter(shadowGroup.passThroughFilter = FilterFactory.obtainPassThrough(shadowContext,
                            shadowGroup.passThroughFilter));
                }
            }

            // Blur uses pupil-location meshes and a pair of eyeball masks per face.
            BlurFilter blurFilter = renderer.blurFilter;
            if (!GlUtils.isFilterValid(blurFilter)) {
                blurFilter = new BlurFilter(context);
                blurFilter.resourceTexture = new GlTextureInfo();
                blurFilter.blendType = -1;
                blurFilter.resourcePath = "";
                blurFilter.property = new EyeDetailsProperty();
                blurFilter.faceInfo = new ParsedFaceInfo();
                // The mask creator belongs to this blur filter. Its size is set from the face rect
                // on each update, before masks are created.
                blurFilter.maskCreator = new EyeballMaskCreator(context);
                blurFilter.init();
            }
            renderer.blurFilter = blurFilter;
            if (property.hasBlur()) {
                BlurFilter blur = renderer.blurFilter;
                EyeDetailsProperty details = property.blurProperty;
                GlTextureInfo resourceTexture = blur.resourceTexture;
                if (details != null && faceInfo != null) {
                    blur.outputWidth = (int) faceInfo.faceRect.width();
                    int outputHeight = blur.outputHeight = (int) faceInfo.faceRect.height();
                    // The creator's size must match the output before createMasks runs.
                    EyeballMaskCreator maskCreator = blur.maskCreator;
                    maskCreator.width = blur.outputWidth;
                    maskCreator.height = outputHeight;
                    boolean changed;
                    // The blur mesh depends on both the pupil points and the eye points, so a
                    // change in either one rebuilds the mesh and the masks.
                    if (blur.leftVertexBuffer != null && blur.leftTextureBuffer != null
                            && blur.faceInfo.isSamePupilPoints(faceInfo) && blur.faceInfo.isSameEyePoints(faceInfo)) {
                        changed = false;
                    } else {
                        // 先释放该人脸旧的眼球遮罩
                        EyeballMaskCreator creator = blur.maskCreator;
                        int faceId = faceInfo.faceId;
                        // Masks are stored per face id. The old pair for this face is taken out of
                        // both maps and released before createMasks runs, so a rebuild never
                        // leaves the previous pair allocated.
                        FrameBuffer oldFirstMask = (FrameBuffer) creator.firstMasks.remove(Integer.valueOf(faceId));
                        if (GlUtils.isFrameBufferValid(oldFirstMask)) {
                            oldFirstMask.release();
                        }
                        FrameBuffer oldSecondMask = (FrameBuffer) creator.secondMasks.remove(Integer.valueOf(faceId));
                        if (GlUtils.isFrameBufferValid(oldSecondMask)) {
                            oldSecondMask.release();
                        }
                        Pair2 masks = blur.maskCreator.createMasks(faceInfo, blur.outputWidth, blur.outputHeight);
                        // When createMasks returns null, firstMask and secondMask keep their
                        // earlier values.
                        if (masks != null) {
                            blur.firstMask = (FrameBuffer) masks.first;
                            blur.secondMask = (FrameBuffer) masks.second;
                        }
                        // Pupil meshes are built with an offset of 0.0F, from the pupil points
                        // alone.
                        PointF[] leftPupilPoints = faceInfo.leftPupilPoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createPupilLocationTriangulationMesh(blur.outputWidth,
                                blur.outputHeight, leftPupilPoints, 0.0F, true);
                        blur.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        blur.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPupilPoints = faceInfo.rightPupilPoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createPupilLocationTriangulationMesh(blur.outputWidth,
                                blur.outputHeight, rightPupilPoints, 0.0F, false);
                        blur.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        blur.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                        changed = true;
                    }
                    if (!TextUtils.equals(blur.resourcePath, details.resourcePath)) {
                        String resourcePath = blur.resourcePath = details.resourcePath;
                        Bitmap bitmap = BitmapLoader.load(1, 512, blur.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    if (changed && GlUtils.isFrameBufferValid(blur.frameBuffer)) {
                        blur.frameBuffer.release();
                        blur.frameBuffer = null;
                    }
                    blur.property = details;
                    blur.faceInfo = faceInfo;
                }
                BlurFilter blurGroup = renderer.blurFilter;
                ArrayList filters = blurGroup.filters;
                ArrayList mergedFilters = blurGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // The blur chain is the pupil filter alone, which is created once and reused.
                if (filters.isEmpty()) {
                    Context blurContext = blurGroup.context;
                    PupilFilter pupilFilter = blurGroup.pupilFilter;
                    if (!GlUtils.isFilterValid(pupilFilter)) {
                        pupilFilter = new PupilFilter(blurContext);
                        pupilFilter.init();
                    }
                    blurGroup.pupilFilter = pupilFilter;
                    blurGroup.addFilter(pupilFilter);
                }
            }

            // Eye mask also uses pupil meshes and a mask pair, with a blend filter chosen by type.
            FentaRelRenderer fentaRelRenderer = renderer.fentaRelRenderer;
            if (!GlUtils.isFilterValid(fentaRelRenderer)) {
                fentaRelRenderer = new FentaRelRenderer(context);
                fentaRelRenderer.resourceTexture = new GlTextureInfo();
                fentaRelRenderer.blendType = -1;
                fentaRelRenderer.resourcePath = "";
                fentaRelRenderer.property = new EyeDetailsProperty();
                fentaRelRenderer.faceInfo = new ParsedFaceInfo();
                fentaRelRenderer.maskCreator = new EyeballMaskCreator(context);
                fentaRelRenderer.init();
            }
            renderer.fentaRelRenderer = fentaRelRenderer;
            if (property.hasFentaRel()) {
                FentaRelRenderer fentaRel = renderer.fentaRelRenderer;
                EyeDetailsProperty details = property.fentaRelProperty;
                GlTextureInfo resourceTexture = fentaRel.resourceTexture;
                if (details != null && faceInfo != null) {
                    fentaRel.outputWidth = (int) faceInfo.faceRect.width();
                    int outputHeight = fentaRel.outputHeight = (int) faceInfo.faceRect.height();
                    EyeballMaskCreator maskCreator = fentaRel.maskCreator;
                    maskCreator.width = fentaRel.outputWidth;
                    maskCreator.height = outputHeight;
                    boolean changed;
                    // The eye-mask mesh is rebuilt only when the pupil points change. Eye-point
                    // changes alone keep the cached mesh and masks.
                    if (fentaRel.leftVertexBuffer != null && fentaRel.leftTextureBuffer != null
                            && fentaRel.faceInfo.isSamePupilPoints(faceInfo)) {
                        changed = false;
                    } else {
                        // Unlike the blur path, this path does not first remove and release the
                        // per-face masks held in the creator's maps.
                        Pair2 masks = fentaRel.maskCreator.createMasks(faceInfo, fentaRel.outputWidth, fentaRel.outputHeight);
                        if (masks != null) {
                            fentaRel.firstMask = (FrameBuffer) masks.first;
                            fentaRel.secondMask = (FrameBuffer) masks.second;
                        }
                        PointF[] leftPupilPoints = faceInfo.leftPupilPoints;
                        MeshDeformationStruct[] leftStructs = JniHandler.createPupilLocationTriangulationMesh(fentaRel.outputWidth,
                                fentaRel.outputHeight, leftPupilPoints, 0.0F, true);
                        fentaRel.leftVertexBuffer = MeshBuffers.toVertexBuffer(leftStructs);
                        fentaRel.leftTextureBuffer = MeshBuffers.toTextureBuffer(leftStructs);
                        PointF[] rightPupilPoints = faceInfo.rightPupilPoints;
                        MeshDeformationStruct[] rightStructs = JniHandler.createPupilLocationTriangulationMesh(fentaRel.outputWidth,
                                fentaRel.outputHeight, rightPupilPoints, 0.0F, false);
                        fentaRel.rightVertexBuffer = MeshBuffers.toVertexBuffer(rightStructs);
                        fentaRel.rightTextureBuffer = MeshBuffers.toTextureBuffer(rightStructs);
                        changed = true;
                    }
                    if (!TextUtils.equals(fentaRel.resourcePath, details.resourcePath)) {
                        String resourcePath = fentaRel.resourcePath = details.resourcePath;
                        Bitmap bitmap = BitmapLoader.load(1, 512, fentaRel.context, resourcePath, true);
                        if (ImageUtils.isValid(bitmap)) {
                            resourceTexture.loadBitmap(bitmap);
                        } else {
                            resourceTexture.release();
                        }
                        changed = true;
                    }
                    if (changed && GlUtils.isFrameBufferValid(fentaRel.frameBuffer)) {
                        fentaRel.frameBuffer.release();
                        fentaRel.frameBuffer = null;
                    }
                    fentaRel.property = details;
                    fentaRel.faceInfo = faceInfo;
                }
                FentaRelRenderer fentaRelGroup = renderer.fentaRelRenderer;
                Context fentaRelContext = fentaRelGroup.context;
                ArrayList filters = fentaRelGroup.filters;
                ArrayList mergedFilters = fentaRelGroup.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                if (filters != null) {
                    filters.clear();
                }
                // Only when the blend type is unchanged is the existing blend filter resized here.
                // A rebuilt filter is sized right after it is created.
                if (GlUtils.isTextureValid(fentaRelGroup.resourceTexture)) {
                    int blendType = fentaRelGroup.property.blendType;
                    if (fentaRelGroup.blendType == blendType) {
                        fentaRelGroup.blendFilter.onOutputSizeChanged(fentaRelGroup.outputWidth, fentaRelGroup.outputHeight);
                    } else {
                        GlUtils.destroyFilter(fentaRelGroup.blendFilter);
                        fentaRelGroup.blendFilter = null;
                        fentaRelGroup.blendType = blendType;
                        (fentaRelGroup.blendFilter = BlendFilterFactory.create(blendType, fentaRelContext)).init();
                        fentaRelGroup.blendFilter.onOutputSizeChanged(fentaRelGroup.outputWidth, fentaRelGroup.outputHeight);
                    }
                    fentaRelGroup.addFilter(fentaRelGroup.blendFilter);
                    Logger2.d("GPUImageEyeLightFilter", "initFilters addFilter: ResourceBlendFilter");
                }
                if (filters.isEmpty()) {
                    fentaRelGroup.addFilter(fentaRelGroup.passThroughFilter = FilterFactory.obtainPassThrough(fentaRelContext,
                            fentaRelGroup.passThroughFilter));
                }
            }
            // The chain below is chosen from renderer.property, not from the argument.
            renderer.property = property.copy();

            FaceFilterRenderer faceGroup = faceRenderer;
            ArrayList list = faceGroup.filters;
            ArrayList arrayList = faceGroup.mergedFilters;

            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }

            // The add order is the draw order: bloom, dual pass, lens flare, single pass, shadow,
            // blur, eye mask.
            if (faceGroup.property.hasBloom()) {
                faceGroup.addFilter(faceGroup.bloomFilter);
            }
            if (faceGroup.property.hasDualPass()) {
                faceGroup.addFilter(faceGroup.dualPassRenderer);
            }
            if (faceGroup.property.hasLensFlare()) {
                faceGroup.addFilter(faceGroup.lensFlareFilter);
            }
            if (faceGroup.property.hasSinglePass()) {
                faceGroup.addFilter(faceGroup.singlePassRenderer);
            }
            if (faceGroup.property.hasShadow()) {
                faceGroup.addFilter(faceGroup.shadowFilter);
            }
            if (faceGroup.property.hasBlur()) {
                faceGroup.addFilter(faceGroup.blurFilter);
            }
            if (faceGroup.property.hasFentaRel()) {
                faceGroup.addFilter(faceGroup.fentaRelRenderer);
            }

            // With no effect enabled, a pass-through keeps the group producing output, not an
            // empty chain.
            if (list.size() == 0) {
                faceGroup.addFilter(faceGroup.passThroughFilter = FilterFactory.obtainPassThrough(faceGroup.context,
                        faceGroup.passThroughFilter));
            }

            // Sub-effects are sized to the face rect above. The group as a whole is sized to the
            // target here, after its chain is rebuilt.
            faceRenderer.onOutputSizeChanged(targetWidth, targetHeight);
        }
    }

    /**
     * Applies one CompositeProperty to every child group in a fixed order: contour, multi-pass,
     * eye effects, lipstick, freckle, mole, dimple. It then rebuilds this group's chain.
     * composite.faceInfo must have a non-null faceRect and at least one faceAngles entry wherever
     * a mesh is rebuilt.
     */
    public final void applyComposite(CompositeProperty composite, int targetWidth, int targetHeight) {
        ContourProperty contourProperty = composite.contourProperty;
        ParsedFaceInfo contourFaceInfo = composite.faceInfo;
        // The contour block runs only when beautyGroup is valid.
        boolean beautyValid = GlUtils.isFilterValid(beautyGroup);
        // The Contour region type is also used for the multi-pass, freckle, mole and dimple meshes
        // below.
        FaceRegionType contour = FaceRegionType.Contour;
        if (beautyValid) {
            BeautyFilterGroup beautyFilterGroup = beautyGroup;
            boolean empty;
            // The contour counts as empty when its intensity is within 0.0001 of zero, when its
            // color is exactly "#00000000", or when no resource path is set.
            if (!(Math.abs(contourProperty.intensity) <= 0.0001F) && !"#00000000".equals(contourProperty.color)
                    && !TextUtils.isEmpty(contourProperty.resourcePath)) {
                empty = false;
            } else {
                empty = true;
            }
            // enabled is the only thing that decides, further down, whether the contour filter
            // enters the beauty chain. The filter itself is kept for reuse.
            beautyFilterGroup.enabled = !empty;
            if (!empty) {
                Context context = beautyFilterGroup.context;
                ContourFilter contourFilter = beautyFilterGroup.contourFilter;
                if (!GlUtils.isFilterValid(contourFilter)) {
                    contourFilter = new ContourFilter(context);
                    contourFilter.resourceTexture = new GlTextureInfo();
                    contourFilter.colorTexture = new GlTextureInfo();
                    contourFilter.color = "#00000000";
                    contourFilter.property = new ContourProperty();
                    contourFilter.faceInfo = new ParsedFaceInfo();
                    contourFilter.renderResources = RenderResources.obtain(context);
                    contourFilter.init();
                }
                beautyFilterGroup.contourFilter = contourFilter;
                if (GlUtils.isFrameBufferValid(contourFilter.frameBuffer)) {
                    FrameBuffer frameBuffer = contourFilter.frameBuffer;
                    if (frameBuffer.width != contourFilter.outputWidth && frameBuffer.height != contourFilter.outputHeight) {
                        contourFilter.vertexBuffer = null;
                        contourFilter.textureBuffer = null;
                    }
                }
                // The contour mesh is built from the face points at the face-rect size and the
                // first face angle. A rebuild also drops the cached frame buffer so the contour is
                // rendered again.
                if (contourFilter.vertexBuffer == null || contourFilter.textureBuffer == null
                        || !contourFilter.faceInfo.isSameFacePoints(contourFaceInfo)) {
                    RectF faceRect = contourFaceInfo.faceRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = contourFaceInfo.facePoints;
                    float angle = contourFaceInfo.faceAngles[0];
                    PointF[] extraPoints = new PointF[0];
                    // The mesh request carries the region, the size, the face points, the first
                    // face angle and no extra points.
                    a0_2 mesh = MeshFactoryRegistry.create(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    contourFilter.vertexBuffer = ContourFilter.copyBuffer((FloatBuffer) mesh.a);
                    contourFilter.textureBuffer = ContourFilter.copyBuffer((FloatBuffer) mesh.b);
                    // A new mesh drops the rendered contour buffer.
                    if (GlUtils.isFrameBufferValid(contourFilter.frameBuffer)) {
                        contourFilter.frameBuffer.release();
                        contourFilter.frameBuffer = null;
                    }
                }
                // Stored after the comparison, so the next call compares against this face.
                contourFilter.property = contourProperty;
                contourFilter.faceInfo = contourFaceInfo;
                ArrayList mergedFilters = contourFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = contourFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                Context filterContext = contourFilter.context;
                PremultipliedOverBlendFilter blendFilter = contourFilter.blendFilter;
                if (!GlUtils.isFilterValid(blendFilter)) {
                    blendFilter = new PremultipliedOverBlendFilter(filterContext);
                    blendFilter.init();
                }
                contourFilter.blendFilter = blendFilter;
                contourFilter.addFilter(blendFilter);
            }
            // The controller receives the property even when the contour is empty.
            beautyFilterGroup.contourController.setProperty(contourProperty);
            BeautyFilterGroup beauty = beautyGroup;
            ArrayList list = beauty.filters;
            ArrayList arrayList = beauty.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            if (list != null) {
                list.clear();
            }
            // Chained only when the contour is enabled and the filter is valid.
            if (beauty.enabled && GlUtils.isFilterValid(beauty.contourFilter)) {
                beauty.addFilter(beauty.contourFilter);
            }
            // With the contour disabled, a pass-through keeps the beauty group in the chain as a
            // no-op.
            if (list.size() == 0) {
                beauty.addFilter(beauty.passThroughFilter = FilterFactory.obtainPassThrough(beauty.context,
                        beauty.passThroughFilter));
            }
            // Resized to the target after the chain is rebuilt.
            beautyGroup.onOutputSizeChanged(targetWidth, targetHeight);
        }

        TextProperty textProperty = composite.textProperty;
        ParsedFaceInfo multiPassFaceInfo = composite.faceInfo;
        // The mesh filter is updated here but is not placed in the multi-pass chain below.
        if (GlUtils.isFilterValid(this.multiPassFilter)) {
            MultiPassFilter multiPass = this.multiPassFilter;
            MultiPassFaceFilter meshFilter = multiPass.meshFilter;
            // The multi-pass mesh is rebuilt only when it is missing or the face points changed.
            if (meshFilter.vertexBuffer == null || meshFilter.textureBuffer == null
                    || !meshFilter.faceInfo.isSameFacePoints(multiPassFaceInfo)) {
                RectF faceRect = multiPassFaceInfo.faceRect;
                int width = (int) faceRect.width();
                int height = (int) faceRect.height();
                Size size = new Size(width, height);
                PointF[] facePoints = multiPassFaceInfo.facePoints;
                float angle = multiPassFaceInfo.faceAngles[0];
                PointF[] extraPoints = new PointF[0];
                // Same Contour-region mesh request as the contour filter.
                a0_2 mesh = MeshFactoryRegistry.create(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                meshFilter.vertexBuffer = (FloatBuffer) mesh.a;
                meshFilter.textureBuffer = (FloatBuffer) mesh.b;
            }
            meshFilter.property = textProperty;
            meshFilter.faceInfo = multiPassFaceInfo;
            MultiPassFaceFilter faceFilter = multiPass.meshFilter;
            Context context = faceFilter.context;
            if (!GlUtils.isFilterValid(faceFilter.shaderFilter)) {
                (faceFilter.shaderFilter = new NativeShaderFilter(context)).init();
            }
            // The shader filter's output size is assigned directly from the mesh filter, while the
            // multiply and alpha filters go through onOutputSizeChanged.
            GlFilter shaderFilter = faceFilter.shaderFilter;
            int outputWidth = faceFilter.outputWidth;
            int outputHeight = faceFilter.outputHeight;
            shaderFilter.outputWidth = outputWidth;
            shaderFilter.outputHeight = outputHeight;
            if (!GlUtils.isFilterValid(faceFilter.multiplyFilter)) {
                (faceFilter.multiplyFilter = new MultiplyBlendFilter(context)).init();
            }
            faceFilter.multiplyFilter.onOutputSizeChanged(faceFilter.outputWidth, faceFilter.outputHeight);
            if (!GlUtils.isFilterValid(faceFilter.alphaFilter)) {
                (faceFilter.alphaFilter = new AlphaFilter(context)).init();
            }
            faceFilter.alphaFilter.onOutputSizeChanged(faceFilter.outputWidth, faceFilter.outputHeight);
            // The property filter always receives the current text property.
            multiPass.propertyFilter.setProperty(textProperty);
            MultiPassFilter multiPassGroup = this.multiPassFilter;
            ArrayList arrayList = multiPassGroup.mergedFilters;
            if (arrayList != null) {
                arrayList.clear();
            }
            ArrayList list = multiPassGroup.filters;
            if (list != null) {
                list.clear();
            }
            // The multi-pass group's own chain holds only the pass-through. The pass-through is
            // added only if obtainPassThrough returns a valid filter.
            if (GlUtils.isFilterValid(multiPassGroup.passThroughFilter = FilterFactory.obtainPassThrough(multiPassGroup.context,
                    multiPassGroup.passThroughFilter))) {
                multiPassGroup.addFilter(multiPassGroup.passThroughFilter);
            }
            // Resized to the target after the chain is rebuilt.
            this.multiPassFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // 眼睛等部分
        updateFaceEffects(composite.eyeProperty, composite.faceInfo, targetWidth, targetHeight);

        TextProperty3 textProperty3 = composite.textProperty3;
        ParsedFaceInfo lipFaceInfo = composite.faceInfo;
        // Lipstick work runs only for a non-empty TextProperty3. A later empty property leaves the
        // cached buffers in place, and the final chain drops the group.
        if (!textProperty3.isEmpty() && GlUtils.isFilterValid(this.lipstickGroup)) {
            LipstickFilterGroup lipstick = this.lipstickGroup;
            // Reset on every call, so a style id that becomes non-empty clears the flag.
            lipstick.styleIdEmpty = false;
            Context context = lipstick.context;
            if (TextUtils.isEmpty(textProperty3.styleId)) {
                lipstick.styleIdEmpty = true;
            }
            lipstick.outputWidth = (int) lipFaceInfo.faceRect.width();
            lipstick.outputHeight = (int) lipFaceInfo.faceRect.height();
            // The mesh is rebuilt if the face id, rect or either lip outline changes. It is also
            // rebuilt if any of the four lip or gloss texture paths changes, so a path change
            // alone re-renders the lip and gloss frame buffers released at the end of this block.
            meshCheck: {
                if (lipstick.vertexBuffer != null && lipstick.textureBuffer != null) {
                    ParsedFaceInfo lastFaceInfo = lipstick.faceInfo;
                    if (lastFaceInfo == lipFaceInfo || lastFaceInfo.faceId == lipFaceInfo.faceId
                            && lastFaceInfo.faceRect.equals(lipFaceInfo.faceRect)
                            && Arrays.equals(lastFaceInfo.outerLipPoints, lipFaceInfo.outerLipPoints)
                            && Arrays.equals(lastFaceInfo.innerLipPoints, lipFaceInfo.innerLipPoints)) {
                        TextProperty3 lastProperty = lipstick.property;
                        if (TextUtils.equals(lastProperty.lipTexturePath, textProperty3.lipTexturePath)
                                && TextUtils.equals(lastProperty.closedLipTexturePath, textProperty3.closedLipTexturePath)) {
                            if (TextUtils.equals(lastProperty.glossTexturePath, textProperty3.glossTexturePath)
                                    && TextUtils.equals(lastProperty.closedGlossTexturePath, textProperty3.closedGlossTexturePath)) {
                                break meshCheck;
                            }
                        }
                    }
                }
                // The mesh size is the face rect truncated to int.
                RectF faceRect = lipFaceInfo.faceRect;
                int width = (int) faceRect.width();
                int height = (int) faceRect.height();
                Size size = new Size(width, height);
                PointF[] outerLipPoints = lipFaceInfo.outerLipPoints;
                // innerLipPoints must hold at least 13 points, since indices 0, 4, 8 and 12 are
                // read. Worked example: a vertical gap of 6 over a larger half-width of 80 gives
                // 0.075, below 0.089, so the lips count as closed; a gap of 10 gives 0.125, so
                // they count as open. If both horizontal spans are zero, the float division gives
                // Infinity or NaN, and both compare false, so the lips count as open.
                PointF[] innerLipPoints = lipFaceInfo.innerLipPoints;
                // 内唇上下间距与半宽之比较小时视为闭嘴
                lipstick.lipsClosed = Math.abs(innerLipPoints[12].y - innerLipPoints[4].y)
                        / Math.max(Math.abs(innerLipPoints[4].x - innerLipPoints[0].x),
                                Math.abs(innerLipPoints[8].x - innerLipPoints[4].x))
                        < 0.089;
                // The lip mesh takes the outer lip points as its main points and the inner lip
                // points as extras, with the Lipstick region.
                float angle = lipFaceInfo.faceAngles[0];
                FaceRegionType lipstickType = FaceRegionType.Lipstick;
                a0_2 mesh = MeshFactoryRegistry.create(new MeshRequest<>(lipstickType, size, outerLipPoints, angle, innerLipPoints));
                lipstick.vertexBuffer = (FloatBuffer) mesh.a;
                lipstick.textureBuffer = (FloatBuffer) mesh.b;
                // Releasing both baked buffers here makes the blocks below render them again
                // against the new mesh. lipsClosed is recomputed only in this block, so it holds
                // its value between rebuilds.
                LipstickFilterGroup.releaseFrameBuffer(lipstick.lipFrameBuffer);
                LipstickFilterGroup.releaseFrameBuffer(lipstick.glossFrameBuffer);
            }
            // The lip texture is drawn at full size into a pooled frame buffer, then warped
            // through the lip mesh into lipFrameBuffer. With an empty path, lipFrameBuffer becomes
            // null.
            if (!GlUtils.isFrameBufferValid(lipstick.lipFrameBuffer)) {
                if (!GlUtils.isProgramValid(lipstick.program)) {
                    (lipstick.program = new GlProgram()).create();
                }
                lipstick.prepareProgram();
                // The closed-mouth image replaces the open one when lipsClosed is true.
                String texturePath = textProperty3.lipTexturePath;
                if (lipstick.lipsClosed) {
                    texturePath = textProperty3.closedLipTexturePath;
                }
                FrameBuffer result;
                // No image means no baked lip buffer.
                if (TextUtils.isEmpty(texturePath)) {
                    result = null;
                } else {
                    // A sourceType of 0 passes loader mode 0; every other value passes 1.
                    GlTextureInfo texture = TextureUploader.upload(
                            BitmapLoader.load(textProperty3.sourceType == 0 ? 0 : 1, 512, context, texturePath, true), true);
                    int textureId = texture.texId;
                    int frameWidth = lipstick.outputWidth;
                    int frameHeight = lipstick.outputHeight;
                    FloatBuffer cubeBuffer = GlQuadBuffers.VERTEX;
                    FloatBuffer textureBuffer = GlQuadBuffers.TEXTURE;
                    // The temporary frame buffer comes from the shared pool at the face-rect size.
                    FrameBuffer tempFrameBuffer = FramebufferPool.getInstance(context).obtain(frameWidth, frameHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBuffer.frameBufferIds[0]);
                    GlFilter copyFilter = lipstick.copyFilter;
                    copyFilter.outputWidth = frameWidth;
                    copyFilter.outputHeight = frameHeight;
                    GLES20.glViewport(0, 0, frameWidth, frameHeight);
                    // Clearing to fully transparent black keeps texels the copy leaves blank from
                    // showing stale pool contents.
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    lipstick.copyFilter.onDraw(textureId, cubeBuffer, textureBuffer);
                    // Rebinding the default frame buffer 0 comes before renderMesh, so the warp
                    // does not draw into the frame buffer it is sampling.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    result = lipstick.renderMesh(tempFrameBuffer.textureIds[0], lipstick.outputWidth,
                            lipstick.outputHeight, lipstick.vertexBuffer, lipstick.textureBuffer);
                    // The pooled frame buffer and the uploaded source texture exist only for this
                    // bake, so both are released once result holds the warped output.
                    if (GlUtils.isFrameBufferValid(tempFrameBuffer)) {
                        tempFrameBuffer.release();
                    }
                    texture.release();
                }
                lipstick.lipFrameBuffer = result;
            }
            // Gloss is baked only when both the open and the closed gloss paths are set. If the
            // image fails to load, glossFrameBuffer stays null and this block runs again on the
            // next call.
            if (!GlUtils.isFrameBufferValid(lipstick.glossFrameBuffer) && !TextUtils.isEmpty(textProperty3.glossTexturePath)
                    && !TextUtils.isEmpty(textProperty3.closedGlossTexturePath)) {
                FrameBuffer textureInfo;
                if (!TextUtils.isEmpty(textProperty3.glossTexturePath)
                        && !TextUtils.isEmpty(textProperty3.closedGlossTexturePath)) {
                    if (!GlUtils.isProgramValid(lipstick.program)) {
                        (lipstick.program = new GlProgram()).create();
                    }
                    lipstick.prepareProgram();
                    String glossTexturePath = textProperty3.glossTexturePath;
                    // lipsClosed picks the closed-mouth gloss image, the same way it picks the lip
                    // image above.
                    String position = lipstick.lipsClosed ? textProperty3.closedGlossTexturePath : glossTexturePath;
                    Bitmap imageBitmap = BitmapLoader.load(textProperty3.sourceType == 0 ? 0 : 1, 512, context, position, true);
                    if (ImageUtils.isValid(imageBitmap)) {
                        Logger2.d("GPUImageLipstickFilter", "performExtraTriangulationFrameBuffer bitmap is valid");
                        GlTextureInfo texture = new GlTextureInfo();
                        texture.loadBitmap(imageBitmap);
                        textureInfo = lipstick.renderMesh(texture.texId, lipstick.outputWidth, lipstick.outputHeight,
                                lipstick.vertexBuffer, lipstick.textureBuffer);
                        texture.release();
                    } else {
                        Logger2.d("GPUImageLipstickFilter", "performExtraTriangulationFrameBuffer bitmap is invalid");
                        textureInfo = null;
                    }
                } else {
                    textureInfo = null;
                }
                lipstick.glossFrameBuffer = textureInfo;
            }
            // The stored copy is what the next call's path comparison reads.
            lipstick.property = textProperty3.copy();
            lipstick.faceInfo = lipFaceInfo;
            Logger2.d("GPUImageLipstickFilter", "updateLipstickProperty: parsedFaceInfo=" + lipFaceInfo);
            lipstick.lipstickFilter.property = textProperty3;
            // The mix filter reads the baked lip buffer, which is null when no lip texture path is
            // set.
            lipstick.mixFilter.frameBuffer = lipstick.lipFrameBuffer;
            lipstick.updateFilters();
            this.lipstickGroup.updateFilters();
            this.lipstickGroup.onOutputSizeChanged(targetWidth, targetHeight);
        }

        AdjustProperty freckleAdjust = composite.adjustProperty;
        ParsedFaceInfo freckleFaceInfo = composite.faceInfo;
        // The freckle effect lives in eyeshadowFilter and uses EyeBlendFilter. It runs only when
        // freckle is not empty.
        if (!freckleAdjust.freckle.isEmpty() && GlUtils.isFilterValid(this.eyeshadowFilter)) {
            EyeshadowFilter freckleGroup = this.eyeshadowFilter;
            AdjustValue adjustValue = freckleAdjust.freckle;
            boolean empty = adjustValue.isEmpty();
            freckleGroup.eyeshadowEnabled = !empty;
            if (!empty) {
                Context context = freckleGroup.context;
                EyeBlendFilter effectFilter = freckleGroup.effectFilter;
                if (!GlUtils.isFilterValid(effectFilter)) {
                    effectFilter = new EyeBlendFilter(context);
                    effectFilter.value = new AdjustValue();
                    effectFilter.faceInfo = new ParsedFaceInfo();
                    // A cachedTextureId of -1 starts the filter with no cached texture id.
                    effectFilter.cachedTextureId = -1;
                    effectFilter.init();
                }
                freckleGroup.effectFilter = effectFilter;
                FloatBuffer vertexBuffer = effectFilter.vertexBuffer;
                Context filterContext = effectFilter.context;
                boolean changed;
                // Freckle, mole and dimple meshes all use the Contour region over the whole face
                // points, so they rebuild on any face-point change.
                if (vertexBuffer != null && effectFilter.textureBuffer != null
                        && effectFilter.faceInfo.isSameFacePoints(freckleFaceInfo)) {
                    changed = false;
                } else {
                    RectF faceRect = freckleFaceInfo.faceRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = freckleFaceInfo.facePoints;
                    float angle = freckleFaceInfo.faceAngles[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.create(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    effectFilter.vertexBuffer = (FloatBuffer) mesh.a;
                    effectFilter.textureBuffer = (FloatBuffer) mesh.b;
                    changed = true;
                }
                // With an existing texture and the same path, the texture is kept unless the value
                // reports an empty resource; then it is released and the buffer invalidated.
                // Otherwise the bitmap is reloaded into a reused or new texture. A failed decode
                // is only logged, and the step still counts as changed.
                if (effectFilter.resourceTexture != null && effectFilter.value.hasSamePath(adjustValue.resourcePath)) {
                    if (adjustValue.isResourceEmpty()) {
                        GlUtils.releaseTexture(effectFilter.resourceTexture);
                        effectFilter.resourceTexture = null;
                        changed = true;
                    }
                } else {
                    // A released texture is replaced with a new one before loading.
                    if (effectFilter.resourceTexture == null) {
                        effectFilter.resourceTexture = new GlTextureInfo();
                    }
                    Bitmap bitmap = BitmapLoader.load(1, 512, filterContext, adjustValue.resourcePath, true);
                    if (ImageUtils.isValid(bitmap)) {
                        effectFilter.resourceTexture.loadBitmap(bitmap, true);
                    } else {
                        Logger2.d("GPUImageSingleFaceFreckleFilter", " createResourceTextureInfo error ");
                    }
                    changed = true;
                }
                // Any mesh or texture change drops the rendered frame buffer, so the next draw
                // runs again.
                if (changed && GlUtils.isFrameBufferValid(effectFilter.frameBuffer)) {
                    effectFilter.frameBuffer.release();
                    effectFilter.frameBuffer = null;
                }
                // The stored value is the baseline for hasSamePath on the next call.
                effectFilter.value = adjustValue;
                effectFilter.faceInfo = freckleFaceInfo;
                ArrayList mergedFilters = effectFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = effectFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                (effectFilter.outputFilter = FilterFactory.obtainPassThrough(filterContext, effectFilter.outputFilter))
                        .onOutputSizeChanged(effectFilter.outputWidth, effectFilter.outputHeight);
                // The effect's own chain is just its output pass-through, sized to the effect's
                // output.
                effectFilter.addFilter(effectFilter.outputFilter);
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
            // An enabled, valid effect filter goes in; otherwise the group falls back to
            // pass-through.
            if (filter.eyeshadowEnabled && GlUtils.isFilterValid(filter.effectFilter)) {
                filter.addFilter(filter.effectFilter);
            }
            // The pass-through keeps a disabled group drawable.
            if (list.isEmpty()) {
                filter.addFilter(filter.passThroughFilter = FilterFactory.obtainPassThrough(filter.context,
                        filter.passThroughFilter));
            }
            // Resized to the target after the chain is rebuilt.
            this.eyeshadowFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        AdjustProperty moleAdjust = composite.adjustProperty;
        ParsedFaceInfo moleFaceInfo = composite.faceInfo;
        // The mole effect lives in eyelinerFilter and uses MoleFilter, with the same mesh and
        // resource rules as freckle plus a color texture.
        if (!moleAdjust.mole.isEmpty() && GlUtils.isFilterValid(eyelinerFilter)) {
            EyelinerFilter moleGroup = eyelinerFilter;
            AdjustValue adjustValue = moleAdjust.mole;
            boolean empty = adjustValue.isEmpty();
            moleGroup.enabled = !empty;
            if (!empty) {
                Context context = moleGroup.context;
                MoleFilter effectFilter = moleGroup.effectFilter;
                if (!GlUtils.isFilterValid(effectFilter)) {
                    effectFilter = new MoleFilter(context);
                    effectFilter.value = new AdjustValue();
                    effectFilter.faceInfo = new ParsedFaceInfo();
                    effectFilter.colorTexture = new GlTextureInfo();
                    effectFilter.cachedTextureId = -1;
                    // Starting from "#00000000" means any other color from the value triggers the
                    // first color-texture upload.
                    effectFilter.color = "#00000000";
                    effectFilter.init();
                }
                moleGroup.effectFilter = effectFilter;
                FloatBuffer vertexBuffer = effectFilter.vertexBuffer;
                Context filterContext = effectFilter.context;
                boolean changed;
                if (vertexBuffer != null && effectFilter.textureBuffer != null
                        && effectFilter.faceInfo.isSameFacePoints(moleFaceInfo)) {
                    changed = false;
                } else {
                    RectF faceRect = moleFaceInfo.faceRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = moleFaceInfo.facePoints;
                    float angle = moleFaceInfo.faceAngles[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.create(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    effectFilter.vertexBuffer = (FloatBuffer) mesh.a;
                    effectFilter.textureBuffer = (FloatBuffer) mesh.b;
                    changed = true;
                }
                if (effectFilter.resourceTexture != null && effectFilter.value.hasSamePath(adjustValue.resourcePath)) {
                    if (adjustValue.isResourceEmpty()) {
                        GlUtils.releaseTexture(effectFilter.resourceTexture);
                        effectFilter.resourceTexture = null;
                        changed = true;
                    }
                } else {
                    if (effectFilter.resourceTexture == null) {
                        effectFilter.resourceTexture = new GlTextureInfo();
                    }
                    Bitmap bitmap = BitmapLoader.load(1, 512, filterContext, adjustValue.resourcePath, true);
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
                // The color texture is rebuilt only when the color string changes. The string must
                // be parseable by Color.parseColor.
                if (!Objects.equals(effectFilter.color, adjustValue.color)) {
                    String color = effectFilter.color = adjustValue.color;
                    Bitmap.Config config = Bitmap.Config.ARGB_4444;
                    Bitmap bitmap = ImageUtils.createColorBitmap(Color.parseColor(color), config);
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
                (effectFilter.outputFilter = FilterFactory.obtainPassThrough(filterContext, effectFilter.outputFilter))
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
            if (filter.enabled && GlUtils.isFilterValid(filter.effectFilter)) {
                filter.addFilter(filter.effectFilter);
            }
            if (list.isEmpty()) {
                filter.addFilter(filter.passThroughFilter = FilterFactory.obtainPassThrough(filter.context,
                        filter.passThroughFilter));
            }
            eyelinerFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        AdjustProperty dimpleAdjust = composite.adjustProperty;
        ParsedFaceInfo dimpleFaceInfo = composite.faceInfo;
        // The dimple effect lives in browFilter and uses EyeEffectFilter. Its filter owns a second
        // frame buffer and a texture holder.
        if (!dimpleAdjust.dimple.isEmpty() && GlUtils.isFilterValid(this.browFilter)) {
            BrowFilter dimpleGroup = this.browFilter;
            AdjustValue adjustValue = dimpleAdjust.dimple;
            boolean empty = adjustValue.isEmpty();
            dimpleGroup.browEnabled = !empty;
            if (!empty) {
                Context context = dimpleGroup.context;
                EyeEffectFilter effectFilter = dimpleGroup.effectFilter;
                if (!GlUtils.isFilterValid(effectFilter)) {
                    effectFilter = new EyeEffectFilter(context);
                    effectFilter.value = new AdjustValue();
                    effectFilter.faceInfo = new ParsedFaceInfo();
                    // The offset starts at (0, 0), with both halves of the pair sharing one boxed
                    // zero.
                    Float zero = 0.0F;
                    effectFilter.offset = new Pair<>(zero, zero);
                    effectFilter.cachedTextureId = -1;
                    // The holder gets two empty textures, an empty cache map, the shared state and
                    // this context before init runs.
                    EffectTextureHolder textureHolder = new EffectTextureHolder();
                    textureHolder.firstTexture = new GlTextureInfo();
                    textureHolder.secondTexture = new GlTextureInfo();
                    textureHolder.sharedState = SharedState.get();
                    textureHolder.cache = new HashMap<>();
                    textureHolder.context = context;
                    effectFilter.textureHolder = textureHolder;
                    effectFilter.init();
                }
                dimpleGroup.effectFilter = effectFilter;
                FloatBuffer vertexBuffer = effectFilter.vertexBuffer;
                Context filterContext = effectFilter.context;
                boolean changed;
                if (vertexBuffer != null && effectFilter.textureBuffer != null
                        && effectFilter.faceInfo.isSameFacePoints(dimpleFaceInfo)) {
                    changed = false;
                } else {
                    RectF faceRect = dimpleFaceInfo.faceRect;
                    int width = (int) faceRect.width();
                    int height = (int) faceRect.height();
                    Size size = new Size(width, height);
                    PointF[] facePoints = dimpleFaceInfo.facePoints;
                    float angle = dimpleFaceInfo.faceAngles[0];
                    PointF[] extraPoints = new PointF[0];
                    a0_2 mesh = MeshFactoryRegistry.create(new MeshRequest<>(contour, size, facePoints, angle, extraPoints));
                    effectFilter.vertexBuffer = (FloatBuffer) mesh.a;
                    effectFilter.textureBuffer = (FloatBuffer) mesh.b;
                    changed = true;
                }
                // Same resource rules as freckle and mole.
                if (effectFilter.resourceTexture != null && effectFilter.value.hasSamePath(adjustValue.resourcePath)) {
                    if (adjustValue.isResourceEmpty()) {
                        GlUtils.releaseTexture(effectFilter.resourceTexture);
                        effectFilter.resourceTexture = null;
                        changed = true;
                    }
                } else {
                    if (effectFilter.resourceTexture == null) {
                        effectFilter.resourceTexture = new GlTextureInfo();
                    }
                    String resourcePath = adjustValue.resourcePath;
                    // Marked changed before the load, so even a failed decode invalidates both
                    // frame buffers.
                    changed = true;
                    Bitmap bitmap = BitmapLoader.load(1, 512, filterContext, resourcePath, true);
                    if (ImageUtils.isValid(bitmap)) {
                        effectFilter.resourceTexture.loadBitmap(bitmap, true);
                    } else {
                        Logger2.d("GPUImageSingleFaceDimpleFilter", " createResourceTextureInfo error ");
                    }
                }
                // The dimple filter keeps two rendered buffers, and a change must drop both, or
                // the second would be drawn from the old mesh or texture.
                if (changed) {
                    if (GlUtils.isFrameBufferValid(effectFilter.frameBuffer)) {
                        effectFilter.frameBuffer.release();
                        effectFilter.frameBuffer = null;
                    }
                    if (GlUtils.isFrameBufferValid(effectFilter.secondFrameBuffer)) {
                        effectFilter.secondFrameBuffer.release();
                        effectFilter.secondFrameBuffer = null;
                    }
                }
                effectFilter.value = adjustValue;
                effectFilter.faceInfo = dimpleFaceInfo;
                ArrayList mergedFilters = effectFilter.mergedFilters;
                if (mergedFilters != null) {
                    mergedFilters.clear();
                }
                ArrayList filters = effectFilter.filters;
                if (filters != null) {
                    filters.clear();
                }
                (effectFilter.outputFilter = FilterFactory.obtainPassThrough(filterContext, effectFilter.outputFilter))
                        .onOutputSizeChanged(effectFilter.outputWidth, effectFilter.outputHeight);
                effectFilter.addFilter(effectFilter.outputFilter);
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
            if (filter.browEnabled && GlUtils.isFilterValid(filter.effectFilter)) {
                filter.addFilter(filter.effectFilter);
            }
            if (list.isEmpty()) {
                filter.addFilter(filter.passThroughFilter = FilterFactory.obtainPassThrough(filter.context,
                        filter.passThroughFilter));
            }
            this.browFilter.onOutputSizeChanged(targetWidth, targetHeight);
        }

        // 添加有效渲染器
        ArrayList arrayList = this.mergedFilters;
        // This group's chain is rebuilt from scratch on every call, so children whose property is
        // now empty drop out even though they stay alive.
        if (arrayList != null) {
            arrayList.clear();
        }
        ArrayList list = this.filters;
        if (list != null) {
            list.clear();
        }

        // The add order is the draw order: contour, multi-pass, eye effects, lipstick, dimple,
        // mole, freckle.
        if (GlUtils.isFilterValid(beautyGroup)) {
            addFilter(beautyGroup);
        }
        if (GlUtils.isFilterValid(this.multiPassFilter)) {
            addFilter(this.multiPassFilter);
        }
        if (GlUtils.isFilterValid(faceRenderer)) {
            addFilter(faceRenderer);
        }
        // Lipstick, dimple, mole and freckle are chained only while their property is non-empty,
        // matching the guards that update them above.
        if (GlUtils.isFilterValid(this.lipstickGroup) && !composite.textProperty3.isEmpty()) {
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

    public BaseTouchHandler(Context context) {
        super(context);
    }
}
