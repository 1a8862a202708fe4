package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import app.beauty.filter.BeautyBlendFilter;
import app.beauty.filter.BeautyFilterGroup;
import app.blur.RegionBlurFilter;
import app.brush2.ChildMapHolder;
import app.brush2.EntryCleanupCache;
import app.brush2.NodeInfoCache;
import app.brush2.PointReleaser;
import app.brush2.SpareCache;
import app.edit.BaseTextureTarget;
import app.edit.EffectProperty;
import app.edit.FaceMakeupProperty;
import app.edit.FacePoints;
import app.edit.FaceProperty;
import app.edit.MaskProperty;
import app.edit.RegionProperty;
import app.edit.RenderProperty;
import app.edit.ReshapeProperty;
import app.edit.TextProperty;
import app.edit.TextureTarget;
import app.effect.TextEffectFilter;
import app.elrobex.BrowFilter;
import app.elrobex.EyelinerFilter;
import app.elrobex.EyeshadowFilter;
import app.fentarel.FaceFilterRenderer;
import app.fentarel.FaceMaskFilter;
import app.filter.gpu.GpuFilterFactory;
import app.filter.gpu.StrengthFilter;
import app.gl.GlUtils;
import app.gl2.FrameBufferPool;
import app.gl2.GlTextureInfo;
import app.gles.TextureUtils;
import app.gpu.EffectRenderer;
import app.image.ImageUtils;
import app.lipstick.LipstickFilterGroup;
import app.lipstick.LipstickState;
import app.lipstick.SingleFaceLipstick;
import app.logger.Logger2;
import app.mask.MaskFilters;
import app.mask.MaskRenderFilter;
import app.model2.ItemImageLoader;
import app.model2.TextureLayer;
import app.render.AbsGlRenderer;
import app.reshape.ReshapeFilter;
import app.reshape.SolidColorTexture;
import app.texture.BitmapTexture;
import base.GlFilter;
import com.android.algo.beautyFilter.TextureInfo;
import com.jalralin.process.photographics.filter.remove.MaskData;
import factory.FilterFactory;
import gpu.RenderTarget2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * holds one lazily created converter per layer kind. Each apply method releases its converter when
 * the layer's property is at its default. Otherwise it creates the converter on first use, sizes
 * it to width x height, updates it from the layer, and appends it to converters.
 */
public final class DeviceConfigs {
    public int width;
    public int height;
    public ProtectRenderer featherSoftConverter;
    public GaussianSharpenFilter hairPartConverter;
    public HsvOverlayFilter hairColorConverter;
    public DistortionClipProcessor displayBuffer;
    public OverlayConverter overlayConverter;
    public FaceMaskConverter makeupConverter;
    public DetectMaskRenderer maskConverter;
    public TextureRenderer blendConverter;
    public final ArrayList converters = new ArrayList<>();
    public final Context context;

