package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.text.TextUtils;
import app.edit.RetouchProperty;
import app.filter.gpu.ColorDodgeBlendFilter;
import app.filter.gpu.EdgeWidthFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.HighPassBlendFilter;
import app.filter.gpu.IntensityBitmapFilter;
import app.filter.gpu.NoiseFilter;
import app.filter.gpu.PassThroughFilter2;
import app.filter.gpu.PlainShaderFilter;
import app.filter.gpu.PremultipliedFilter3;
import app.filter.gpu.PremultipliedSwitchFilter;
import app.filter.gpu.TwoShaderFilter;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.gl2.GlTextureInfo;
import app.geom.IntSize;
import app.image.ImageUtils;
import app.model2.ItemImageLoader;
import app.model2.TextureLayer;
import base.GlFilter;
import com.jalralin.process.R$raw;
import eliminate.ConditionalFilter;
import factory.InputSizeFilter;
import gpu.ImageCache;
import gpu.effect.AcneOverlayBlendFilter;
import gpu.effect.BlendPaintProgram;
import gpu.effect.BlurGroupFilter;
import gpu.effect.IterativeScaleFilter;
import gpu.effect.PyramidBlurFilter;
import gpu.effect.RetouchChainFilter;
import gpu.effect.RetouchFilter;
import gpu.effect.RetouchMatteFilter;
import gpu.effect.SmoothPointFilter;
import gpu.effect.ThresholdBlurProgram;
import gpu.effect.TwoPassFilter;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

/**
 * Keeps one cached ItemImageConverter for retouch rendering and rebuilds its filter chain from a
 * TextureLayer's shadow settings. Each successful render appends the converter to converters.
 */
public final class CutoutRenderer {
    public int width;
    public int height;
    public ItemImageConverter converter;
    public SecondaryConverter secondaryConverter;
    public final ArrayList converters = new ArrayList<>();
    public final Context context;

