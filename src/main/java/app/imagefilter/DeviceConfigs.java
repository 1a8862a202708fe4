/*
 * Builds, for one texture layer, an ordered list of GPU converters in converters. Each draw or
 * apply method reads one property of the layer. If that property is at rest, it releases the
 * converter it owns and returns. Otherwise it creates the converter on first use, sizes it to
 * width x height, pushes the property into it and appends it. The width and height fields are
 * shared state: drawFrame swaps them for quarter-turn rotations and replaces them with the crop
 * size, so any method called after it sizes its converter to the transformed image. Nothing in
 * this class clears converters, so the caller's call order fixes the order of passes.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import app.body.BodyAutoAdjustProperty;
import app.body.AllaRenProperty;
import app.body.BodySegmentInfo;
import app.bodyfilter.BodyAutoAdjustFilter;
import app.bodyfilter.BodyAdjustProcessor;
import app.bodyfilter.BodyDeformer;
import app.bodyfilter.SmoothBlurFilter;
import app.brush2.BrushStrokeManager;
import app.brush2.ContextReleaser;
import app.brush2.RegionInfoCache;
import app.brush2.TouchSessionCache;
import app.edit.CropProperty;
import app.filter4.BlushMakeupFilter;
import app.filter4.ColorStrengthFilter;
import app.filter4.EyeShadowFilterGroup;
import app.filter4.EyelinerFilter;
import app.filter4.GlitterFilter;
import app.filter4.HighlightFilterGroup;
import app.filter4.MakeupFilterGroup;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.geom.IntSize;
import app.gpu.EffectRenderer;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import app.makeup.LayerState;
import app.makeup.MakeupShape;
import app.makeup.MakeupState;
import app.model2.TextureLayer;
import base.GlFilter;
import factory.InputSizeFilter;
import gpu.GlRenderer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import app.sticker.view.BaseTouchHandler;
import app.beauty.filter.BeautyFilterGroup;
import app.blur.RegionBlurFilter;
import app.brush2.ChildMapHolder;
import app.brush2.EntryCleanupCache;
import app.brush2.NodeInfoCache;
import app.brush2.PointReleaser;
import app.brush2.SpareCache;
import app.edit.BaseTextureTarget;
import app.edit.RelightCustomProperty;
import app.edit.CompositeProperty;
import app.edit.FaceDetectProperty;
import app.sticker.view.StickerLayerView;
import app.filter.EyeProperty;
import app.edit.TextProperty3;
import app.edit.MaskProperty;
import app.edit.ColorProperty;
import app.edit.RelightProperty;
import app.edit.ReshapeProperty;
import app.edit.TextProperty;
import app.edit.TextureTarget;
import app.brush2.EntryCleanupCache;
import app.elrobex.BrowFilter;
import app.elrobex.EyeshadowFilter;
import app.fentarel.FaceFilterRenderer;
import app.fentarel.FaceMaskFilter;
import app.render.filter.MultiPassFilter;
import app.filter.gpu.StrengthFilter;


import app.lipstick.LipstickFilterGroup;
import app.lipstick.LipstickState;
import app.lipstick.SingleFaceLipstick;
import logging.Logger2;
import eliminate.MaskEliminateFilter;
import eliminate.RemoveTrackFilter;
import app.model2.ItemImageLoader;
import render.AbsGlRenderer;
import app.gpu.GpuBloatRenderer;
import imagefilter.BlendFilter;
import app.render.filter.StickerFilter;

import com.android.algo.beautyFilter.TextureInfo;
import com.jalralin.process.photographics.filter.remove.MaskData;

import gpu.RenderTarget2;
import java.util.HashMap;

/**
 * Builds the chain of texture converters for a texture layer, creating and
 * updating each converter as needed.
 */
public final class DeviceConfigs {
    /**
     * Passed to every converter and filter built here; the constructor only stores it.
     */
    public final Context context;
    /**
     * Raw list of converters in the order the methods ran. It is only ever appended to here, so
     * calling a method twice without clearing the list appends the same converter object twice.
     */
    public final ArrayList converters = new ArrayList<>();
    public LoggingTextureConverter bodyAdjustConverter;
    /**
     * Body auto-adjust converter built by drawBodyAdjust. It is released and set to null only when
     * every slider is at rest and there is no usable body detection.
     */
    public AllaRenFilter bodyAdjust;
    /**
     * Makeup pass converter owned by drawEffect. It is released when the makeup name equals the
     * empty string.
     */
    public PassthroughConverter effect;
    /**
     * Converter for keyframe transform and horizontal flip in drawFrame. It is kept between calls
     * even when a layer needs no transform.
     */
    public StraightenConverter straightenConverter;
    /**
     * Despite its name, drawFrame uses this as the rotation converter for layers with a nonzero
     * whole-degree rotation.
     */
    public BasicConverter beautyConverter;
    /**
     * Crop converter used by drawFrame when the keyframes report a crop.
     */
    public AbsTextureConverter blendConverter;
    /**
     * Reshape converter owned by applyReshape, typed as BlendFilter.
     */
    public BlendFilter featherSoftConverter;
    public GaussianSharpenFilter hairPartConverter;
    public HsvOverlayFilter hairColorConverter;
    public OverlayConverter overlayConverter;
    /**
     * Face makeup converter owned by applyMakeup. It is released only when the layer's face
     * property reports itself invalid.
     */
    public FaceMaskConverter makeupConverter;
    /**
     * Mask removal renderer owned by applyMask.
     */
    public DetectMaskRenderer maskConverter;
    /**
     * Relight renderer owned by applyBlend.
     */
    public TextureRenderer textureRenderer;
    /**
     * Current output width. Each converter is sized to width x height as they stand when its
     * method runs, and drawFrame rewrites both fields.
     */
    public int width;
    public int height;
    /**
     * Scratch 4x4 matrix in OpenGL column-major layout that drawFrame fills with the rotation and
     * then copies into the rotation converter.
     */
    public final float[] transformMatrix = new float[16];

    /**
     * Only stores the context. No GL object is created until a draw or apply method needs one.
     */
    public DeviceConfigs(Context context) {
        this.context = context;
    }