    public final void applyMakeup(TextureLayer layer) {
        // an invalid face drops the converter only if it finished initializing; otherwise the
        // field keeps it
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
        int idChanged = 1;
        if (converter == null) {
            converter = new FaceMaskConverter(ctx);
            converter.tag = "MakeupTextureConverter";
            EntryCleanupCache cleanupCache = converter.cleanupCache = EntryCleanupCache.getInstance();
            // lazily create the shared node info cache
            if (NodeInfoCache.instance == null) {
                synchronized (NodeInfoCache.class) {
                    if (NodeInfoCache.instance == null) {
                        NodeInfoCache.instance = new NodeInfoCache();
                    }
                }
            }
            NodeInfoCache nodeInfoCache = converter.nodeInfoCache = NodeInfoCache.instance;
            converter.property = new FaceMakeupProperty();
            converter.lastFaceId = -1;
            converter.lastFaceRect = new RectF();
            converter.rectWidth = 0;
            converter.rectHeight = 0;
            converter.frameBufferPool = FrameBufferPool.getInstance(ctx);
            // drop whatever the shared caches still hold
            HashMap entries = cleanupCache.entries;
            entries.forEach(new PointReleaser());
            entries.clear();
            nodeInfoCache.entries.clear();
            converter.sourceFilter = FilterFactory.obtain(converter.context, converter.sourceFilter);
            converter.targetFilter = FilterFactory.obtain(converter.context, converter.targetFilter);
            converter.blendFilter = GpuFilterFactory.obtain(converter.context, converter.blendFilter);
            converter.maskFilter = FilterFactory.obtain(converter.context, converter.maskFilter);
            converter.resultFilter = FilterFactory.obtain(converter.context, converter.resultFilter);
            Context converterContext = converter.context;
            // every sub-filter is reused when GlUtils reports it initialized and built otherwise;
            // children are initialized before the group or filter that owns them runs its own init
            if (!converter.initialized) {
                BeautyFilterGroup makeupGroup = converter.makeupGroup;
                if (!GlUtils.isInitialized(makeupGroup)) {
                    makeupGroup = new BeautyFilterGroup(converterContext);
                    Context blurContext = makeupGroup.context;
                    RegionBlurFilter blurFilter = makeupGroup.blurFilter;
                    if (!GlUtils.isInitialized(blurFilter)) {
                        blurFilter = new RegionBlurFilter(blurContext);
                        blurFilter.regionProperty = new RegionProperty();
                        blurFilter.enabled = false;
                        blurFilter.init();
                    }
                    makeupGroup.blurFilter = blurFilter;
                    Context faceContext = makeupGroup.context;
                    FaceFilterRenderer faceFilter = makeupGroup.faceFilter;
                    if (!GlUtils.isInitialized(faceFilter)) {
                        faceFilter = new FaceFilterRenderer(faceContext);
                        faceFilter.facePoints = new FacePoints();
                        Context maskContext = faceFilter.context;
                        FaceMaskFilter faceMaskFilter = faceFilter.maskFilter;
                        if (!GlUtils.isInitialized(faceMaskFilter)) {
                            faceMaskFilter = new FaceMaskFilter(maskContext);
                            faceMaskFilter.facePoints = new FacePoints();
                            faceMaskFilter.faceProperty = new FaceProperty();
                            faceMaskFilter.init();
                        }
                        faceFilter.maskFilter = faceMaskFilter;
                        faceFilter.init();
                    }
                    makeupGroup.faceFilter = faceFilter;
                    Context lipContext = makeupGroup.context;
                    LipstickFilterGroup lipstickFilter = makeupGroup.lipstickFilter;
                    if (!GlUtils.isInitialized(lipstickFilter)) {
                        lipstickFilter = new LipstickFilterGroup(lipContext);
                        lipstickFilter.enabled = true;
                        lipstickFilter.mirrored = false;
                        lipstickFilter.faceProperty = new FaceProperty();
                        lipstickFilter.renderProperty = new RenderProperty();
                        SingleFaceLipstick singleLipstick = new SingleFaceLipstick();
                        singleLipstick.renderProperty = new RenderProperty();
                        singleLipstick.texture = new BitmapTexture();
                        singleLipstick.path = "";
                        singleLipstick.cachedWidth = -1;
                        singleLipstick.cachedHeight = -1;
                        singleLipstick.cachedId = -1;
                        singleLipstick.context = lipContext;
                        singleLipstick.frameBufferPool = FrameBufferPool.getInstance(lipContext);
                        if (!GlUtils.isInitialized(singleLipstick.copyFilter)) {
                            (singleLipstick.copyFilter = FilterFactory.obtain(null, singleLipstick.copyFilter)).init();
                        }
                        lipstickFilter.singleLipstick = singleLipstick;
                        LipstickState lipstickState = new LipstickState();
                        lipstickState.context = lipContext;
                        lipstickState.loadResources();
                        lipstickState.init();
                        lipstickFilter.state = lipstickState;
                        lipstickFilter.init();
                    }
                    makeupGroup.lipstickFilter = lipstickFilter;
                    Context effectContext = makeupGroup.context;
                    EffectRenderer effectRenderer = makeupGroup.effectRenderer;
                    if (!GlUtils.isInitialized(effectRenderer)) {
                        effectRenderer = new EffectRenderer(effectContext);
                        effectRenderer.renderTarget = new RenderTarget2();
                        effectRenderer.init();
                    }
                    makeupGroup.effectRenderer = effectRenderer;
                    Context browContext = makeupGroup.context;
                    BrowFilter browFilter = makeupGroup.browFilter;
                    if (!GlUtils.isInitialized(browFilter)) {
                        browFilter = new BrowFilter(browContext);
                        browFilter.enabled = false;
                        browFilter.init();
                    }
                    makeupGroup.browFilter = browFilter;
                    Context eyelinerContext = makeupGroup.context;
                    EyelinerFilter eyelinerFilter = makeupGroup.eyelinerFilter;
                    if (!GlUtils.isInitialized(eyelinerFilter)) {
                        eyelinerFilter = new EyelinerFilter(eyelinerContext);
                        eyelinerFilter.enabled = false;
                        eyelinerFilter.init();
                    }
                    makeupGroup.eyelinerFilter = eyelinerFilter;
                    Context eyeshadowContext = makeupGroup.context;
                    EyeshadowFilter eyeshadowFilter = makeupGroup.eyeshadowFilter;
                    if (!GlUtils.isInitialized(eyeshadowFilter)) {
                        eyeshadowFilter = new EyeshadowFilter(eyeshadowContext);
                        eyeshadowFilter.enabled = false;
                        eyeshadowFilter.init();
                    }
                    makeupGroup.eyeshadowFilter = eyeshadowFilter;
                    makeupGroup.init();
                }
                converter.makeupGroup = makeupGroup;
                BeautyBlendFilter blendTextureFilter = converter.blendTextureFilter;
                if (!GlUtils.isInitialized(blendTextureFilter)) {
                    blendTextureFilter = new BeautyBlendFilter(converterContext);
                    blendTextureFilter.firstTexture = new BitmapTexture();
                    blendTextureFilter.secondTexture = new BitmapTexture();
                    blendTextureFilter.version = -1L;
                    blendTextureFilter.init();
                }
                converter.blendTextureFilter = blendTextureFilter;
                converter.initialized = true;
            }
        }
        makeupConverter = converter;
        // the size is pushed to the converter on every call, whether it is new or reused
        converter.setSize(width, height);
        FaceMaskConverter current = makeupConverter;
        FaceMakeupProperty property = layer.mirror;
        RectF lastRect = current.lastFaceRect;
        EntryCleanupCache cache = current.cleanupCache;
        FaceProperty face = property.faceProperty;
        RectF faceRect = face.faceRect;
        // lastFaceId starts at -1, so the first face with a non-negative id always counts as a new
        // id; idChanged is used as a 0/1 flag
        if (current.lastFaceId == face.faceId) {
            idChanged = 0;
        }
        boolean sameRect = lastRect.equals(faceRect);
        // a new face id only prepares the cache for that id. The same id with a moved rect also
        // releases the stale cached texture. The same id with the same rect leaves the cache
        // alone.
        if (idChanged != 0) {
            cache.prepare(property.faceProperty.faceId);
        } else if (!sameRect) {
            // same face but a new rect: the cached texture is stale
            cache.prepare(property.faceProperty.faceId);
            GlTextureInfo textureInfo = cache.get(property.faceProperty.faceId);
            if (GlUtils.isValid(textureInfo)) {
                textureInfo.release();
            }
        }
        if (idChanged != 0 || !sameRect) {
            // float sizes truncate toward zero, so a 120.7 x 95.2 rect gives 120 x 95
            current.rectWidth = (int) faceRect.width();
            current.rectHeight = (int) faceRect.height();
        }
        FaceMakeupProperty copy = new FaceMakeupProperty();
        copy.copyFrom(property);
        current.property = copy;
        FaceProperty newFace = property.faceProperty;
        current.lastFaceId = newFace.faceId;
        // lastRect is the converter's own lastFaceRect, updated in place, and the next call
        // compares the incoming faceRect against it
        lastRect.set(newFace.faceRect);
        NodeInfoCache infoCache = current.nodeInfoCache;
        int faceId = current.lastFaceId;
        FaceMakeupProperty saved = current.property;
        // negative face ids are never recorded in the shared node info cache
        if (faceId >= 0) {
            infoCache.entries.put(faceId, saved);
        }
        // every call appends the converter, and nothing in this class clears the list
        converters.add(makeupConverter);
    }