    public final void render(TextureLayer source) {
        // A default shadow tears down an initialised converter and clears it. An uninitialised
        // converter is left as is, and nothing is added to converters on this path.
        if (source.shadow.isDefault()) {
            ItemImageConverter current = this.converter;
            if (current != null && current.initialized) {
                GlUtils.release(current.renderer);
                this.converter = null;
                return;
            }
        } else if (GlUtils.isTextureValid(source.textureTertiary)) {
            ItemImageConverter itemImageConverter = this.converter;
            // The converter is created lazily and its renderer is initialised once. A converter
            // kept from an earlier call skips this block.
            if (itemImageConverter == null) {
                itemImageConverter = new ItemImageConverter(this.context);
                itemImageConverter.tag = "RetouchTextureConverter";
                if (!itemImageConverter.initialized) {
                    itemImageConverter.initRenderer();
                    itemImageConverter.initialized = true;
                }
            }
            this.converter = itemImageConverter;
            // The converter is resized on every call, so width and height must be set before
            // render is called.
            itemImageConverter.resize(this.width, this.height);
            ItemImageConverter itemImageConverter2 = this.converter;
            RetouchProperty retouchProperty2 = source.shadow;
            GlTextureInfo glTextureInfo2 = source.textureTertiary;
            RetouchChainFilter retouchChainFilter2 = itemImageConverter2.renderer;
            Context context2 = itemImageConverter2.context;
            Context context3 = retouchChainFilter2.context;
            // Each stage below follows the same reconcile pattern: build it only when the property
            // needs it, otherwise release it and null the field. A stage that was built on an
            // earlier call is reused as long as GlUtils.isAlive reports it alive, so sub-stages
            // and one-time setup run only on the call that creates it.
            if (retouchProperty2.isBlendable()) {
                PyramidBlurFilter pyramidBlurFilter = retouchChainFilter2.pyramidStage;
                if (!GlUtils.isAlive(pyramidBlurFilter)) {
                    pyramidBlurFilter = new PyramidBlurFilter(context3);
                    // An empty tag makes the first non-empty overlayBlendPath differ from it,
                    // which forces the initial load at 150.
                    pyramidBlurFilter.tag = "";
                    pyramidBlurFilter.scratchTexture = new GlTextureInfo();
                    if (!GlUtils.isAlive(pyramidBlurFilter.blurGroup)) {
                        Context context4 = pyramidBlurFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 50);
                        String shader1 = GPUImageNativeLibrary.getShader(context4, 52);
                        BlurGroupFilter blurGroupFilter = new BlurGroupFilter(context4, shader, shader1, shader, shader1);
                        blurGroupFilter.blurScale = 1.0f;
                        pyramidBlurFilter.blurGroup = blurGroupFilter;
                        blurGroupFilter.init();
                        // Let every pass of the blur group keep the alpha channel
                        for (GlFilter glFilter : (ArrayList<GlFilter>) pyramidBlurFilter.blurGroup.filters) {
                            // A location of -1 means the program has no active supportAlpha
                            // uniform. Such passes are left untouched.
                            int location = GLES20.glGetUniformLocation(glFilter.programId, "supportAlpha");
                            if (location != -1) {
                                glFilter.setInteger(location, 1);
                            }
                        }
                    }
                    PlainShaderFilter plainShaderFilter = pyramidBlurFilter.plainStage;
                    if (!GlUtils.isAlive(plainShaderFilter)) {
                        Context context4 = pyramidBlurFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 31);
                        plainShaderFilter = new PlainShaderFilter(context4,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                shader);
                        plainShaderFilter.init();
                    }
                    pyramidBlurFilter.plainStage = plainShaderFilter;
                    GlFilter copyFilter = pyramidBlurFilter.copyFilter;
                    if (!GlUtils.isAlive(copyFilter)) {
                        Context context4 = pyramidBlurFilter.context;
                        copyFilter = new GlFilter(context4);
                        copyFilter.init();
                    }
                    pyramidBlurFilter.copyFilter = copyFilter;
                    TwoShaderFilter twoShaderFilter = pyramidBlurFilter.blendStage;
                    if (!GlUtils.isAlive(twoShaderFilter)) {
                        Context context4 = pyramidBlurFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 8);
                        twoShaderFilter = new TwoShaderFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                shader);
                        twoShaderFilter.init();
                    }
                    pyramidBlurFilter.blendStage = twoShaderFilter;
                    if (!GlUtils.isAlive(pyramidBlurFilter.outputStage)) {
                        Context context4 = pyramidBlurFilter.context;
                        String fragmentShader = GlUtils.readRawString(R$raw.gpu_acne_overlay_blend_filter, context4);
                        (pyramidBlurFilter.outputStage = new AcneOverlayBlendFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                fragmentShader)).init();
                    }
                    // The outer init runs only after every sub-stage has been created and
                    // initialised.
                    pyramidBlurFilter.init();
                }
                retouchChainFilter2.pyramidStage = pyramidBlurFilter;
            } else {
                GlUtils.release(retouchChainFilter2.pyramidStage);
                retouchChainFilter2.pyramidStage = null;
            }
            // Every live stage below overwrites maskFilter, so the order of these blocks sets
            // precedence. The last live stage wins, in this order: pyramid, iterative, matte,
            // bilateral, curve, point, grain, vignette, tone curve, retouch.
            if (GlUtils.isAlive(retouchChainFilter2.pyramidStage)) {
                PyramidBlurFilter pyramidBlurFilter2 = retouchChainFilter2.pyramidStage;
                Context context4 = pyramidBlurFilter2.context;
                GlTextureInfo glTextureInfo3 = pyramidBlurFilter2.scratchTexture;
                String str = retouchProperty2.overlayBlendPath;
                // The overlay texture is reloaded only when the path is non-empty and has changed.
                // Repeated renders with the same path reuse the uploaded texture.
                if (!(TextUtils.isEmpty(str) || TextUtils.equals(pyramidBlurFilter2.tag, retouchProperty2.overlayBlendPath))) {
                    glTextureInfo3.loadBitmap(ImageCache.getInstance().loadImage(context4, retouchProperty2.overlayBlendPath), true);
                    pyramidBlurFilter2.tag = retouchProperty2.overlayBlendPath;
                }
                // The overlay is bound to outputStage only when the upload produced a valid
                // texture.
                if (GlUtils.isTextureValid(glTextureInfo3)) {
                    pyramidBlurFilter2.outputStage.setInputTexture(glTextureInfo3.texId, true);
                }
                // The sub-chain is cleared and refilled on every call. Without this, repeated
                // renders would keep appending sourceFilter.
                ArrayList arrayList = pyramidBlurFilter2.filters;
                if (pyramidBlurFilter2.mergedFilters != null) {
                    pyramidBlurFilter2.mergedFilters.clear();
                }
                if (arrayList != null) {
                    arrayList.clear();
                }
                if (arrayList.size() == 0) {
                    GlFilter glFilter = pyramidBlurFilter2.sourceFilter;
                    if (!GlUtils.isAlive(glFilter)) {
                        glFilter = new GlFilter(context4);
                        glFilter.init();
                    }
                    pyramidBlurFilter2.sourceFilter = glFilter;
                    pyramidBlurFilter2.addFilter(glFilter);
                }
                retouchChainFilter2.pyramidStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.pyramidStage;
            }
            // Types 2 and 3 share one ThresholdBlurProgram and differ only in the threshold and
            // radius set below. An intensity whose magnitude is under 0.005 counts as off:
            // intensity -0.004 releases the stage, and -0.005 keeps it.
            if ((retouchProperty2.retouchType == 2 && Math.abs(retouchProperty2.intensity) >= 0.005f) || (retouchProperty2.retouchType == 3 && Math.abs(retouchProperty2.intensity) >= 0.005f)) {
                ThresholdBlurProgram thresholdBlurProgram = retouchChainFilter2.iterativeStage;
                if (!GlUtils.isAlive(thresholdBlurProgram)) {
                    String shader = GPUImageNativeLibrary.getShader(context3, 44);
                    thresholdBlurProgram = new ThresholdBlurProgram(context3,
                            "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                            shader);
                    thresholdBlurProgram.init();
                }
                retouchChainFilter2.iterativeStage = thresholdBlurProgram;
            } else {
                GlUtils.release(retouchChainFilter2.iterativeStage);
                retouchChainFilter2.iterativeStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.iterativeStage)) {
                retouchChainFilter2.iterativeStage.width = retouchChainFilter2.width;
                retouchChainFilter2.iterativeStage.height = retouchChainFilter2.height;
                // The chain's width goes into the uniform at filterInputTextureLocationLeft and
                // its height into the one at filterInputTextureLocationRight. They are refreshed
                // on every call, so a resize reaches the shader.
                retouchChainFilter2.iterativeStage.setFloat((float) retouchChainFilter2.width, retouchChainFilter2.iterativeStage.filterInputTextureLocationLeft);
                retouchChainFilter2.iterativeStage.setFloat((float) retouchChainFilter2.height, retouchChainFilter2.iterativeStage.filterInputTextureLocationRight);
                if (retouchProperty2.retouchType == 2 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                    retouchChainFilter2.iterativeStage.setFloat(0.039215688f, retouchChainFilter2.iterativeStage.thresholdLocation);
                    // The blur radius scales with the chain width. For example, a width of 1160
                    // gives 1160 * 0.0120689655 ≈ 14.0.
                    retouchChainFilter2.iterativeStage.setFloat(((float) retouchChainFilter2.width) * 0.0120689655f, retouchChainFilter2.iterativeStage.blurRadiusLocation);
                } else if (retouchProperty2.retouchType == 3 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                    retouchChainFilter2.iterativeStage.setFloat(0.07450981f, retouchChainFilter2.iterativeStage.thresholdLocation);
                    // Type 3 uses a wider radius. For example, a width of 1000 gives 19.0.
                    retouchChainFilter2.iterativeStage.setFloat(((float) retouchChainFilter2.width) * 0.019f, retouchChainFilter2.iterativeStage.blurRadiusLocation);
                }
                retouchChainFilter2.maskFilter = retouchChainFilter2.iterativeStage;
            }
            if (retouchProperty2.retouchType == 4 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                RetouchMatteFilter retouchMatteFilter = retouchChainFilter2.matteStage;
                if (!GlUtils.isAlive(retouchMatteFilter)) {
                    retouchMatteFilter = new RetouchMatteFilter(context3);
                    // needsRelease starts false and is overwritten with isLastOperation at 267 on
                    // every call.
                    retouchMatteFilter.needsRelease = false;
                    EdgeWidthFilter edgeWidthFilter = retouchMatteFilter.edgeStage;
                    if (!GlUtils.isAlive(edgeWidthFilter)) {
                        Context context4 = retouchMatteFilter.context;
                        String fragmentShader = GlUtils.readRawString(R$raw.gpu_edge_fragment_filter, context4);
                        edgeWidthFilter = new EdgeWidthFilter(context4, fragmentShader);
                        edgeWidthFilter.edgeWidth = 10.0f;
                        edgeWidthFilter.init();
                    }
                    retouchMatteFilter.edgeStage = edgeWidthFilter;
                    if (!GlUtils.isAlive(retouchMatteFilter.blurStage)) {
                        Context context4 = retouchMatteFilter.context;
                        (retouchMatteFilter.blurStage = new GaussianBlurFilter(context4)).onOutputSizeChanged(retouchMatteFilter.width, retouchMatteFilter.height);
                        retouchMatteFilter.blurStage.init();
                    }
                    HighPassBlendFilter highPassBlendFilter = retouchMatteFilter.highPassStage;
                    if (!GlUtils.isAlive(highPassBlendFilter)) {
                        Context context4 = retouchMatteFilter.context;
                        String fragmentShader = GlUtils.readRawString(R$raw.gpu_highpass_blend_filter, context4);
                        highPassBlendFilter = new HighPassBlendFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                fragmentShader);
                        highPassBlendFilter.init();
                    }
                    retouchMatteFilter.highPassStage = highPassBlendFilter;
                    PassThroughFilter2 passThroughFilter = retouchMatteFilter.passStage;
                    if (!GlUtils.isAlive(passThroughFilter)) {
                        Context context4 = retouchMatteFilter.context;
                        passThroughFilter = new PassThroughFilter2(context4);
                        passThroughFilter.init();
                    }
                    retouchMatteFilter.passStage = passThroughFilter;
                    retouchMatteFilter.blendTexture = new GlTextureInfo();
                    retouchMatteFilter.init();
                }
                retouchChainFilter2.matteStage = retouchMatteFilter;
            } else {
                GlUtils.release(retouchChainFilter2.matteStage);
                retouchChainFilter2.matteStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.matteStage)) {
                // The matte stage reads the tertiary texture. It is reassigned each call because
                // that texture can change between renders.
                retouchChainFilter2.matteStage.averageTexture = glTextureInfo2;
                ArrayList arrayList2 = retouchChainFilter2.matteStage.filters;
                if (retouchChainFilter2.matteStage.mergedFilters != null) {
                    retouchChainFilter2.matteStage.mergedFilters.clear();
                }
                if (arrayList2 != null) {
                    arrayList2.clear();
                }
                if (arrayList2.size() == 0) {
                    Context context6 = retouchChainFilter2.matteStage.context;
                    GlFilter glFilter2 = retouchChainFilter2.matteStage.sourceFilter;
                    if (!GlUtils.isAlive(glFilter2)) {
                        glFilter2 = new GlFilter(context6);
                        glFilter2.init();
                    }
                    retouchChainFilter2.matteStage.sourceFilter = glFilter2;
                    retouchChainFilter2.matteStage.addFilter(glFilter2);
                }
                // The stage's release behaviour follows whether this is the last operation, and is
                // re-read on every call.
                retouchChainFilter2.matteStage.needsRelease = retouchProperty2.isLastOperation;
                retouchChainFilter2.matteStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.matteStage;
            }
            // The bilateral stage depends only on lookupPath being non-null and on the intensity.
            // It ignores retouchType. An empty lookupPath still counts as set.
            if (retouchProperty2.lookupPath == null || Math.abs(retouchProperty2.intensity) < 0.005f) {
                GlUtils.release(retouchChainFilter2.bilateralStage);
                retouchChainFilter2.bilateralStage = null;
            } else {
                retouchChainFilter2.bilateralStage = IntensityBitmapFilter.create(context3, retouchChainFilter2.bilateralStage);
            }
            if (GlUtils.isAlive(retouchChainFilter2.bilateralStage)) {
                retouchChainFilter2.bilateralStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                // This stage's own intensity is pinned to 1.0. The user's intensity is applied
                // later through maskStage.
                retouchChainFilter2.bilateralStage.setFloat(retouchChainFilter2.bilateralStage.intensity = 1.0f, retouchChainFilter2.bilateralStage.intensityLocation);
                retouchChainFilter2.maskFilter = retouchChainFilter2.bilateralStage;
                // The label is updated before the bitmap is loaded. If the load yields an invalid
                // bitmap, the same path is not retried until lookupPath changes.
                if (!TextUtils.equals(retouchChainFilter2.bilateralStage.label, retouchProperty2.lookupPath)) {
                    retouchChainFilter2.bilateralStage.label = retouchProperty2.lookupPath;
                    Bitmap loadImage = ImageCache.getInstance().loadImage(context3, retouchChainFilter2.bilateralStage.label);
                    if (ImageUtils.isValid(loadImage)) {
                        retouchChainFilter2.bilateralStage.setBitmap(loadImage);
                    }
                }
            }
            if (retouchProperty2.retouchType == 5 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                // Liveness is captured before the stage is reused or created. The solid bitmap is
                // therefore uploaded only on the call that creates the stage, not on every render.
                boolean isAlive = GlUtils.isAlive(retouchChainFilter2.curveStage);
                PassThroughFilter2 passThroughFilter2 = retouchChainFilter2.curveStage;
                if (!GlUtils.isAlive(passThroughFilter2)) {
                    passThroughFilter2 = new PassThroughFilter2(context3);
                    passThroughFilter2.init();
                }
                retouchChainFilter2.curveStage = passThroughFilter2;
                if (!isAlive) {
                    // Math.round(160.65f) is 161, so the fill is an opaque grey of 161, 161, 161.
                    int argb = Color.argb(255, Math.round(160.65f), Math.round(160.65f), Math.round(160.65f));
                    retouchChainFilter2.curveStage.setBitmap(ImageUtils.createSolidBitmap(argb, Bitmap.Config.ARGB_8888));
                }
            } else {
                GlUtils.release(retouchChainFilter2.curveStage);
                retouchChainFilter2.curveStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.curveStage)) {
                retouchChainFilter2.curveStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.curveStage;
            }
            // Type 6 also needs a non-empty overlayBlendPath. Without one, the point stage is
            // released even at full intensity.
            if (retouchProperty2.retouchType == 6 && !TextUtils.isEmpty(retouchProperty2.overlayBlendPath) && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                SmoothPointFilter smoothPointFilter = retouchChainFilter2.pointStage;
                if (!GlUtils.isAlive(smoothPointFilter)) {
                    smoothPointFilter = new SmoothPointFilter(context3);
                    smoothPointFilter.tag = "";
                    smoothPointFilter.scratchTexture = new GlTextureInfo();
                    // This 1024x1024 size is a placeholder. It is replaced at 364 by the tertiary
                    // texture's size whenever that texture is valid.
                    smoothPointFilter.size = new IntSize(1024, 1024);
                    if (!GlUtils.isAlive(smoothPointFilter.pointStage)) {
                        Context context4 = smoothPointFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 55);
                        (smoothPointFilter.pointStage = new ConditionalFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                shader, 1)).init();
                    }
                    if (!GlUtils.isAlive(smoothPointFilter.iterativeFilter)) {
                        Context context4 = smoothPointFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 1);
                        IterativeScaleFilter iterativeScaleFilter = new IterativeScaleFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\nattribute vec4 inputTextureCoordinate4;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\nvarying vec2 textureCoordinate4;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n    textureCoordinate4 =  inputTextureCoordinate4.xy;\n}",
                                shader);
                        // The vertex layout is prepared before the filter is stored and
                        // initialised.
                        iterativeScaleFilter.prepare();
                        smoothPointFilter.iterativeFilter = iterativeScaleFilter;
                        iterativeScaleFilter.init();
                    }
                    smoothPointFilter.init();
                }
                retouchChainFilter2.pointStage = smoothPointFilter;
            } else {
                GlUtils.release(retouchChainFilter2.pointStage);
                retouchChainFilter2.pointStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.pointStage)) {
                SmoothPointFilter smoothPointFilter2 = retouchChainFilter2.pointStage;
                Context context7 = smoothPointFilter2.context;
                GlTextureInfo glTextureInfo4 = smoothPointFilter2.scratchTexture;
                String str2 = retouchProperty2.overlayBlendPath;
                // The overlay is reloaded only when the path is non-empty and differs from the
                // tag. An empty path keeps whatever texture was loaded before.
                if (!(TextUtils.isEmpty(str2) || TextUtils.equals(smoothPointFilter2.tag, retouchProperty2.overlayBlendPath))) {
                    glTextureInfo4.loadBitmap(ImageCache.getInstance().loadImage(context7, retouchProperty2.overlayBlendPath), true);
                    smoothPointFilter2.tag = retouchProperty2.overlayBlendPath;
                }
                if (GlUtils.isTextureValid(glTextureInfo4)) {
                    smoothPointFilter2.iterativeFilter.setInputTexture(glTextureInfo4.texId, true);
                }
                ArrayList arrayList3 = smoothPointFilter2.filters;
                if (smoothPointFilter2.mergedFilters != null) {
                    smoothPointFilter2.mergedFilters.clear();
                }
                if (arrayList3 != null) {
                    arrayList3.clear();
                }
                if (arrayList3.size() == 0) {
                    smoothPointFilter2.addFilter(smoothPointFilter2.sourceFilter = InputSizeFilter.getOrCreate(context7, smoothPointFilter2.sourceFilter));
                }
                SmoothPointFilter smoothPointFilter3 = retouchChainFilter2.pointStage;
                if (GlUtils.isTextureValid(glTextureInfo2)) {
                    smoothPointFilter3.size = new IntSize(glTextureInfo2.width, glTextureInfo2.height);
                    float parseFloat = Float.parseFloat(smoothPointFilter3.height + "") / Float.parseFloat(smoothPointFilter3.width + "");
                    float f = smoothPointFilter3.size.height / smoothPointFilter3.size.width;
                    if (GlUtils.isAlive(smoothPointFilter3.pointStage)) {
                        smoothPointFilter3.pointStage.onOutputSizeChanged(glTextureInfo2.width, glTextureInfo2.height);
                        smoothPointFilter3.pointStage.setInputTexture(glTextureInfo2.texId, true);
                    }
                    if (GlUtils.isAlive(smoothPointFilter3.iterativeFilter)) {
                        smoothPointFilter3.iterativeFilter.onOutputSizeChanged(smoothPointFilter3.width, smoothPointFilter3.height);
                        smoothPointFilter3.iterativeFilter.setFloat(parseFloat / f, smoothPointFilter3.iterativeFilter.scaleFactorLocation);
                        smoothPointFilter3.iterativeFilter.setTexture(glTextureInfo2.texId);
                    }
                }
                retouchChainFilter2.pointStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.pointStage;
            }
            if (retouchProperty2.retouchType == 10 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                boolean isAlive2 = GlUtils.isAlive(retouchChainFilter2.grainStage);
                ColorDodgeBlendFilter colorDodgeBlendFilter = retouchChainFilter2.grainStage;
                if (!GlUtils.isAlive(colorDodgeBlendFilter)) {
                    colorDodgeBlendFilter = new ColorDodgeBlendFilter(context3);
                    colorDodgeBlendFilter.init();
                }
                retouchChainFilter2.grainStage = colorDodgeBlendFilter;
                if (!isAlive2) {
                    // The channels round to 8, 51 and 92. The fill is opaque.
                    int argb = Color.argb(255, Math.round(7.6499996f), Math.round(51.0f), Math.round(91.8f));
                    retouchChainFilter2.grainStage.setBitmap(ImageUtils.createSolidBitmap(argb, Bitmap.Config.ARGB_8888));
                    ColorDodgeBlendFilter grainStage = retouchChainFilter2.grainStage;
                    // The flag is set in both the Java field and the shader uniform, so the two
                    // stay in step.
                    grainStage.premultiplied = false;
                    grainStage.setInteger(grainStage.premultipliedLocation, 0);
                }
            } else {
                GlUtils.release(retouchChainFilter2.grainStage);
                retouchChainFilter2.grainStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.grainStage)) {
                retouchChainFilter2.grainStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.grainStage;
            }
            if (retouchProperty2.retouchType == 11 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                boolean isAlive3 = GlUtils.isAlive(retouchChainFilter2.vignetteStage);
                PremultipliedSwitchFilter premultipliedSwitchFilter = retouchChainFilter2.vignetteStage;
                if (!GlUtils.isAlive(premultipliedSwitchFilter)) {
                    String fragmentShader = GlUtils.readRawString(R$raw.gpu_linear_burn_blend_filter, context3);
                    premultipliedSwitchFilter = new PremultipliedSwitchFilter(context3,
                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                            fragmentShader);
                    // The stage is built premultiplied. Because a freshly created stage is never
                    // alive at 404, the block at 415 always runs afterwards and switches
                    // premultiplied off again.
                    premultipliedSwitchFilter.premultiplied = true;
                    premultipliedSwitchFilter.init();
                }
                retouchChainFilter2.vignetteStage = premultipliedSwitchFilter;
                if (!isAlive3) {
                    // Math.round(229.5f) rounds half up to 230.
                    int argb = Color.argb(255, Math.round(229.5f), Math.round(229.5f), Math.round(229.5f));
                    retouchChainFilter2.vignetteStage.setBitmap(ImageUtils.createSolidBitmap(argb, Bitmap.Config.ARGB_8888));
                    PremultipliedSwitchFilter vignetteStage = retouchChainFilter2.vignetteStage;
                    vignetteStage.premultiplied = false;
                    vignetteStage.setInteger(vignetteStage.premultipliedLocation, 0);
                }
            } else {
                GlUtils.release(retouchChainFilter2.vignetteStage);
                retouchChainFilter2.vignetteStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.vignetteStage)) {
                retouchChainFilter2.vignetteStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.vignetteStage;
            }
            if (retouchProperty2.retouchType == 7 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                TwoPassFilter twoPassFilter = retouchChainFilter2.toneCurveStage;
                if (!GlUtils.isAlive(twoPassFilter)) {
                    twoPassFilter = new TwoPassFilter(context3);
                    twoPassFilter.scratchTexture = new GlTextureInfo();
                    NoiseFilter noiseFilter = twoPassFilter.noiseStage;
                    if (!GlUtils.isAlive(noiseFilter)) {
                        Context context4 = twoPassFilter.context;
                        String fragmentShader = GlUtils.readRawString(R$raw.gpu_noise_fragment_filter, context4);
                        noiseFilter = new NoiseFilter(context4, fragmentShader);
                        noiseFilter.strength = 1.0f;
                        noiseFilter.noiseTexture = new GlTextureInfo();
                        noiseFilter.init();
                    }
                    twoPassFilter.noiseStage = noiseFilter;
                    PassThroughFilter2 blendFilter = twoPassFilter.blendStage;
                    if (!GlUtils.isAlive(blendFilter)) {
                        Context context4 = twoPassFilter.context;
                        blendFilter = new PassThroughFilter2(context4);
                        blendFilter.init();
                    }
                    twoPassFilter.blendStage = blendFilter;
                    twoPassFilter.init();
                }
                retouchChainFilter2.toneCurveStage = twoPassFilter;
            } else {
                GlUtils.release(retouchChainFilter2.toneCurveStage);
                retouchChainFilter2.toneCurveStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.toneCurveStage)) {
                retouchChainFilter2.toneCurveStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.toneCurveStage;
            }
            if (retouchProperty2.retouchType == 8 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                RetouchFilter retouchFilter = retouchChainFilter2.retouchStage;
                if (!GlUtils.isAlive(retouchFilter)) {
                    retouchFilter = new RetouchFilter(context3);
                    retouchFilter.needsRelease = false;
                    EdgeWidthFilter edgeWidthFilter = retouchFilter.edgeStage;
                    if (!GlUtils.isAlive(edgeWidthFilter)) {
                        Context context4 = retouchFilter.context;
                        String fragmentShader = GlUtils.readRawString(R$raw.gpu_edge_fragment_filter, context4);
                        edgeWidthFilter = new EdgeWidthFilter(context4, fragmentShader);
                        edgeWidthFilter.edgeWidth = 10.0f;
                        edgeWidthFilter.init();
                    }
                    retouchFilter.edgeStage = edgeWidthFilter;
                    PremultipliedFilter3 premultipliedFilter = retouchFilter.premultipliedStage;
                    if (!GlUtils.isAlive(premultipliedFilter)) {
                        Context context4 = retouchFilter.context;
                        premultipliedFilter = new PremultipliedFilter3(context4);
                        premultipliedFilter.init();
                    }
                    retouchFilter.premultipliedStage = premultipliedFilter;
                    // These two lines run whenever a new RetouchFilter is built, even if its
                    // premultiplied stage was reused. Premultiplication is off in both the field
                    // and the uniform.
                    premultipliedFilter.premultiplied = false;
                    premultipliedFilter.setInteger(premultipliedFilter.premultipliedLocation, 0);
                    retouchFilter.blendTexture = new GlTextureInfo();
                    retouchFilter.init();
                }
                retouchChainFilter2.retouchStage = retouchFilter;
            } else {
                GlUtils.release(retouchChainFilter2.retouchStage);
                retouchChainFilter2.retouchStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.retouchStage)) {
                retouchChainFilter2.retouchStage.matteTexture = glTextureInfo2;
                ArrayList arrayList4 = retouchChainFilter2.retouchStage.filters;
                if (retouchChainFilter2.retouchStage.mergedFilters != null) {
                    retouchChainFilter2.retouchStage.mergedFilters.clear();
                }
                if (arrayList4 != null) {
                    arrayList4.clear();
                }
                if (arrayList4.size() == 0) {
                    retouchChainFilter2.retouchStage.addFilter(retouchChainFilter2.retouchStage.sourceFilter = InputSizeFilter.getOrCreate(retouchChainFilter2.retouchStage.context, retouchChainFilter2.retouchStage.sourceFilter));
                }
                // As with the matte stage, release behaviour follows isLastOperation on each call.
                retouchChainFilter2.retouchStage.needsRelease = retouchProperty2.isLastOperation;
                retouchChainFilter2.retouchStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.retouchStage;
            }
            GlTextureInfo glTextureInfo5 = retouchChainFilter2.maskTexture;
            // This is the same isDefault test that routed control here, on the same object. In
            // this branch it passes, so maskStage is built or reused.
            if (!retouchProperty2.isDefault()) {
                BlendPaintProgram blendPaintProgram = retouchChainFilter2.maskStage;
                if (!GlUtils.isAlive(blendPaintProgram)) {
                    blendPaintProgram = new BlendPaintProgram(context3, GlUtils.readRawString(R$raw.gpu_retouch_blend_vertex_filter, context3), GlUtils.readRawString(R$raw.gpu_retouch_blend_fragment_filter, context3));
                    // These are starting values only. Every field except operationAlpha's source
                    // is overwritten from the property at 542 to 546 before rendering.
                    blendPaintProgram.intensity = 1.0f;
                    blendPaintProgram.paintType = 0.0f;
                    blendPaintProgram.isActive = 0.0f;
                    blendPaintProgram.alpha = 0.0f;
                    blendPaintProgram.operationAlpha = 0.0f;
                    blendPaintProgram.prepare();
                    blendPaintProgram.init();
                }
                retouchChainFilter2.maskStage = blendPaintProgram;
            }
            if (GlUtils.isAlive(retouchChainFilter2.maskStage)) {
                // operationAlpha is 1 when a tertiary texture is bound and 0 when it is not, so
                // the blend can tell whether a texture is present.
                if (GlUtils.isTextureValid(glTextureInfo2)) {
                    retouchChainFilter2.maskStage.operationAlpha = 1.0f;
                    retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.operationAlpha, retouchChainFilter2.maskStage.operationAlphaLocation);
                    retouchChainFilter2.maskStage.setTexture(glTextureInfo2.texId);
                } else {
                    retouchChainFilter2.maskStage.operationAlpha = 0.0f;
                    retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.operationAlpha, retouchChainFilter2.maskStage.operationAlphaLocation);
                }
                // The base image is reloaded only when the path changes. The name is stored first,
                // so a path whose load fails is not retried until it changes.
                if (!TextUtils.equals(retouchChainFilter2.maskStage.name, retouchProperty2.baseImagePath)) {
                    retouchChainFilter2.maskStage.name = retouchProperty2.baseImagePath;
                    // The base image is loaded at the chain's current size, not the converter's.
                    Bitmap bitmap = ItemImageLoader.loadItemImage(retouchChainFilter2.width, retouchChainFilter2.height, context2, retouchChainFilter2.maskStage.name, true).bitmap;
                    if (ImageUtils.isValid(bitmap)) {
                        glTextureInfo5.loadBitmap(bitmap, true);
                        retouchChainFilter2.maskStage.setMaskTexture(glTextureInfo5.texId, false);
                    }
                }
                retouchChainFilter2.maskStage.setVector(retouchChainFilter2.maskStage.inputColorLocation, GlUtils2.colorToFloatArray(retouchProperty2.maskColor));
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.paintType = retouchProperty2.paintType, retouchChainFilter2.maskStage.paintTypeLocation);
                // Active maps to 1 and inactive to -1. The initial 0 appears only before the first
                // render.
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.isActive = retouchProperty2.isActive ? 1.0f : -1.0f, retouchChainFilter2.maskStage.isActiveLocation);
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.intensity = retouchProperty2.intensity, retouchChainFilter2.maskStage.intensityLocation);
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.alpha = retouchProperty2.alpha, retouchChainFilter2.maskStage.alphaLocation);
            }
            // The settings are stored only after every stage has been reconciled against them.
            retouchChainFilter2.settings = retouchProperty2;
            // This is the same renderer as retouchChainFilter2. Its top-level list is rebuilt from
            // scratch here.
            RetouchChainFilter retouchChainFilter3 = itemImageConverter2.renderer;
            ArrayList arrayList5 = retouchChainFilter3.filters;
            if (retouchChainFilter3.mergedFilters != null) {
                retouchChainFilter3.mergedFilters.clear();
            }
            if (arrayList5 != null) {
                arrayList5.clear();
            }
            // The top chain lists only maskStage. The individual stages are referenced through
            // maskFilter and are not added to this list.
            if (GlUtils.isAlive(retouchChainFilter3.maskStage)) {
                arrayList5.add(retouchChainFilter3.maskStage);
            }
            // If no mask stage is alive, a plain pass-through source filter keeps the chain from
            // being empty.
            if (arrayList5.size() == 0) {
                Context context8 = retouchChainFilter3.context;
                GlFilter glFilter3 = retouchChainFilter3.sourceFilter;
                if (!GlUtils.isAlive(glFilter3)) {
                    glFilter3 = new GlFilter(context8);
                    glFilter3.init();
                }
                retouchChainFilter3.sourceFilter = glFilter3;
                arrayList5.add(glFilter3);
            }
            // The merged list is rebuilt only after filters has been fully repopulated.
            retouchChainFilter3.updateMergedFilters();
            // The output size comes from the converter's width and height after the resize at 75.
            itemImageConverter2.renderer.onOutputSizeChanged(itemImageConverter2.width, itemImageConverter2.height);
            // There is no duplicate check. Every call that reaches here appends the converter
            // again, so the same instance can appear in converters many times.
            this.converters.add(this.converter);
            return;
        }
    }
}