    /**
     * Treats the stroke as at rest when every auto slider is within its threshold, the length
     * property is unadjusted and face detection is invalid. The breast and belly values are
     * compared against 1.005 and the rest against 0.005. Even at rest, the converter is still
     * built when the stroke carries a usable body detection. Example: autoHead 0.003, everything
     * else zero and detectId -1 releases the converter and appends nothing.
     */
    public final void drawBodyAdjust(TextureLayer textureLayer) {
        BodyAutoAdjustProperty bodyAutoAdjustProperty = textureLayer.stroke;
        if (Math.abs(bodyAutoAdjustProperty.autoHead) <= 0.005f && Math.abs(bodyAutoAdjustProperty.autoBreast) <= 1.005f
            && Math.abs(bodyAutoAdjustProperty.autoBelly) <= 1.005f && Math.abs(bodyAutoAdjustProperty.autoWaist) <= 0.005f
            && Math.abs(bodyAutoAdjustProperty.autoHip) <= 0.005f && Math.abs(bodyAutoAdjustProperty.autoHipLift) <= 0.005f
            && !bodyAutoAdjustProperty.lengthProperty.isAdjusted() && Math.abs(bodyAutoAdjustProperty.autoLegs) <= 0.005f
            && Math.abs(bodyAutoAdjustProperty.autoStraight) <= 0.005f && Math.abs(bodyAutoAdjustProperty.autoArms) <= 0.005f
            && Math.abs(bodyAutoAdjustProperty.autoShoulders) <= 0.005f && Math.abs(bodyAutoAdjustProperty.autoNeck) <= 0.005f
            && Math.abs(bodyAutoAdjustProperty.autoNeckThickness) <= 0.005f && Math.abs(bodyAutoAdjustProperty.autoNeckLength) <= 0.005f
            && !bodyAutoAdjustProperty.faceDetectInfo.isValid()) {
            AllaRenProperty allaRenInfo = bodyAutoAdjustProperty.allaRenInfo;
            // A detection counts as missing when any one of these holds: a negative id, an empty
            // point array or an empty body rectangle.
            if (allaRenInfo.detectId < 0 || allaRenInfo.points.length <= 0 || allaRenInfo.bodyRect.isEmpty()) {
                AllaRenFilter allaRenFilter = this.bodyAdjust;
                // Only an initialized filter is released and cleared. A non-null filter whose
                // initialized flag is false stays in the field, and the method still returns
                // without appending it.
                if (allaRenFilter == null || !allaRenFilter.initialized) {
                    return;
                }
                allaRenFilter.release();
                this.bodyAdjust = null;
                return;
            }
        }
        AllaRenFilter allaRenFilter2 = this.bodyAdjust;
        // First use builds the filter together with its deformer and its processor. Later calls
        // reuse all three and skip this block.
        if (allaRenFilter2 == null) {
            Context context = this.context;
            AllaRenFilter allaRenFilter3 = new AllaRenFilter(context);
            allaRenFilter3.logTag = "BodyAutoAdjustTextureConverter";
            allaRenFilter3.bodyInfo = new BodySegmentInfo();
            // currentDetectId -1 and textureId -1 mark that no detection and no texture have been
            // taken yet.
            allaRenFilter3.currentDetectId = -1;
            allaRenFilter3.outputWidth = 0;
            allaRenFilter3.flipped = false;
            allaRenFilter3.textureId = -1;
            allaRenFilter3.renderer = GlRenderer.create(context);
            // The session cache is a shared singleton. Each entry is passed to ContextReleaser and
            // then the map is emptied, so creating a new filter drops entries that any other
            // holder of this singleton had stored.
            allaRenFilter3.bodyInfoCache = TouchSessionCache.getInstance();
            allaRenFilter3.bodyInfoCache.entries.forEach(new ContextReleaser());
            allaRenFilter3.bodyInfoCache.entries.clear();
            GlFilter renderTarget = allaRenFilter3.renderTarget;
            // The existing render target is kept only when GlUtils reports it usable; otherwise a
            // new GlFilter is built and initialized on the current GL context.
            if (!GlUtils.isUsable(renderTarget)) {
                renderTarget = new GlFilter(allaRenFilter3.context);
                renderTarget.init();
            }
            allaRenFilter3.renderTarget = renderTarget;
            // The deformer shares the same session cache singleton, gets its own renderer and
            // passthrough filter, and starts with two empty textures for the mask and segmentation
            // inputs. It is stored as the filter's frameState.
            BodyDeformer bodyDeformer = new BodyDeformer();
            bodyDeformer.context = context;
            bodyDeformer.sessionCache = TouchSessionCache.getInstance();
            bodyDeformer.renderer = GlRenderer.create(context);
            GlFilter filter = bodyDeformer.filter;
            if (!GlUtils.isUsable(filter)) {
                filter = new GlFilter(context);
                filter.init();
            }
            bodyDeformer.filter = filter;
            bodyDeformer.bodyFilter = BodyAutoAdjustFilter.create(context, bodyDeformer.bodyFilter);
            bodyDeformer.maskTexture = new GlTextureInfo();
            bodyDeformer.segTexture = new GlTextureInfo();
            bodyDeformer.regionCache = RegionInfoCache.getInstance();
            allaRenFilter3.frameState = bodyDeformer;
            // cachedFrameId and cachedRenderId start at -1 to mark that nothing has been processed
            // or rendered yet.
            BodyAdjustProcessor bodyAdjustProcessor = new BodyAdjustProcessor();
            bodyAdjustProcessor.segmentInfo = new BodySegmentInfo();
            bodyAdjustProcessor.cachedFrameId = -1;
            bodyAdjustProcessor.cachedRenderId = -1;
            bodyAdjustProcessor.context = context;
            bodyAdjustProcessor.renderer = GlRenderer.create(context);
            // An effect renderer is created only when the processor has none, with a fresh texture
            // and the context attached.
            EffectRenderer effectRenderer = bodyAdjustProcessor.effectRenderer;
            if (effectRenderer == null) {
                effectRenderer = new EffectRenderer();
                // opaque blue (0xFF0000FF)
                effectRenderer.clearColor = -16776961;
                effectRenderer.textureInfo = new GlTextureInfo();
                effectRenderer.context = context;
            }
            bodyAdjustProcessor.effectRenderer = effectRenderer;
            GlFilter inputSizeFilter = bodyAdjustProcessor.inputSizeFilter;
            bodyAdjustProcessor.inputSizeFilter = InputSizeFilter.getOrCreate(context, inputSizeFilter);
            bodyAdjustProcessor.autoAdjustFilter = BodyAutoAdjustFilter.create(context, bodyAdjustProcessor.autoAdjustFilter);
            SmoothBlurFilter smoothBlurFilter = bodyAdjustProcessor.blurFilter;
            // The blur filter is rebuilt and initialized only when the existing one is not usable.
            if (!GlUtils.isUsable(smoothBlurFilter)) {
                smoothBlurFilter = new SmoothBlurFilter(context);
                smoothBlurFilter.init();
            }
            bodyAdjustProcessor.blurFilter = smoothBlurFilter;
            bodyAdjustProcessor.scratchFilter = InputSizeFilter.getOrCreate(context, bodyAdjustProcessor.scratchFilter);
            bodyAdjustProcessor.regionCache = RegionInfoCache.getInstance();
            allaRenFilter3.processor = bodyAdjustProcessor;
            // The flag is set only after every part is assembled. The release branch above relies
            // on this flag, so a filter left half-built would never be released there.
            if (!allaRenFilter3.initialized) {
                allaRenFilter3.initialized = true;
            }
            allaRenFilter2 = allaRenFilter3;
        }
        AllaRenFilter allaRenFilter4 = allaRenFilter2;
        this.bodyAdjust = allaRenFilter4;
        // Sized to the current fields, which are already swapped or cropped if drawFrame ran
        // earlier for this layer.
        allaRenFilter4.resize(this.width, this.height);
        // The whole stroke property is handed over on every call, whether or not the filter was
        // just created.
        this.bodyAdjust.applyAutoAdjust(textureLayer.stroke);
        this.converters.add(this.bodyAdjust);
    }