    public final void applyBlend(TextureLayer layer) {
        TextProperty text = layer.text;
        // the renderer is dropped only when all three are empty or default; a null itemId does not
        // equal "" and keeps the renderer
        if ("".equals(text.itemId) && TextUtils.isEmpty(text.template.path) && text.effect.isDefault()) {
            TextureRenderer renderer = blendConverter;
            if (renderer != null && renderer.initialized) {
                renderer.release();
                blendConverter = null;
            }
            return;
        }
        TextureRenderer renderer = blendConverter;
        if (renderer == null) {
            renderer = new TextureRenderer(context);
            renderer.property = new TextProperty();
            renderer.templateTexture = new BitmapTexture();
            renderer.templatePath = "";
            if (!renderer.initialized) {
                GlFilter copyFilter = renderer.copyFilter;
                Context ctx = renderer.context;
                renderer.copyFilter = FilterFactory.obtain(ctx, copyFilter);
                TextEffectFilter effectFilter = renderer.effectFilter;
                if (!GlUtils.isInitialized(effectFilter)) {
                    effectFilter = new TextEffectFilter(ctx);
                    effectFilter.targetCache = ChildMapHolder.getInstance();
                    effectFilter.propertyCache = new SpareCache();
                    effectFilter.state = 0;
                    effectFilter.ready = false;
                    effectFilter.effectProperty = new EffectProperty();
                    effectFilter.frameBufferPool = FrameBufferPool.getInstance(effectFilter.context);
                    effectFilter.init();
                }
                renderer.effectFilter = effectFilter;
                StrengthFilter strengthFilter = renderer.strengthFilter;
                if (!GlUtils.isInitialized(strengthFilter)) {
                    // the fragment shader mixes background and input rgb by strength. With
                    // premultiplied == 1 the rgb is scaled by the mixed alpha; otherwise the
                    // background alpha is kept. For example, strength 0.25 with background r 0.8
                    // and input r 0.4 gives r 0.7.
                    strengthFilter = new StrengthFilter(ctx,
                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                            "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float strength;\nuniform int premultiplied;\n\nvoid main()\n{\n    highp vec4 backgroundColor = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 inputColor = texture2D(inputImageTexture2, textureCoordinate2);\n    \n    highp vec4 resultColor;\n    \n    if (premultiplied == 1) {\n        highp vec3 blendedRGB = mix(backgroundColor.rgb, inputColor.rgb, strength);\n        highp float blendedAlpha = mix(backgroundColor.a, inputColor.a, strength);\n        resultColor = vec4(blendedRGB * blendedAlpha, blendedAlpha);\n    } else {\n        highp vec3 blendedRGB = mix(backgroundColor.rgb, inputColor.rgb, strength);\n        resultColor = vec4(blendedRGB, backgroundColor.a);\n    }\n    \n    gl_FragColor = resultColor;\n}");
                    // at 1.0 the input rgb fully replaces the background rgb
                    strengthFilter.strength = 1.0F;
                    strengthFilter.init();
                }
                renderer.strengthFilter = strengthFilter;
                renderer.initialized = true;
            }
        }
        blendConverter = renderer;
        renderer.setSize(width, height);
        TextureRenderer current = blendConverter;
        TextProperty property = layer.text;
        // unlike the makeup and reshape paths, this keeps the layer's own TextProperty instance
        // rather than a copy
        current.property = property;
        // a template takes priority over an effect; when both are set, only the template branch
        // runs
        if (property.hasTemplate()) {
            BitmapTexture texture = current.templateTexture;
            // the strength filter is resized on every call, even when the template path is
            // unchanged
            current.strengthFilter.onOutputSizeChanged(current.width, current.height);
            String path = property.template.path;
            // reload the template bitmap only when its path changes
            if (!TextUtils.equals(current.templatePath, path)) {
                // the path is recorded before the load, so a load that fails is not retried until
                // the path changes, and the second texture is not rebound
                current.templatePath = path;
                // the template is bounded by a square of the larger side, so a 1080 x 1920 output
                // loads within 1920 x 1920
                int max = Math.max(current.width, current.height);
                Bitmap bitmap = ItemImageLoader.load(max, max, current.context, path, true).bitmap;
                if (ImageUtils.isValid(bitmap)) {
                    texture.load(bitmap, false);
                    current.strengthFilter.setSecondTexture(texture.textureId, false);
                }
            }
            StrengthFilter strengthFilter = current.strengthFilter;
            // strength is taken from the template for the current itemId on every call
            strengthFilter.setFloatValue(strengthFilter.strength = property.template.getStrength(property.itemId),
                    strengthFilter.strengthLocation);
        } else if (current.property.hasEffect()) {
            TextEffectFilter effectFilter = current.effectFilter;
            int outputWidth = current.width;
            int outputHeight = current.height;
            effectFilter.outputWidth = outputWidth;
            effectFilter.outputHeight = outputHeight;
            EffectProperty effect = property.effect;
            TextureTarget target = effectFilter.target;
            // look the target up again when there is none, when the effect id differs, or when it
            // is not ready
            if (target == null || target.id != effect.effectInfo.id || target == null || !target.isReady()) {
                effectFilter.ready = false;
                ChildMapHolder targetCache = effectFilter.targetCache;
                int effectId = effect.effectInfo.id;
                TextureTarget cached = (TextureTarget) targetCache.entries.get(effectId);
                // the field takes whatever the cache holds, null included, and ready stays false
                // unless that entry is ready
                effectFilter.target = cached;
                if (cached != null && cached.isReady()) {
                    effectFilter.ready = true;
                    BaseTextureTarget baseTarget = effectFilter.target;
                    baseTarget.lastUsedTime = System.currentTimeMillis();
                    TextureInfo textureInfo = effectFilter.target.textureInfo;
                    if (textureInfo != null) {
                        // the cached target's texture id is deleted and marked -1 each time the
                        // target is picked up from the cache
                        TextureUtils.deleteTexture(textureInfo.textureId);
                        textureInfo.textureId = -1;
                    }
                    SpareCache propertyCache = effectFilter.propertyCache;
                    int targetId = effectFilter.target.id;
                    // negative target ids are not recorded in the property cache
                    if (targetId >= 0) {
                        propertyCache.entries.put(targetId, effect);
                    }
                }
            }
            effectFilter.effectProperty = effect;
        }
        converters.add(blendConverter);
    }