    /**
     * Makeup pass for a layer. A makeup name equal to the empty string releases the converter. A
     * null name does not match and goes down the build path, because Objects.equals(null, "") is
     * false.
     */
    public final void drawEffect(TextureLayer textureLayer) {
        MakeupState makeupState = textureLayer.grain;
        if (Objects.equals(makeupState.makeupName, "")) {
            PassthroughConverter passthroughConverter = this.effect;
            // As in drawBodyAdjust, a converter that exists but is not initialized is neither
            // released nor cleared.
            if (passthroughConverter == null || !passthroughConverter.initialized) {
                return;
            }
            passthroughConverter.release();
            this.effect = null;
            return;
        }
        PassthroughConverter passthroughConverter2 = this.effect;
        if (passthroughConverter2 == null) {
            // A new converter gets its renderer and a MakeupFilterGroup whose resources come from
            // the shared BrushStrokeManager instance. The group is rebuilt only when the existing
            // one is not usable.
            PassthroughConverter newConverter = new PassthroughConverter(this.context);
            newConverter.renderer = GlRenderer.create(newConverter.context);
            if (!newConverter.initialized) {
                MakeupFilterGroup makeupFilterGroup = newConverter.filter;
                if (!GlUtils.isUsable(makeupFilterGroup)) {
                    makeupFilterGroup = new MakeupFilterGroup(newConverter.context);
                    makeupFilterGroup.resources = BrushStrokeManager.InstanceHolder.instance;
                    makeupFilterGroup.init();
                }
                newConverter.filter = makeupFilterGroup;
                newConverter.initialized = true;
            }
            passthroughConverter2 = newConverter;
        }
        this.effect = passthroughConverter2;
        // Resized before the makeup state is attached. colorParams and the group's config both
        // hold the same MakeupState reference as the layer.
        passthroughConverter2.resize(this.width, this.height);
        PassthroughConverter passthroughConverter3 = this.effect;
        passthroughConverter3.colorParams = makeupState;
        MakeupFilterGroup makeupGroup = passthroughConverter3.filter;
        makeupGroup.config = makeupState;

        // All five passes below are synced the same way. A pass is enabled when its layer has a
        // valid bitmap or the shared stroke manager slot still holds a texture. The overlay
        // texture is reloaded only when frameVersion differs from the cached value, and is
        // recycled with its cache reset to -1 when the overlay is off. The stroke texture and its
        // filter settings are reloaded only when version changes.
        BlushMakeupFilter blushFilter = makeupGroup.makeupFilter;
        LayerState blushLayer = makeupState.blush;
        blushFilter.layer = blushLayer;
        // With no bitmap the pass can still be enabled, because a texture left in the stroke
        // manager's blush slot is enough.
        blushFilter.enabled = blushLayer != null && (ImageUtils.isValid(blushLayer.bitmap) || GlUtils.hasTexture(blushFilter.strokeManager.blushSlot.resource));
        blushFilter.previewing = blushLayer != null && blushLayer.enabled;
        blushFilter.highlightEnabled = blushLayer != null && blushLayer.hasLayer && ImageUtils.isValid(blushLayer.layerBitmap);
        // Without a layer, progress defaults to 1 and highlightColor to 0; otherwise they take the
        // layer's scale and rotation fields.
        blushFilter.progress = blushLayer == null ? 1.0f : blushLayer.scale;
        blushFilter.highlightColor = blushLayer == null ? 0 : blushLayer.rotation;
        // Resetting highlightVersion to -1 forces a reload when the overlay returns. Example:
        // cached version 5 and a new frameVersion of 6 reloads and stores 6; a later call that
        // still carries 6 skips the upload.
        if (!blushFilter.highlightEnabled) {
            GlUtils.recycle(blushFilter.highlightTexture);
            blushFilter.highlightVersion = -1L;
        } else if (blushFilter.highlightVersion != blushLayer.frameVersion) {
            // blushLayer cannot be null in this branch, because highlightEnabled is true only for
            // a non-null layer.
            blushFilter.highlightTexture.loadBitmap(blushLayer.layerBitmap, false);
            blushFilter.highlightVersion = blushLayer.frameVersion;
        }
        if (blushLayer != null && ImageUtils.isValid(blushLayer.bitmap)) {
            long blushVersion = blushLayer.version;
            // Color, strength and the mask texture are pushed only when the version changes. A
            // caller that edits type, alpha or intensity must therefore also bump version for the
            // pass to see it.
            if (blushFilter.lastTextureVersion != blushVersion) {
                blushFilter.strokeTexture.loadBitmap(blushLayer.bitmap, false);
                // A mirrored layer uses its bitmap as a premultiplied mask texture. Otherwise the
                // color filter tints with the layer's type at strength alpha * intensity; for
                // example alpha 0.8 and intensity 0.5 give 0.4.
                if (blushLayer.mirrored) {
                    blushFilter.maskFilter.setTexture(blushFilter.strokeTexture.texId, true);
                    blushFilter.maskFilter.setReadAlphaMode(1);
                    blushFilter.maskFilter.setPremultiplied(true);
                } else {
                    blushFilter.colorFilter.setColor(blushLayer.type);
                    blushFilter.colorFilter.setStrength(blushLayer.alpha * blushLayer.intensity);
                    ColorStrengthFilter filter = blushFilter.colorFilter;
                    // The Java field and the matching shader uniform are written together so that
                    // they stay in step.
                    filter.readAlphaMode = 1;
                    filter.setUniform(filter.readAlphaLocation, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(1));
                    ColorStrengthFilter filter2 = blushFilter.colorFilter;
                    filter2.premultiplied = true;
                    filter2.setUniform(filter2.premultipliedLocation, 1);
                }
                blushFilter.lastTextureVersion = blushVersion;
            }
        } else {
            // Without a valid bitmap, the stroke texture is recycled and the version cache is set
            // to -1, so the next valid bitmap is always uploaded.
            GlUtils.recycle(blushFilter.strokeTexture);
            blushFilter.lastTextureVersion = -1L;
        }

        // Eye shadow follows the blush pattern exactly but reads the eye shadow slot of the stroke
        // manager.
        EyeShadowFilterGroup eyeShadowGroup = makeupGroup.eyeShadowFilter;
        LayerState eyeShadowLayer = makeupState.eyeShadow;
        eyeShadowGroup.layer = eyeShadowLayer;
        eyeShadowGroup.enabled = eyeShadowLayer != null && (ImageUtils.isValid(eyeShadowLayer.bitmap) || GlUtils.hasTexture(eyeShadowGroup.strokeManager.eyeShadowSlot.resource));
        eyeShadowGroup.previewing = eyeShadowLayer != null && eyeShadowLayer.enabled;
        eyeShadowGroup.highlightEnabled = eyeShadowLayer != null && eyeShadowLayer.hasLayer && ImageUtils.isValid(eyeShadowLayer.layerBitmap);
        eyeShadowGroup.progress = eyeShadowLayer == null ? 1.0f : eyeShadowLayer.scale;
        eyeShadowGroup.highlightColor = eyeShadowLayer == null ? 0 : eyeShadowLayer.rotation;
        if (!eyeShadowGroup.highlightEnabled) {
            GlUtils.recycle(eyeShadowGroup.highlightTexture);
            eyeShadowGroup.highlightVersion = -1L;
        } else if (eyeShadowGroup.highlightVersion != eyeShadowLayer.frameVersion) {
            eyeShadowGroup.highlightTexture.loadBitmap(eyeShadowLayer.layerBitmap, false);
            eyeShadowGroup.highlightVersion = eyeShadowLayer.frameVersion;
        }
        if (eyeShadowLayer != null && ImageUtils.isValid(eyeShadowLayer.bitmap)) {
            long id = eyeShadowLayer.version;
            if (eyeShadowGroup.lastTextureVersion != id) {
                eyeShadowGroup.strokeTexture.loadBitmap(eyeShadowLayer.bitmap, false);
                if (eyeShadowLayer.mirrored) {
                    eyeShadowGroup.maskFilter.setTexture(eyeShadowGroup.strokeTexture.texId, true);
                    eyeShadowGroup.maskFilter.setReadAlphaMode(1);
                    eyeShadowGroup.maskFilter.setPremultiplied(true);
                } else {
                    eyeShadowGroup.colorFilter.setColor(eyeShadowLayer.type);
                    eyeShadowGroup.colorFilter.setStrength(eyeShadowLayer.alpha * eyeShadowLayer.intensity);
                    ColorStrengthFilter filter = eyeShadowGroup.colorFilter;
                    filter.readAlphaMode = 1;
                    filter.setUniform(filter.readAlphaLocation, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(1));
                    ColorStrengthFilter filter2 = eyeShadowGroup.colorFilter;
                    filter2.premultiplied = true;
                    filter2.setUniform(filter2.premultipliedLocation, 1);
                }
                eyeShadowGroup.lastTextureVersion = id;
            }
        } else {
            GlUtils.recycle(eyeShadowGroup.strokeTexture);
            eyeShadowGroup.lastTextureVersion = -1L;
        }

        // Highlight follows the same pattern under different field names: blendEnabled and
        // blendTexture for the overlay, lastStep and lastSyncTime for the two version caches,
        // maskTexture for the stroke, and firstFilter and secondFilter for the color and mask
        // paths.
        HighlightFilterGroup highlightGroup = makeupGroup.auxFilter1;
        LayerState highlightLayer = makeupState.highlight;
        highlightGroup.layer = highlightLayer;
        highlightGroup.enabled = highlightLayer != null && (ImageUtils.isValid(highlightLayer.bitmap) || GlUtils.hasTexture(highlightGroup.strokeManager.highLightSlot.resource));
        highlightGroup.highLightMode = highlightLayer != null && highlightLayer.enabled;
        highlightGroup.blendEnabled = highlightLayer != null && highlightLayer.hasLayer && ImageUtils.isValid(highlightLayer.layerBitmap);
        highlightGroup.opacity = highlightLayer == null ? 1.0f : highlightLayer.scale;
        highlightGroup.blendMode = highlightLayer == null ? 0 : highlightLayer.rotation;
        if (!highlightGroup.blendEnabled) {
            GlUtils.recycle(highlightGroup.blendTexture);
            highlightGroup.lastStep = -1L;
        } else if (highlightGroup.lastStep != highlightLayer.frameVersion) {
            highlightGroup.blendTexture.loadBitmap(highlightLayer.layerBitmap, false);
            highlightGroup.lastStep = highlightLayer.frameVersion;
        }
        if (highlightLayer != null && ImageUtils.isValid(highlightLayer.bitmap)) {
            long highlightVersion = highlightLayer.version;
            if (highlightGroup.lastSyncTime != highlightVersion) {
                highlightGroup.maskTexture.loadBitmap(highlightLayer.bitmap, false);
                if (highlightLayer.mirrored) {
                    highlightGroup.secondFilter.setTexture(highlightGroup.maskTexture.texId, true);
                    highlightGroup.secondFilter.setReadAlphaMode(1);
                    highlightGroup.secondFilter.setPremultiplied(true);
                } else {
                    highlightGroup.firstFilter.setColor(highlightLayer.type);
                    highlightGroup.firstFilter.setStrength(highlightLayer.alpha * highlightLayer.intensity);
                    ColorStrengthFilter filter = highlightGroup.firstFilter;
                    filter.readAlphaMode = 1;
                    filter.setUniform(filter.readAlphaLocation, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(1));
                    ColorStrengthFilter filter2 = highlightGroup.firstFilter;
                    filter2.premultiplied = true;
                    filter2.setUniform(filter2.premultipliedLocation, 1);
                }
                highlightGroup.lastSyncTime = highlightVersion;
            }
        } else {
            GlUtils.recycle(highlightGroup.maskTexture);
            highlightGroup.lastSyncTime = -1L;
        }

        // Eyeliner follows the same pattern. Its stroke manager is held as sharedState,
        // lastUpdateId caches the overlay version and cachedFrameId caches the stroke version.
        EyelinerFilter eyelinerFilter = makeupGroup.auxFilter2;
        LayerState eyelinerLayer = makeupState.eyeliner;
        eyelinerFilter.currentFrame = eyelinerLayer;
        eyelinerFilter.enabled = eyelinerLayer != null && (ImageUtils.isValid(eyelinerLayer.bitmap) || GlUtils.hasTexture(eyelinerFilter.sharedState.eyelinerSlot.resource));
        eyelinerFilter.usesCachedChain = eyelinerLayer != null && eyelinerLayer.enabled;
        eyelinerFilter.opacityEnabled = eyelinerLayer != null && eyelinerLayer.hasLayer && ImageUtils.isValid(eyelinerLayer.layerBitmap);
        eyelinerFilter.opacity = eyelinerLayer == null ? 1.0f : eyelinerLayer.scale;
        eyelinerFilter.blendMode = eyelinerLayer == null ? 0 : eyelinerLayer.rotation;
        if (!eyelinerFilter.opacityEnabled) {
            GlUtils.recycle(eyelinerFilter.overlayMask);
            eyelinerFilter.lastUpdateId = -1L;
        } else if (eyelinerFilter.lastUpdateId != eyelinerLayer.frameVersion) {
            eyelinerFilter.overlayMask.loadBitmap(eyelinerLayer.layerBitmap, false);
            eyelinerFilter.lastUpdateId = eyelinerLayer.frameVersion;
        }
        if (eyelinerLayer != null && ImageUtils.isValid(eyelinerLayer.bitmap)) {
            long eyelinerVersion = eyelinerLayer.version;
            if (eyelinerFilter.cachedFrameId != eyelinerVersion) {
                eyelinerFilter.maskTexture.loadBitmap(eyelinerLayer.bitmap, false);
                if (eyelinerLayer.mirrored) {
                    eyelinerFilter.secondFilter.setTexture(eyelinerFilter.maskTexture.texId, true);
                    eyelinerFilter.secondFilter.setReadAlphaMode(1);
                    eyelinerFilter.secondFilter.setPremultiplied(true);
                } else {
                    eyelinerFilter.firstFilter.setColor(eyelinerLayer.type);
                    eyelinerFilter.firstFilter.setStrength(eyelinerLayer.alpha * eyelinerLayer.intensity);
                    ColorStrengthFilter filter = eyelinerFilter.firstFilter;
                    filter.readAlphaMode = 1;
                    filter.setUniform(filter.readAlphaLocation, androidx.datastore.preferences.protobuf.EnumOrdinals.ordinalOf(1));
                    ColorStrengthFilter filter2 = eyelinerFilter.firstFilter;
                    filter2.premultiplied = true;
                    filter2.setUniform(filter2.premultipliedLocation, 1);
                }
                eyelinerFilter.cachedFrameId = eyelinerVersion;
            }
        } else {
            GlUtils.recycle(eyelinerFilter.maskTexture);
            eyelinerFilter.cachedFrameId = -1L;
        }

        GlitterFilter glitterFilter = makeupGroup.auxFilter3;
        MakeupShape glitterShape = makeupState.glitter;
        glitterFilter.currentSettings = glitterShape;
        boolean hasPoints = false;
        // For glitter, what counts as content depends on the mode. Mirrored shapes need a valid
        // bitmap, while other shapes need a non-empty point list.
        boolean hasContent = glitterShape != null && (glitterShape.mirrored
                ? ImageUtils.isValid(glitterShape.bitmap)
                : glitterShape.points != null && !glitterShape.points.isEmpty());
        BrushStrokeManager strokeManager = glitterFilter.sharedState;
        // Glitter stays enabled while either of its two stroke manager slots still holds a
        // texture, even when the shape has no content.
        glitterFilter.enabled = hasContent || GlUtils.hasTexture(strokeManager.glitterSlotA.resource) || GlUtils.hasTexture(strokeManager.glitterSlotB.resource);
        glitterFilter.usesDualPass = glitterShape != null && glitterShape.enabled;
        glitterFilter.overlayEnabled = glitterShape != null && glitterShape.hasLayer && ImageUtils.isValid(glitterShape.layerBitmap);
        glitterFilter.overlayOpacity = glitterShape != null ? glitterShape.scale : 1.0f;
        glitterFilter.overlayBlendMode = glitterShape != null ? glitterShape.rotation : 0;
        if (!glitterFilter.overlayEnabled) {
            GlUtils.recycle(glitterFilter.overlayTexture);
            glitterFilter.lastSettingsUpdate = -1L;
        } else if (glitterFilter.lastSettingsUpdate != glitterShape.frameVersion) {
            glitterFilter.overlayTexture.loadBitmap(glitterShape.layerBitmap, false);
            glitterFilter.lastSettingsUpdate = glitterShape.frameVersion;
        }
        // A null shape clears the cache and resets cachedIdB, so point settings are reapplied once
        // a shape arrives.
        if (glitterShape == null) {
            glitterFilter.clearCache();
            glitterFilter.cachedIdB = -1L;
        } else if (glitterShape.mirrored) {
            if (!ImageUtils.isValid(glitterShape.bitmap)) {
                glitterFilter.clearCache();
            } else if (glitterFilter.cachedIdA != glitterShape.version) {
                glitterFilter.maskTexture.loadBitmap(glitterShape.bitmap, false);
                glitterFilter.blendFilter.setTexture(glitterFilter.maskTexture.texId, true);
                glitterFilter.blendFilter.setReadAlphaMode(1);
                glitterFilter.blendFilter.setPremultiplied(true);
                glitterFilter.cachedIdA = glitterShape.version;
            }
        } else {
            // In point mode the cache is cleared on every call, before the version check decides
            // whether to reapply the point settings.
            glitterFilter.clearCache();
            List<?> points = glitterShape.points;
            if (points != null && !points.isEmpty()) {
                hasPoints = true;
            }
            if (!hasPoints) {
                glitterFilter.cachedIdB = -1L;
            } else if (glitterFilter.cachedIdB != glitterShape.version) {
                // The layer size is fixed once, while it is not yet positive. It comes from the
                // bitmap when that is valid, and from the output size otherwise; later calls keep
                // it.
                if (glitterFilter.layerWidth <= 0 || glitterFilter.layerHeight <= 0) {
                    Bitmap glitterBitmap = glitterShape.bitmap;
                    boolean bitmapValid = ImageUtils.isValid(glitterBitmap);
                    glitterFilter.layerWidth = bitmapValid ? glitterBitmap.getWidth() : glitterFilter.outputWidth;
                    glitterFilter.layerHeight = bitmapValid ? glitterBitmap.getHeight() : glitterFilter.outputHeight;
                }
                // The same shape is applied to both glitter layers, with the final flag false for
                // layer A and true for layer B, and only then is the version recorded.
                glitterFilter.applySettings(glitterFilter.glitterLayerA, glitterShape, false);
                glitterFilter.applySettings(glitterFilter.glitterLayerB, glitterShape, true);
                glitterFilter.cachedIdB = glitterShape.version;
            }
        }

        // The group's pass lists are rebuilt from scratch on every call. Enabled passes are
        // re-added in a fixed order: blush, eye shadow, highlight, eyeliner, glitter.
        MakeupFilterGroup filterGroup = passthroughConverter3.filter;
        ArrayList filters = filterGroup.filters;
        ArrayList mergedFilters = filterGroup.mergedFilters;
        if (mergedFilters != null) {
            mergedFilters.clear();
        }
        if (filters != null) {
            filters.clear();
        }
        // config was set from makeupState above, and makeupState was already dereferenced at the
        // start, so this branch always runs here.
        if (filterGroup.config != null) {
            BlushMakeupFilter blushPass = filterGroup.makeupFilter;
            if (blushPass.enabled) {
                filterGroup.addFilter(blushPass);
            }
            EyeShadowFilterGroup eyeShadowPass = filterGroup.eyeShadowFilter;
            if (eyeShadowPass.enabled) {
                filterGroup.addFilter(eyeShadowPass);
            }
            HighlightFilterGroup highlightPass = filterGroup.auxFilter1;
            if (highlightPass.enabled) {
                filterGroup.addFilter(highlightPass);
            }
            EyelinerFilter eyelinerPass = filterGroup.auxFilter2;
            if (eyelinerPass.enabled) {
                filterGroup.addFilter(eyelinerPass);
            }
            GlitterFilter glitterPass = filterGroup.auxFilter3;
            if (glitterPass.enabled) {
                filterGroup.addFilter(glitterPass);
            }
        }
        // When no pass is enabled, a plain output filter is added so the group's list never ends
        // up empty.
        if (filters.isEmpty()) {
            filterGroup.outputFilter = InputSizeFilter.getOrCreate(filterGroup.context, filterGroup.outputFilter);
            filterGroup.addFilter(filterGroup.outputFilter);
        }
        // The reduced size is computed only while both cached values are zero, so later resizes of
        // the converter do not recompute it here.
        if (passthroughConverter3.cachedWidth == 0 && passthroughConverter3.cachedHeight == 0) {
            // The longer side is capped at the layer's limit, 1440 when none is set.
            MakeupState colorParams = passthroughConverter3.colorParams;
            int n = (colorParams == null || colorParams.minutesPerDay <= 0) ? 1440 : colorParams.minutesPerDay;
            int limit = Math.max(1, n);
            // Each side is clamped to at least 1 so the ratio below never divides by zero.
            // Example: 4000x3000 with a limit of 1440 gives a ratio of 0.36 and a size of
            // 1440x1080. An input of 1200x800 fits and is kept as it is.
            int inputWidth = Math.max(1, passthroughConverter3.width);
            int inputHeight = Math.max(1, passthroughConverter3.height);
            int maxSize = Math.max(inputWidth, inputHeight);
            if (maxSize <= limit) {
                passthroughConverter3.cachedWidth = inputWidth;
                passthroughConverter3.cachedHeight = inputHeight;
            } else {
                float ratio = (float) limit / maxSize;
                passthroughConverter3.cachedWidth = Math.max(1, Math.round(inputWidth * ratio));
                passthroughConverter3.cachedHeight = Math.max(1, Math.round(inputHeight * ratio));
            }
            // Pushes the reduced size into each pass that exists, clamping each side to at least
            // 1. Null passes are skipped.
            if (GlUtils.isUsable(passthroughConverter3.filter)) {
                MakeupFilterGroup resizedGroup = passthroughConverter3.filter;
                int w = passthroughConverter3.cachedWidth;
                int h = passthroughConverter3.cachedHeight;
                BlushMakeupFilter resizedBlush = resizedGroup.makeupFilter;
                if (resizedBlush != null) {
                    resizedBlush.targetWidth = Math.max(1, w);
                    resizedBlush.targetHeight = Math.max(1, h);
                    resizedBlush.resizeFilters();
                }
                EyeShadowFilterGroup resizedEyeShadow = resizedGroup.eyeShadowFilter;
                if (resizedEyeShadow != null) {
                    resizedEyeShadow.targetWidth = Math.max(1, w);
                    resizedEyeShadow.targetHeight = Math.max(1, h);
                    resizedEyeShadow.resizeFilters();
                }
                HighlightFilterGroup resizedHighlight = resizedGroup.auxFilter1;
                if (resizedHighlight != null) {
                    resizedHighlight.width = Math.max(1, w);
                    resizedHighlight.height = Math.max(1, h);
                    resizedHighlight.sizeAll();
                }
                EyelinerFilter resizedEyeliner = resizedGroup.auxFilter2;
                if (resizedEyeliner != null) {
                    resizedEyeliner.fixedWidth = Math.max(1, w);
                    resizedEyeliner.fixedHeight = Math.max(1, h);
                    resizedEyeliner.resizeFilters();
                }
                GlitterFilter resizedGlitter = resizedGroup.auxFilter3;
                if (resizedGlitter != null) {
                    resizedGlitter.outputWidth = Math.max(1, w);
                    resizedGlitter.outputHeight = Math.max(1, h);
                    resizedGlitter.resizeLayers();
                }
            }
        }
        this.converters.add(this.effect);
    }

    /**
     * Appends up to three converters, always in the order rotation, transform or flip, crop. It
     * appends nothing when the layer is unflipped, uncropped, untransformed and has zero rotation.
     * Both the swap and the crop change width and height for every converter appended after this
     * call.
     */
    public final void drawFrame(TextureLayer textureLayer) {
        if (!textureLayer.flippedH && !textureLayer.keyframes.isCropped() && !textureLayer.keyframes.hasTransform()
                && textureLayer.rotation == 0) {
            return;
        }
        // The cast truncates a fractional rotation: 90.7 becomes 90. A rotation of 0.5 passes the
        // early return above but adds no rotation converter.
        int rotation = (int) textureLayer.rotation;
        if (rotation != 0) {
            BasicConverter rotateConverter = this.beautyConverter;
            if (rotateConverter == null) {
                rotateConverter = new BasicConverter(this.context);
                rotateConverter.init();
            }
            this.beautyConverter = rotateConverter;
            // Odd quarter turns swap the sides. For example, 1920x1080 rotated 90 becomes
            // 1080x1920, and the converter is resized to the swapped size.
            if (rotation % 180 != 0) {
                int i = this.width;
                this.width = this.height;
                this.height = i;
            }
            Matrix.setIdentityM(this.transformMatrix, 0);
            MatrixUtils.rotateMatrix(this.transformMatrix, rotation);
            float[] converterMatrix = rotateConverter.matrix;
            // The copy length follows the converter's own matrix array, not the 16 entries of
            // transformMatrix.
            System.arraycopy(this.transformMatrix, 0, converterMatrix, 0, converterMatrix.length);
            BasicConverter basicConverter = rotateConverter;
            basicConverter.resize(this.width, this.height);
            this.converters.add(basicConverter);
        }
        if (textureLayer.keyframes.hasTransform() || textureLayer.flippedH) {
            StraightenConverter transformConverter = this.straightenConverter;
            if (transformConverter == null) {
                transformConverter = new StraightenConverter(this.context);
                // A new converter gets a passthrough filter and a view matrix from
                // Matrix.setLookAtM, looking from the origin down negative Z with positive Y as
                // up.
                if (!transformConverter.initialized) {
                    if (transformConverter.filter == null) {
                        transformConverter.filter = new GlFilter(transformConverter.context);
                        transformConverter.filter.init();
                    }
                    transformConverter.initialized = true;
                    float[] fArr = transformConverter.projectionMatrix;
                    Matrix.setLookAtM(fArr, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f);
                }
            }
            this.straightenConverter = transformConverter;
            StraightenConverter sizedConverter = transformConverter;
            sizedConverter.resize(this.width, this.height);
            StraightenConverter skewConverter = this.straightenConverter;
            skewConverter.getClass();
            float[] transformMat = new float[16];
            Matrix.setIdentityM(transformMat, 0);
            // Scales the shorter axis and keeps the longer one at full size. An aspect of 0.5
            // gives (0.5, 1) and an aspect of 2 gives (1, 0.5).
            float aspect = textureLayer.getAspectRatio();
            float[] scaledMatrix = transformMat;
            float scaleW = aspect < 1.0f ? aspect : 1.0f;
            float scaleH = aspect < 1.0f ? 1.0f : 1.0f / aspect;
            MatrixUtils.scaleMatrix(scaledMatrix, scaleW, scaleH);
            System.arraycopy(transformMat, 0, skewConverter.transformMatrix, 0, 16);
            // The filter is rebuilt when a reused converter no longer has one.
            if (skewConverter.filter == null) {
                skewConverter.filter = new GlFilter(skewConverter.context);
                skewConverter.filter.init();
            }
            // The keyframe rotation, the x and y translation, and the flip flag are copied in on
            // every call.
            skewConverter.rotateAngle = textureLayer.keyframes.rotation;
            skewConverter.skewX = textureLayer.keyframes.translateX;
            skewConverter.skewY = textureLayer.keyframes.translateY;
            skewConverter.flipHorizontal = textureLayer.flippedH;
            sizedConverter.getClass();
            sizedConverter.aspectScale = textureLayer.getAspectRatio();
            StraightenConverter converter = this.straightenConverter;
            if (textureLayer.width > 0 && textureLayer.height > 0) {
                if (textureLayer.rotation % 180 == 0) {
                    textureLayer.keyframes.getClass();
                } else {
                    textureLayer.keyframes.getClass();
                }
            }
            converter.getClass();
            this.converters.add(this.straightenConverter);
        }
        // The crop size is computed from the current width and height, which already reflect any
        // quarter-turn swap above. The crop therefore applies after rotation and replaces the size
        // for later converters.
        if (textureLayer.keyframes.isCropped()) {
            AbsTextureConverter cropConverter = this.blendConverter;
            if (cropConverter == null) {
                // A new crop converter starts with a fresh matrix and an empty CropProperty, and
                // builds its GL program right away.
                cropConverter = new AbsTextureConverter(this.context);
                cropConverter.matrix = new float[16];
                cropConverter.viewRect = new CropProperty();
                cropConverter.initProgram();
            }

            this.blendConverter = cropConverter;
            IntSize cropSize = textureLayer.keyframes.cropSize(this.width, this.height);
            this.width = cropSize.width;
            this.height = cropSize.height;
            AbsTextureConverter rectConverter = this.blendConverter;
            CropProperty cropProperty3 = textureLayer.keyframes;
            // keyframes was already dereferenced in this method, so the viewRect assignment is the
            // branch taken. viewRect then holds the layer's keyframes by reference.
            if (cropProperty3 == null) {
                rectConverter.getClass();
            } else {
                rectConverter.viewRect = cropProperty3;
            }
            this.blendConverter.resize(this.width, this.height);
            this.converters.add(this.blendConverter);
        }
    }