    public final void applyMask(TextureLayer layer) {
        MaskProperty maskProperty = layer.chromaKey;
        // the mask stays active while it has mask data or a nonzero maskId; otherwise an
        // initialized renderer is released and cleared
        if (!maskProperty.maskDataList.isEmpty() || maskProperty.maskId != 0L) {
            if (maskConverter == null) {
                DetectMaskRenderer renderer = new DetectMaskRenderer(context);
                maskConverter = renderer;
                Context ctx = renderer.context;
                if (!renderer.initialized) {
                    // the renderer is marked initialized before its filters are built
                    renderer.initialized = true;
                    renderer.sourceFilter = MaskFilters.obtain(ctx, renderer.sourceFilter);
                    renderer.targetFilter = MaskFilters.obtain(ctx, renderer.targetFilter);
                    if (renderer.copyFilter == null) {
                        (renderer.copyFilter = new GlFilter(renderer.context)).init();
                    }
                    if (renderer.renderFilter == null) {
                        MaskRenderFilter renderFilter = new MaskRenderFilter(renderer.context);
                        renderer.renderFilter = renderFilter;
                        renderFilter.create();
                        renderFilter.enabled = true;
                        renderFilter.setup();
                    }
                }
            }
            maskConverter.setSize(width, height);
            DetectMaskRenderer current = maskConverter;
            MaskProperty property = layer.chromaKey;
            current.property = property;
            MaskRenderFilter renderFilter = current.renderFilter;
            // without useMaskBitmap any loaded mask texture is released; with it, an invalid
            // maskBitmap also releases the texture instead of keeping the old image
            if (!renderFilter.useMaskBitmap) {
                BitmapTexture oldTexture = renderFilter.maskTexture;
                if (oldTexture != null && oldTexture.isValid()) {
                    renderFilter.maskTexture.release();
                }
            } else {
                if (renderFilter.maskTexture == null) {
                    renderFilter.maskTexture = new BitmapTexture();
                }
                Bitmap maskBitmap = property.maskBitmap;
                if (ImageUtils.isValid(maskBitmap)) {
                    renderFilter.maskTexture.load(maskBitmap, false);
                } else {
                    renderFilter.maskTexture.release();
                }
            }
            // maskList is rebuilt on every call and keeps only entries that are valid and not
            // empty
            renderFilter.reset();
            renderFilter.maskList.clear();
            for (MaskData data : (ArrayList<MaskData>) property.maskDataList) {
                if (data.isValid() && !data.isEmpty()) {
                    renderFilter.maskList.add(data);
                }
            }
            renderFilter.maskParams = property.maskParams;
            // this is the renderer's own maskTexture, separate from renderFilter.maskTexture; it
            // is released and reloaded at the output size only when imagePath changes
            BitmapTexture maskTexture = current.maskTexture;
            if (!TextUtils.equals(current.imagePath, property.imagePath)) {
                GlUtils.releaseTexture(maskTexture);
                String path = current.imagePath = property.imagePath;
                Context ctx = current.context;
                Bitmap bitmap = ItemImageLoader.load(current.width, current.height, ctx, path, true).bitmap;
                if (ImageUtils.isValid(bitmap)) {
                    maskTexture.load(bitmap, false);
                }
            }
            converters.add(maskConverter);
            return;
        }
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
            AbsGlRenderer reshapeConverter = this.featherSoftConverter;
            if (reshapeConverter != null && reshapeConverter.initialized) {
                Log.e(" ReshapeTextureConverter ", " setProperty releaseConverterIfNeed ");
                this.featherSoftConverter.releaseResources();
                this.featherSoftConverter = null;
            }
            return;
        }
        ProtectRenderer reshapeConverter = this.featherSoftConverter;
        if (reshapeConverter == null) {
            Logger2.log(" ReshapeTextureConverter ", " setProperty createConverterIfNeed ");
            reshapeConverter = new ProtectRenderer(context);
            reshapeConverter.tag = "ReshapeTextureConverter";
            reshapeConverter.property = new ReshapeProperty();
            // -1 is reset again whenever the protect texture is uploaded below
            reshapeConverter.protectResultId = -1;
            reshapeConverter.hasProperty = false;
            reshapeConverter.needAddToHistory = false;
            reshapeConverter.lastProtectOpen = false;
            reshapeConverter.sameStroke = false;
            if (!reshapeConverter.initialized) {
                SolidColorTexture colorTexture = reshapeConverter.colorTexture;
                Context ctx = reshapeConverter.context;
                if (colorTexture == null) {
                    colorTexture = new SolidColorTexture();
                    colorTexture.color = -16776961;
                    colorTexture.texture = new BitmapTexture();
                    colorTexture.context = ctx;
                }
                reshapeConverter.colorTexture = colorTexture;
                ReshapeFilter reshapeFilter = reshapeConverter.reshapeFilter;
                if (!GlUtils.isInitialized(reshapeFilter)) {
                    reshapeFilter = new ReshapeFilter(ctx);
                    reshapeFilter.init();
                }
                reshapeConverter.reshapeFilter = reshapeFilter;
                reshapeConverter.copyFilter = FilterFactory.obtain(ctx, reshapeConverter.copyFilter);
                reshapeConverter.frameBufferPool = FrameBufferPool.getInstance(ctx);
                reshapeConverter.initialized = true;
            }
        }
        this.featherSoftConverter = reshapeConverter;
        reshapeConverter.setSize(width, height);
        ProtectRenderer target = this.featherSoftConverter;
        ReshapeProperty property = layer.border;
        if (property != null) {
            Logger2.log(target.tag,
                    "......................setReshapeProperty.................... needAddToHistory " + property.toString());
            // history is needed while editing, or when the property differs from the copy kept
            // from the last call
            target.needAddToHistory = false;
            if (property.isEditing) {
                target.needAddToHistory = true;
            } else if (!target.property.equals(property)) {
                target.needAddToHistory = true;
            }
            // a stroke continues only when a previous property exists with the same stepId and
            // editMode; reshape type 3 never continues one
            target.sameStroke = false;
            if (target.hasProperty) {
                ReshapeProperty last = target.property;
                target.sameStroke = last.stepId == property.stepId && last.editMode == property.editMode;
                if (property.reshapeType == 3) {
                    target.sameStroke = false;
                }
            }
            target.hasProperty = true;
            // reshape type 5, or a change of protectOpen since the last call, drops the cached
            // texture
            if ((property.reshapeType == 5 || target.lastProtectOpen != property.protectOpen)
                    && GlUtils.isValid(target.cachedTexture)) {
                target.cachedTexture.release();
            }
            // upload the protect mask only when it is new or its version changed
            Bitmap protectMask = property.protectMask;
            long protectVersion = property.protectMaskVersion;
            // only the version-change branch stores protectVersion, not the first upload; every
            // upload resets protectResultId to -1, and an invalid mask bitmap leaves the existing
            // texture untouched
            if (ImageUtils.isValid(protectMask)) {
                if (!GlUtils.isTextureValid(target.protectTexture)) {
                    (target.protectTexture = new BitmapTexture()).load(protectMask, false);
                    target.protectResultId = -1;
                } else if (target.protectMaskVersion != protectVersion) {
                    target.protectMaskVersion = protectVersion;
                    target.protectTexture.load(protectMask, false);
                    target.protectResultId = -1;
                }
            }
            Bitmap eraseMask = property.eraseMask;
            long eraseVersion = property.eraseMaskVersion;
            // same rule as the protect mask, but with no result id to reset
            if (ImageUtils.isValid(eraseMask)) {
                if (!GlUtils.isTextureValid(target.eraseTexture)) {
                    (target.eraseTexture = new BitmapTexture()).load(eraseMask, false);
                } else if (target.eraseMaskVersion != eraseVersion) {
                    target.eraseMaskVersion = eraseVersion;
                    target.eraseTexture.load(eraseMask, false);
                }
            }
            SolidColorTexture colorTexture = target.colorTexture;
            int paintColor = property.paintColor;
            // the color bitmap is rebuilt when the texture is not valid or when paintColor differs
            // from the stored color
            if (!GlUtils.isTextureValid(colorTexture.texture) || colorTexture.color != paintColor) {
                try {
                    bitmap = ImageUtils.createColorBitmap(paintColor, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                colorTexture.texture.load(bitmap, false);
                colorTexture.color = paintColor;
            }
            ReshapeFilter reshapeFilter = target.reshapeFilter;
            // cleared on every property update so the filter renders with the new property
            reshapeFilter.rendered = false;
            reshapeFilter.property = property;
            reshapeFilter.addToHistory = property.addToHistory;
            // keep a separate instance filled by copyFrom, so the equals check on the next call
            // compares against this snapshot and not against the layer's own live property
            ReshapeProperty copy = new ReshapeProperty();
            copy.copyFrom(property);
            target.property = copy;
            // kept for the protectOpen change check on the next call
            target.lastProtectOpen = property.protectOpen;
        }
        this.converters.add(this.featherSoftConverter);
    }
}