    // One lazily created converter per layer kind. Each apply method releases its converter when
    // the layer's property is at its default. Otherwise it creates the converter on first use, sizes
    // it to width x height, updates it from the layer, and appends it to converters.
    public final void applyMakeup(TextureLayer layer) {
        // Unlike the other release paths, this one does not depend on the converter being non-null
        // beyond the guard, and an uninitialized converter is left in place.
        if (layer.mirror.faceProperty.isInvalid()) {
            FaceMaskConverter converter = makeupConverter;
            if (converter != null && converter.initialized) {
                converter.release();
                makeupConverter = null;
            }
            return;
        }
        Context ctx = context;
        FaceMaskConverter converter = makeupConverter;
        // Starts out assuming the face changed and is cleared to 0 below when the face id matches
        // the one seen last.
        int idChanged = 1;
        if (converter == null) {
            converter = new FaceMaskConverter(ctx);
            converter.logTag = "MakeupTextureConverter";
            // faceInfo is the NodeInfoCache singleton, and SpareCache is created lazily with
            // double-checked locking. Both are shared by every FaceMaskConverter.
            NodeInfoCache cleanupCache = converter.faceInfo = NodeInfoCache.getInstance();
            // lazily create the shared node info cache
            if (SpareCache.instance == null) {
                synchronized (SpareCache.class) {
                    if (SpareCache.instance == null) {
                        SpareCache.instance = new SpareCache();
                    }
                }
            }
            SpareCache nodeInfoCache = converter.faceMeshes = SpareCache.instance;
            converter.faceData = new CompositeProperty();
            converter.faceId = -1;
            converter.viewRect = new RectF();
            converter.viewWidth = 0;
            converter.viewHeight = 0;
            // drop whatever the shared caches still hold
            HashMap entries = cleanupCache.entries;
            entries.forEach(new PointReleaser());
            entries.clear();
            nodeInfoCache.entries.clear();
            // The five pipeline filters are obtained before any GL initialization of the beauty
            // group below.
            converter.inputFilter = InputSizeFilter.getOrCreate(converter.context, converter.inputFilter);
            converter.mergeFilter = InputSizeFilter.getOrCreate(converter.context, converter.mergeFilter);
            converter.overlayFilter = app.filter.gpu.MaskBlendFilter.create(converter.context, converter.overlayFilter);
            converter.blendFilter = InputSizeFilter.getOrCreate(converter.context, converter.blendFilter);
            converter.outputFilter = InputSizeFilter.getOrCreate(converter.context, converter.outputFilter);
            Context converterContext = converter.context;
            if (!converter.initialized) {
                // Every sub-filter is built and initialized before the handler's own init at the
                // end. Each starts disabled where it has a flag: the beauty group, brow, eyeliner
                // and eyeshadow.
                BaseTouchHandler makeupGroup = converter.beautyFilter;
                if (!GlUtils.isInitialized(makeupGroup)) {
                    makeupGroup = new BaseTouchHandler(converterContext);
                    Context blurContext = makeupGroup.context;
                    BeautyFilterGroup blurFilter = makeupGroup.beautyGroup;
                    if (!GlUtils.isInitialized(blurFilter)) {
                        blurFilter = new BeautyFilterGroup(blurContext);
                        blurFilter.settings = new ColorProperty();
                        blurFilter.enabled = false;
                        blurFilter.init();
                    }
                    makeupGroup.beautyGroup = blurFilter;
                    Context faceContext = makeupGroup.context;
                    FaceFilterRenderer faceFilter = makeupGroup.faceRenderer;
                    if (!GlUtils.isInitialized(faceFilter)) {
                        // The face renderer gets its mask filter initialized first and is
                        // initialized only afterwards.
                        faceFilter = new FaceFilterRenderer(faceContext);
                        faceFilter.styleParams = new EyeProperty();
                        Context maskContext = faceFilter.context;
                        FaceMaskFilter faceMaskFilter = faceFilter.maskFilter;
                        if (!GlUtils.isInitialized(faceMaskFilter)) {
                            faceMaskFilter = new FaceMaskFilter(maskContext);
                            faceMaskFilter.facePoints = new EyeProperty();
                            faceMaskFilter.faceProperty = new FaceDetectProperty();
                            faceMaskFilter.init();
                        }
                        faceFilter.maskFilter = faceMaskFilter;
                        faceFilter.init();
                    }
                    makeupGroup.faceRenderer = faceFilter;
                    Context lipContext = makeupGroup.context;
                    LipstickFilterGroup lipstickFilter = makeupGroup.lipstickGroup;
                    if (!GlUtils.isInitialized(lipstickFilter)) {
                        // The lipstick group starts with released true and bypass false, a fresh
                        // face info and text property, and a single-face state whose numeric ids
                        // start at -1.
                        lipstickFilter = new LipstickFilterGroup(lipContext);
                        lipstickFilter.released = true;
                        lipstickFilter.bypass = false;
                        lipstickFilter.faceInfo = new FaceDetectProperty();
                        lipstickFilter.faceData = new TextProperty3();
                        LipstickState singleLipstick = new LipstickState();
                        singleLipstick.faceInfo = new TextProperty3();
                        singleLipstick.effectFilter = new GlTextureInfo();
                        singleLipstick.colorHex = "";
                        singleLipstick.colorValue = -1;
                        singleLipstick.frameIndex = -1;
                        singleLipstick.ready = -1;
                        singleLipstick.context = lipContext;
                        singleLipstick.renderer = gpu.GlRenderer.getInstance(lipContext);
                        if (!GlUtils.isInitialized(singleLipstick.baseFilter)) {
                            (singleLipstick.baseFilter = InputSizeFilter.getOrCreate(null, singleLipstick.baseFilter)).init();
                        }
                        lipstickFilter.lipstickState = singleLipstick;
                        // The smooth filter is initialized before the output filter on the
                        // single-face lipstick state.
                        SingleFaceLipstick lipstickState = new SingleFaceLipstick();
                        lipstickState.context = lipContext;
                        lipstickState.initSmoothFilter();
                        lipstickState.initOutFilter();
                        lipstickFilter.singleFaceFilter = lipstickState;
                        lipstickFilter.init();
                    }
                    makeupGroup.lipstickGroup = lipstickFilter;
                    Context effectContext = makeupGroup.context;
                    MultiPassFilter effectRenderer = makeupGroup.multiPassFilter;
                    if (!GlUtils.isInitialized(effectRenderer)) {
                        effectRenderer = new MultiPassFilter(effectContext);
                        (effectRenderer.stickerFilter = new StickerFilter(effectContext)).init();
                        effectRenderer.init();
                    }
                    makeupGroup.multiPassFilter = effectRenderer;
                    Context browContext = makeupGroup.context;
                    BrowFilter browFilter = makeupGroup.browFilter;
                    if (!GlUtils.isInitialized(browFilter)) {
                        browFilter = new BrowFilter(browContext);
                        browFilter.browEnabled = false;
                        browFilter.init();
                    }
                    makeupGroup.browFilter = browFilter;
                    Context eyelinerContext = makeupGroup.context;
                    app.elrobex.EyelinerFilter eyelinerFilter = makeupGroup.eyelinerFilter;
                    if (!GlUtils.isInitialized(eyelinerFilter)) {
                        eyelinerFilter = new app.elrobex.EyelinerFilter(eyelinerContext);
                        eyelinerFilter.eyelinerEnabled = false;
                        eyelinerFilter.init();
                    }
                    makeupGroup.eyelinerFilter = eyelinerFilter;
                    Context eyeshadowContext = makeupGroup.context;
                    EyeshadowFilter eyeshadowFilter = makeupGroup.eyeshadowFilter;
                    if (!GlUtils.isInitialized(eyeshadowFilter)) {
                        eyeshadowFilter = new EyeshadowFilter(eyeshadowContext);
                        eyeshadowFilter.eyeshadowEnabled = false;
                        eyeshadowFilter.init();
                    }
                    makeupGroup.eyeshadowFilter = eyeshadowFilter;
                    makeupGroup.init();
                }
                converter.beautyFilter = makeupGroup;
                StickerLayerView blendTextureFilter = converter.stickerFilter;
                if (!GlUtils.isInitialized(blendTextureFilter)) {
                    // The sticker view gets two empty textures, and lastUri -1 marks that no item
                    // has been loaded yet.
                    blendTextureFilter = new StickerLayerView(converterContext);
                    blendTextureFilter.sourceItem = new GlTextureInfo();
                    blendTextureFilter.pendingItem = new GlTextureInfo();
                    blendTextureFilter.lastUri = -1L;
                    blendTextureFilter.init();
                }
                converter.stickerFilter = blendTextureFilter;
                // Marked initialized only after both the beauty group and the sticker view are in
                // place.
                converter.initialized = true;
            }
        }
        makeupConverter = converter;
        // Sized to the current width and height, after any crop or rotation that drawFrame
        // applied.
        converter.setSize(width, height);
        FaceMaskConverter current = makeupConverter;
        CompositeProperty property = layer.mirror;
        RectF lastRect = current.viewRect;
        NodeInfoCache cache = current.faceInfo;
        FaceDetectProperty face = property.faceProperty;
        RectF faceRect = face.cropRect;
        if (current.faceId == face.faceId) {
            idChanged = 0;
        }
        // Compares the stored crop rectangle with the new face rectangle by value.
        boolean sameRect = lastRect.equals(faceRect);
        // On a new face id, the cache entry for the new id is released. If the id is the same but
        // the rectangle moved, both the cache entry and the region texture for that id are
        // released. Example: id 3 moving from rect A to rect B releases both for 3, while a switch
        // from id 3 to id 4 releases only the cache entry for 4.
        if (idChanged != 0) {
            cache.release(property.faceProperty.faceId);
        } else if (!sameRect) {
            // same face but a new rect: the cached texture is stale
            cache.release(property.faceProperty.faceId);
            GlTextureInfo textureInfo = cache.getRegionInfo(property.faceProperty.faceId);
            if (GlUtils.isValid(textureInfo)) {
                textureInfo.release();
            }
        }
        // The view size is the face rectangle truncated to int, so a width of 120.7 gives 120.
        if (idChanged != 0 || !sameRect) {
            current.viewWidth = (int) faceRect.width();
            current.viewHeight = (int) faceRect.height();
        }
        // faceData becomes a new CompositeProperty filled by copyFrom, a different object from the
        // layer's own property.
        CompositeProperty copy = new CompositeProperty();
        copy.copyFrom(property);
        current.faceData = copy;
        FaceDetectProperty newFace = property.faceProperty;
        current.faceId = newFace.faceId;
        // Updated in place with set, so viewRect keeps the same RectF instance for the next
        // comparison.
        lastRect.set(newFace.cropRect);
        SpareCache infoCache = current.faceMeshes;
        int faceId = current.faceId;
        CompositeProperty saved = current.faceData;
        // A negative id is never stored in the shared cache.
        if (faceId >= 0) {
            infoCache.entries.put(faceId, saved);
        }
        converters.add(makeupConverter);
    }

    /**
     * Relight pass. It is released when the mode is empty, there is no AI result path and the
     * custom adjustment is at its default. Otherwise it runs either the AI template blend or the
     * custom region adjustment.
     */
    public final void applyBlend(TextureLayer layer) {
        RelightProperty text = layer.text;
        if ("".equals(text.mode) && TextUtils.isEmpty(text.ai.mResultPath) && text.custom.isDefault()) {
            TextureRenderer renderer = textureRenderer;
            if (renderer != null && renderer.initialized) {
                renderer.release();
                textureRenderer = null;
            }
            return;
        }
        TextureRenderer renderer = textureRenderer;
        if (renderer == null) {
            // A new renderer starts with its own RelightProperty, an empty texture and an empty
            // label. It is then filled with the copy filter, the region blur filter and the
            // strength blend filter.
            renderer = new TextureRenderer(context);
            renderer.relightProperty = new RelightProperty();
            renderer.textureInfo = new GlTextureInfo();
            renderer.label = "";
            if (!renderer.initialized) {
                GlFilter copyFilter = renderer.filter;
                Context ctx = renderer.context;
                renderer.filter = InputSizeFilter.getOrCreate(ctx, copyFilter);
                RegionBlurFilter effectFilter = renderer.blurFilter;
                if (!GlUtils.isInitialized(effectFilter)) {
                    // The blur filter shares the EntryCleanupCache singleton, gets a fresh mask
                    // map, blend mode 0 and tiles off, and starts with an empty custom property.
                    effectFilter = new RegionBlurFilter(ctx);
                    effectFilter.layers = EntryCleanupCache.getInstance();
                    effectFilter.masks = new ChildMapHolder();
                    effectFilter.blendMode = 0;
                    effectFilter.useTiles = false;
                    effectFilter.currentMask = new RelightCustomProperty();
                    effectFilter.renderer = gpu.GlRenderer.getInstance(effectFilter.context);
                    effectFilter.init();
                }
                renderer.blurFilter = effectFilter;
                StrengthFilter strengthFilter = renderer.strengthFilter;
                if (!GlUtils.isInitialized(strengthFilter)) {
                    // The vertex shader transforms position by uMVPMatrix and passes both texture
                    // coordinates. The fragment shader mixes the first texture toward the second
                    // by strength. With premultiplied == 1 it also blends alpha and multiplies RGB
                    // by it; otherwise it keeps the background alpha. At strength 0.25, each
                    // channel is 75% background and 25% input.
                    strengthFilter = new StrengthFilter(ctx,
                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                            "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float strength;\nuniform int premultiplied;\n\nvoid main()\n{\n    highp vec4 backgroundColor = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 inputColor = texture2D(inputImageTexture2, textureCoordinate2);\n    \n    highp vec4 resultColor;\n    \n    if (premultiplied == 1) {\n        highp vec3 blendedRGB = mix(backgroundColor.rgb, inputColor.rgb, strength);\n        highp float blendedAlpha = mix(backgroundColor.a, inputColor.a, strength);\n        resultColor = vec4(blendedRGB * blendedAlpha, blendedAlpha);\n    } else {\n        highp vec3 blendedRGB = mix(backgroundColor.rgb, inputColor.rgb, strength);\n        resultColor = vec4(blendedRGB, backgroundColor.a);\n    }\n    \n    gl_FragColor = resultColor;\n}");
                    // Starts at full strength, so the second texture fully replaces the first
                    // until a strength is pushed.
                    strengthFilter.strength = 1.0F;
                    strengthFilter.init();
                }
                renderer.strengthFilter = strengthFilter;
                renderer.initialized = true;
            }
        }
        textureRenderer = renderer;
        renderer.setSize(width, height);
        TextureRenderer current = textureRenderer;
        RelightProperty property = layer.text;
        // The renderer keeps the layer's own property by reference.
        current.relightProperty = property;
        if (property.isActive()) {
            GlTextureInfo texture = current.textureInfo;
            // The blend filter is resized on every call, even when the template path is unchanged.
            current.strengthFilter.onOutputSizeChanged(current.width, current.height);
            String path = property.ai.mResultPath;
            // reload the template bitmap only when its path changes
            if (!TextUtils.equals(current.label, path)) {
                current.label = path;
                // The template is requested as a square bounded by the longer side; at 1080x1920
                // it is loaded at 1920x1920.
                int max = Math.max(current.width, current.height);
                Bitmap bitmap = ItemImageLoader.loadItemImage(max, max, current.context, path, true).bitmap;
                // label is updated before the load, so if the bitmap comes back invalid the same
                // path is not tried again until it changes, and the previous texture stays bound.
                if (ImageUtils.isValid(bitmap)) {
                    texture.loadBitmap(bitmap, false);
                    current.strengthFilter.setSecondTexture(texture.texId, false);
                }
            }
            // The strength for the current mode is stored in the field and pushed to its uniform
            // on every call.
            StrengthFilter strengthFilter = current.strengthFilter;
            strengthFilter.setFloatValue(strengthFilter.strength = property.ai.strengthOf(property.mode),
                    strengthFilter.strengthLocation);
        } else if (current.relightProperty.hasCustomAdjustment()) {
            // In the custom branch the blur filter takes the renderer's size, then looks up a
            // cached tile. The lookup happens only when there is no current tile, the tile belongs
            // to another face id, or it is not ready.
            RegionBlurFilter effectFilter = current.blurFilter;
            int outputWidth = current.width;
            int outputHeight = current.height;
            effectFilter.outputWidth = outputWidth;
            effectFilter.outputHeight = outputHeight;
            RelightCustomProperty effect = property.custom;
            TextureTarget target = effectFilter.currentTile;
            if (target == null || target.layerIndex != effect.lightState.faceId || target == null || !target.isReady()) {
                effectFilter.useTiles = false;
                EntryCleanupCache targetCache = effectFilter.layers;
                int effectId = effect.lightState.faceId;
                // A ready tile from the shared cache switches tiles on and gets the current time
                // as its timestamp. Its TextureInfo texture is deleted and marked -1, and the
                // effect is recorded under the tile's layer index when that index is non-negative.
                TextureTarget cached = targetCache.entries.get(effectId);
                effectFilter.currentTile = cached;
                if (cached != null && cached.isReady()) {
                    effectFilter.useTiles = true;
                    BaseTextureTarget baseTarget = effectFilter.currentTile;
                    baseTarget.timestamp = System.currentTimeMillis();
                    TextureInfo textureInfo = effectFilter.currentTile.filter;
                    if (textureInfo != null) {
                        geometry2.GlErrorCheck.deleteTexture(textureInfo.textureId);
                        textureInfo.textureId = -1;
                    }
                    ChildMapHolder propertyCache = effectFilter.masks;
                    int targetId = effectFilter.currentTile.layerIndex;
                    if (targetId >= 0) {
                        propertyCache.entries.put(targetId, effect);
                    }
                }
            }
            // Set on every pass through this branch, whether or not a cached tile was found.
            effectFilter.currentMask = effect;
        }
        // Appended whenever the release check failed, even if neither the active nor the custom
        // branch ran.
        converters.add(textureRenderer);
    }

    public final void applyMask(TextureLayer layer) {
        MaskProperty maskProperty = layer.chromaKey;
        // The mask pass is active when there is at least one mask entry or a nonzero mask id.
        // Otherwise it falls through to the release path at the end.
        if (!maskProperty.maskDataList.isEmpty() || maskProperty.maskId != 0L) {
            if (maskConverter == null) {
                DetectMaskRenderer renderer = new DetectMaskRenderer(context);
                maskConverter = renderer;
                Context ctx = renderer.context;
                // On first use, the two RemoveTrackFilter instances, the output filter and the
                // eliminate pipeline are built. The initialized flag is set before they are built.
                if (!renderer.initialized) {
                    renderer.initialized = true;
                    renderer.maskBlendFilter = RemoveTrackFilter.create(ctx, renderer.maskBlendFilter);
                    renderer.blendFilter = RemoveTrackFilter.create(ctx, renderer.blendFilter);
                    if (renderer.outputFilter == null) {
                        (renderer.outputFilter = new GlFilter(renderer.context)).init();
                    }
                    if (renderer.maskPipeline == null) {
                        MaskEliminateFilter renderFilter = new MaskEliminateFilter(renderer.context);
                        renderer.maskPipeline = renderFilter;
                        renderFilter.init();
                    }
                }
            }
            // Sized to the current width and height before the mask property is attached.
            maskConverter.setSize(width, height);
            DetectMaskRenderer current = maskConverter;
            MaskProperty property = layer.chromaKey;
            // The renderer keeps the layer's MaskProperty by reference.
            current.currentMask = property;
            MaskEliminateFilter renderFilter = current.maskPipeline;
            // the painted mask is the pipeline's merge mask; an invalid maskBitmap releases the
            // texture instead of keeping the old image
            Bitmap maskBitmap = property.maskBitmap;
            if (ImageUtils.isValid(maskBitmap)) {
                renderFilter.mergeMaskTexture.loadBitmap(maskBitmap, false);
            } else {
                renderFilter.mergeMaskTexture.release();
            }
            // the mask list is rebuilt on every call and keeps only entries with a mask file
            renderFilter.masks.clear();
            for (MaskData data : property.maskDataList) {
                if (!TextUtils.isEmpty(data.getMaskPath())) {
                    renderFilter.masks.add(data);
                }
            }
            // the renderer's own texture is released and reloaded at the output size only when
            // the source image changes
            GlTextureInfo maskTexture = current.blankTexture;
            // maskKey is updated before loading, so a failed load is not retried for the same
            // name. The image is requested at the renderer's current size.
            if (!TextUtils.equals(current.maskKey, property.sourceName)) {
                GlUtils.releaseTexture(maskTexture);
                String path = current.maskKey = property.sourceName;
                Context ctx = current.context;
                Bitmap bitmap = ItemImageLoader.loadItemImage(current.width, current.height, ctx, path, true).bitmap;
                if (ImageUtils.isValid(bitmap)) {
                    maskTexture.loadBitmap(bitmap, false);
                }
            }
            converters.add(maskConverter);
            return;
        }
        // Only an initialized renderer is released and cleared.
        DetectMaskRenderer renderer = maskConverter;
        if (renderer != null && renderer.initialized) {
            renderer.release();
            maskConverter = null;
        }
    }

    public final void applyReshape(TextureLayer layer) {
        ReshapeProperty border = layer.border;
        int reshapeType = border.reshapeType;
        Bitmap bitmap = null;
        // nothing to reshape: release the converter
        if (reshapeType == 0 && ReshapeProperty.isNearZero(border.nowPoint) && Math.abs(border.radius) < 0.005F
                && Math.abs(border.bloatScale) < 0.005F && !border.addToHistory && !border.useInput
                && !border.isEditing && !border.protectOpen) {
            // The release path uses releaseResources and sets the field to null, so the next
            // non-default property builds a new converter.
            AbsGlRenderer reshapeConverter = this.featherSoftConverter;
            if (reshapeConverter != null && reshapeConverter.initialized) {
                Log.e(" ReshapeTextureConverter ", " setProperty releaseConverterIfNeed ");
                this.featherSoftConverter.releaseResources();
                this.featherSoftConverter = null;
            }
            return;
        }
        BlendFilter reshapeConverter = this.featherSoftConverter;
        if (reshapeConverter == null) {
            Logger2.log(" ReshapeTextureConverter ", " setProperty createConverterIfNeed ");
            // A new reshape converter starts with an empty ReshapeProperty as its last settings,
            // cachedProtectFbo -1, and all mode flags false.
            reshapeConverter = new BlendFilter(context);
            reshapeConverter.logTag = "ReshapeTextureConverter";
            reshapeConverter.settings = new ReshapeProperty();
            reshapeConverter.cachedProtectFbo = -1;
            reshapeConverter.ready = false;
            reshapeConverter.protectMode = false;
            reshapeConverter.protectEnabled = false;
            reshapeConverter.skipReshape = false;
            if (!reshapeConverter.initialized) {
                // The paint color renderer gets the same initial clear color and fresh texture as
                // the effect renderer built in drawBodyAdjust.
                EffectRenderer colorTexture = reshapeConverter.filterChain;
                Context ctx = reshapeConverter.context;
                if (colorTexture == null) {
                    colorTexture = new EffectRenderer();
                    colorTexture.clearColor = -16776961;
                    colorTexture.textureInfo = new GlTextureInfo();
                    colorTexture.context = ctx;
                }
                reshapeConverter.filterChain = colorTexture;
                GpuBloatRenderer reshapeFilter = reshapeConverter.stageFilter;
                // The bloat renderer, draw target and compositor are attached before the converter
                // is marked initialized.
                if (!GlUtils.isInitialized(reshapeFilter)) {
                    reshapeFilter = new GpuBloatRenderer(ctx);
                    reshapeFilter.init();
                }
                reshapeConverter.stageFilter = reshapeFilter;
                reshapeConverter.drawTarget = InputSizeFilter.getOrCreate(ctx, reshapeConverter.drawTarget);
                reshapeConverter.compositor = gpu.GlRenderer.getInstance(ctx);
                reshapeConverter.initialized = true;
            }
        }
        this.featherSoftConverter = reshapeConverter;
        // Sized to the current width and height before the reshape property is applied.
        reshapeConverter.setSize(width, height);
        BlendFilter target = this.featherSoftConverter;
        ReshapeProperty property = layer.border;
        // layer.border was already dereferenced at the top of this method, so this check always
        // passes here.
        if (property != null) {
            Logger2.log(target.logTag,
                    "......................setReshapeProperty.................... needAddToHistory " + property.toString());
            // protectMode is true while editing, or when the property differs from the saved copy
            // by equals; an unchanged property that is not being edited leaves it false.
            target.protectMode = false;
            if (property.isEditing) {
                target.protectMode = true;
            } else if (!target.settings.equals(property)) {
                target.protectMode = true;
            }
            // a stroke continues only when a previous property exists with the same reshapeCount and
            // reshapeType; reshape type 3 never continues one
            target.skipReshape = false;
            // On the first call ready is false, so skipReshape stays false. Example: with a last
            // count of 4 and type 1, a new count of 4 and type 1 sets it true, while a count of 5
            // or a type of 3 sets it false.
            if (target.ready) {
                ReshapeProperty last = target.settings;
                target.skipReshape = last.reshapeCount == property.reshapeCount && last.reshapeType == property.reshapeType;
                if (property.reshapeType == 3) {
                    target.skipReshape = false;
                }
            }
            target.ready = true;
            // The output buffer is released for reshape type 5, or when the protect toggle differs
            // from the one seen last, but only while the buffer is valid.
            if ((property.reshapeType == 5 || target.protectEnabled != property.protectOpen)
                    && GlUtils.isValid(target.outputBuffer)) {
                target.outputBuffer.release();
            }
            // upload the protect mask only when it is new or its version changed
            Bitmap protectMask = property.foregroundBitmap;
            long protectVersion = property.foregroundCount;
            if (ImageUtils.isValid(protectMask)) {
                if (!GlUtils.isTextureValid(target.sourceTexture)) {
                    (target.sourceTexture = new GlTextureInfo()).loadBitmap(protectMask, false);
                    // Each upload of the protect mask resets cachedProtectFbo to -1.
                    target.cachedProtectFbo = -1;
                } else if (target.lastTime != protectVersion) {
                    target.lastTime = protectVersion;
                    target.sourceTexture.loadBitmap(protectMask, false);
                    target.cachedProtectFbo = -1;
                }
            }
            // The erase mask follows the protect-mask pattern, using baseTexture and baseTime, but
            // keeps no FBO cache.
            Bitmap eraseMask = property.backgroundBitmap;
            long eraseVersion = property.backgroundCount;
            if (ImageUtils.isValid(eraseMask)) {
                if (!GlUtils.isTextureValid(target.baseTexture)) {
                    (target.baseTexture = new GlTextureInfo()).loadBitmap(eraseMask, false);
                } else if (target.baseTime != eraseVersion) {
                    target.baseTime = eraseVersion;
                    target.baseTexture.loadBitmap(eraseMask, false);
                }
            }
            EffectRenderer colorTexture = target.filterChain;
            int paintColor = property.maskColor;
            // clearColor records the color last loaded, so the solid color texture is rebuilt only
            // when the texture is invalid or maskColor changes. A creation exception is printed
            // and the load proceeds anyway.
            if (!GlUtils.isTextureValid(colorTexture.textureInfo) || colorTexture.clearColor != paintColor) {
                try {
                    bitmap = ImageUtils.createSolidBitmap(paintColor, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                colorTexture.textureInfo.loadBitmap(bitmap, false);
                colorTexture.clearColor = paintColor;
            }
            GpuBloatRenderer reshapeFilter = target.stageFilter;
            // The bloat renderer gets the live property reference, sourceReady reset to false, and
            // sizeReady taken from addToHistory.
            reshapeFilter.sourceReady = false;
            reshapeFilter.reshapeProperty = property;
            reshapeFilter.sizeReady = property.addToHistory;
            // The copy becomes the baseline for the next call's equals and stroke-continuation
            // checks. protectEnabled is saved for the next toggle check.
            ReshapeProperty copy = new ReshapeProperty();
            copy.copyFrom(property);
            target.settings = copy;
            target.protectEnabled = property.protectOpen;
        }
        // Appended on every call that did not return through the release path.
        this.converters.add(this.featherSoftConverter);
    }
}
