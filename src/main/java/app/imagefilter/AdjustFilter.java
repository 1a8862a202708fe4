/*
 * Runs an image through a configurable set of GPU adjustments and writes the result into a
 * caller-supplied framebuffer. applyParams reads an AdjustProperty, creates or reuses sub-filters
 * inside baseFilter for each setting that is not neutral, and chains them in a fixed order. When
 * colour balance is on, it also fills the selectiveFilter group with area-mask and selective-mask
 * filters, then stores the property in lastParams. convert draws baseFilter into frameBuffer,
 * draws selectiveFilter from that result into maskBuffer when needed, and copies the furthest
 * result into the target. onSizeChanged and release free pooled buffers, and applyParams must run
 * before convert.
 */
package app.imagefilter;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniform2fv;
import static android.opengl.GLES20.glUniform3fv;
import static android.opengl.GLES20.glUseProgram;
import static android.opengl.GLES20.glViewport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.android.algo.autoAdjust.AIAutoAdjust;
import com.jalralin.process.R;

import app.adjust2.AdjustProperty;
import app.adjust2.BaseProperty;
import app.adjust.CurvesProperty;
import app.adjust2.HslProperty;
import app.adjust2.HslValue;
import app.adjust2.KeyPoint;
import app.adjust2.MaskState;
import app.adjust2.SelectiveMask;
import app.adjust2.TextProperty;
import app.algo.AutoAdjustConfig;
import app.autoadjust.AutoAdjustManager;
import app.gl.GlUtils;
import app.image.FileUtils;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import logging.Logger;
import app.gl2.GlTextureInfo;
import base.GlFilter;
import factory.ContextFilter;
import factory.InputSizeFilter;
import filter.adjust.AutoAdjustFilter;
import filter.adjust.BaseAdjustFilter;
import filter.adjust.BasicAdjustFilter;
import filter.adjust.ExtraFilter;
import filter.adjust.GrainFilter;
import filter.adjust.ImageContext;
import filter.adjust.NoiseFilter;
import filter.adjust.SharpenFilter;
import filter.adjust.VignetteFilter;
import filter.hsv.HsvFilter;
import app.filter2.AddActiveMaskAction;
import app.filter2.AddAdjustFilterAction;
import app.filter2.AreaMaskFilter;
import filter.selective.FilterGroup;
import app.filter2.InvertFilter;
import filter.selective.SelectiveAdjustFilter;
import filter.shadow.ShadowColorFilter;
import filter.shadow.ShadowOffsetFilter;
import filter.shadow.TextShadowFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

/**
 * Relies on the inherited context, width and height. onSizeChanged sets the size, applyParams uses
 * it to size the filter chains, and convert uses it for every viewport and pooled buffer.
 */
public final class AdjustFilter extends ContextFilter {

    /**
     * Log tag for the message convert writes on each call.
     */
    public String tag;
    /**
     * Holds the chained adjustment sub-filters. applyParams creates it on first use and rebuilds
     * its chain on every call, and convert draws it first into frameBuffer.
     */
    public BaseAdjustFilter baseFilter;
    /**
     * Group of area-mask and selective-mask filters. renderMask draws it, and convert calls
     * renderMask only when lastParams has colour balance.
     */
    public FilterGroup selectiveFilter;
    /**
     * Not created in this class, so it must be set before convert. convert uses it twice: to copy
     * the raw input into a temporary target, then to draw the chosen result into texId.
     */
    public GlFilter outputFilter;
    /**
     * Pooled target for the base pass, reused across convert calls. onSizeChanged releases it when
     * the size changes, and the next convert obtains a new one from the pool.
     */
    public RenderTarget2 frameBuffer;
    /**
     * Pooled target for the selective pass. It is obtained lazily in renderMask, and released when
     * colour balance turns off, when the size changes, or in release.
     */
    public RenderTarget2 maskBuffer;

    public AdjustFilter(Context context) {
        super(context);
    }

    /**
     * The property from the latest applyParams call. convert dereferences it, so applyParams must
     * have run first; its hasColorBalance result decides whether the mask pass runs and which
     * texture is drawn last.
     */
    public AdjustProperty lastParams;

    /**
     * Treats texId as a framebuffer name and binds it for the final draw; the method always
     * returns true. The base pass writes frameBuffer and the optional mask pass writes maskBuffer.
     * A temporary pooled target receives a plain copy of the input, and the final draw picks one
     * of these three textures.
     */
    @Override
    public final boolean convert(int texture, int texId) {
        Logger.log(tag, "......................convert....................");

        // 调节和曲线
        int w = width;
        int h = height;
        Context context = this.context;
        // Reuses frameBuffer while it is valid. It is only null or invalid at first use or after
        // onSizeChanged or release, and only then is a width × height target taken from the pool.
        if (!GlUtils.isValidTarget(frameBuffer)) frameBuffer = FramebufferPool.getInstance(context).obtain(w, h);
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer.framebuffers[0]);
        // Points the chain's output at this framebuffer, so baseFilter's last stage writes here
        // and not to the default framebuffer.
        baseFilter.outputFrameBuffer = frameBuffer.framebuffers[0];
        // The size goes to the chain before drawing, so inner filters render at the current width
        // and height.
        baseFilter.onOutputSizeChanged(w, h);
        glViewport(0, 0, w, h);
        glClearColor(0f, 0f, 0f, 0f);
        // Clears to transparent black so pixels from an earlier frame cannot show through where
        // the chain leaves alpha or gaps.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // Draws the original input texture through the full-screen quad buffers shared by every
        // pass in this class.
        baseFilter.onDraw(texture,
                GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        // Unbinds to the default framebuffer so later GL calls do not write into frameBuffer by
        // accident.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        // 选择性调整参数
        if (lastParams.hasColorBalance()) {
            // The mask pass prefers the base result as its source. If frameBuffer is not valid, it
            // falls back to the raw input, so the selective adjustments then apply to the
            // unadjusted image.
            if (GlUtils.isValidTarget(frameBuffer)) {
                renderMask(frameBuffer.textures[0], width, height);
            } else {
                renderMask(texture, width, height);
            }
        }

        w = width;
        h = height;
        context = this.context;
        // This temporary target is taken from the pool on every call. It must be returned after
        // the final draw, because that draw may sample its texture.
        RenderTarget2 target = FramebufferPool.getInstance(context).obtain(w, h);
        glBindFramebuffer(GL_FRAMEBUFFER, target.framebuffers[0]);
        outputFilter.setOutputTexture(target.framebuffers[0]);
        outputFilter.onOutputSizeChanged(w, h);
        glViewport(0, 0, w, h);
        glClearColor(0f, 0f, 0f, 0f);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // Copies the raw input texture, not the base result, into target. This copy is only used
        // when neither frameBuffer nor maskBuffer holds a valid result.
        outputFilter.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        // 渲染结果
        glBindFramebuffer(GL_FRAMEBUFFER, texId);
        // Final pass: draws into texId at the current size, cleared to transparent first.
        glViewport(0, 0, width, height);
        glClearColor(0f, 0f, 0f, 0f);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        outputFilter.setOutputTexture(texId);
        // An identity MVP matrix maps the quad onto the whole target without moving or scaling it.
        outputFilter.setMvpMatrix(MatrixUtils.IDENTITY);
        outputFilter.onOutputSizeChanged(width, height);

        // Picks the furthest-processed valid texture. Example: with colour balance on and
        // maskBuffer valid, the masked result is drawn. With colour balance off and frameBuffer
        // valid, the base result is drawn. With neither buffer valid, the plain copy in target is
        // drawn.
        if (lastParams.hasColorBalance() && GlUtils.isValidTarget(maskBuffer)) {
            outputFilter.onDraw(maskBuffer.textures[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else if (GlUtils.isValidTarget(frameBuffer)) {
            outputFilter.onDraw(frameBuffer.textures[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        } else {
            outputFilter.onDraw(target.textures[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }

        // Returns the temporary target to the pool. This has to follow the draw above, which may
        // read its texture.
        target.release();
        // No failure path is reported; GL errors are not checked here.
        return true;
    }

    /**
     * Stores the new size and drops only the pooled buffers whose dimensions no longer match.
     * Example: a change from 1080×1920 to 720×1280 releases both buffers, and convert and
     * renderMask then obtain new ones at 720×1280. A call with the same size keeps them. Filters
     * are not resized here; applyParams and convert pass the size on.
     */
    @Override
    public final void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        if (GlUtils.isValidTarget(frameBuffer)) {
            if (frameBuffer.width != w || frameBuffer.height != h) {
                frameBuffer.release();
                frameBuffer = null;
            }
        }
        if (GlUtils.isValidTarget(maskBuffer)) {
            if (maskBuffer.width != w || maskBuffer.height != h) {
                maskBuffer.release();
                maskBuffer = null;
            }
        }
    }

    /**
     * Draws selectiveFilter from the given texture into maskBuffer. The buffer is allocated at w ×
     * h on first use and kept until colour balance is turned off, the size changes, or release
     * runs.
     */
    public final void renderMask(int texture, int w, int h) {
        if (!GlUtils.isValidTarget(maskBuffer)) {
            maskBuffer = FramebufferPool.getInstance(context).obtain(w, h);
        }
        glBindFramebuffer(GL_FRAMEBUFFER, maskBuffer.framebuffers[0]);
        // Routes the group's output into maskBuffer, the same way convert does for baseFilter.
        selectiveFilter.outputFrameBuffer = maskBuffer.framebuffers[0];
        selectiveFilter.onOutputSizeChanged(w, h);
        glViewport(0, 0, w, h);
        glClearColor(0f, 0f, 0f, 0f);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        selectiveFilter.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    /**
     * Rebuilds the whole filter setup from params in the same order on every call. It ensures
     * baseFilter exists, then updates each sub-filter whose setting passes its threshold, then
     * rebuilds baseFilter's chain. Next it rebuilds the selective group or tears it down, and
     * finally stores params in lastParams. Sub-filters for settings that are now neutral are kept
     * on baseFilter but left out of the chain, so they are reused when the setting comes back.
     */
    public final void applyParams(AdjustProperty params, String tag) {
        Context context = this.context;
        BaseAdjustFilter adjustFilter = this.baseFilter;
        // On first use, creates baseFilter with an empty AdjustProperty and an initialised
        // ExtraFilter. The ExtraFilter is initialised before the group itself.
        if (!GlUtils.isValidFilter(adjustFilter)) {
            adjustFilter = new BaseAdjustFilter(context);
            adjustFilter.params = new AdjustProperty();
            if (!GlUtils.isValidFilter(adjustFilter.extraFilter)) {
                (adjustFilter.extraFilter = new ExtraFilter(adjustFilter.context)).init();
            }
            adjustFilter.init();
        }

        // Stored straight away, so the rest of this method and later convert calls work on the
        // same instance.
        this.baseFilter = adjustFilter;
        AutoAdjustFilter autoAdjust = adjustFilter.autoAdjustFilter;
        Context filterContext = adjustFilter.context;
        // The 0.005 magnitude test is the 'non-zero' check used for most float settings here.
        // Example: alpha 0.004 skips the auto-adjust setup, and the same test at chain-building
        // time leaves the filter out of the chain.
        if (Math.abs(params.alpha) > 0.005F) {
            // 首次使用时初始化自动调整模型
            AutoAdjustManager manager = AutoAdjustManager.getInstance();
            String modelDir = manager.modelDir;
            boolean largeModel = manager.largeModel;
            // The library is only initialised while the manager's flag is false, and the flag is
            // set to the init result. A failed or skipped init therefore retries on the next call
            // that has a non-zero alpha.
            if (!manager.initialized) {
                boolean initialized;
                // Without a model directory, initialisation counts as failed and no files are
                // touched.
                if (modelDir != null) {
                    boolean result;
                    if (!FileUtils.exists(modelDir)) {
                        Logger.log("AutoAdjustLib", "initAutoAdjustLib: modelPath is not exists");
                        result = false;
                    } else {
                        AutoAdjustConfig config = new AutoAdjustConfig();
                        // The model path is built by plain string concatenation, so modelDir has
                        // to end with a path separator for this path and the LUT paths to resolve.
                        config.modelPath = modelDir.concat("pallet.model");
                        // The model input size depends on largeModel: 256 when set, 192 otherwise.
                        config.inputSize = largeModel ? 256 : 192;
                        // The key name, its checksum and the certificate name are passed to the
                        // config as given.
                        config.publicKeyName = "openssl_pub.key";
                        config.publicKeyMd5 = "bec17ab3f328e833accd10200cdcfa23";
                        config.cerName = "cer.cer";
                        ArrayList lutPaths = config.lutPaths;
                        // Cleared first, so the list holds exactly the paths added below.
                        lutPaths.clear();
                        // Adds three LUT paths, for indexes 0, 1 and 2. Each is modelDir followed
                        // by a name formatted from the index, the "luts/lut" prefix and the ".bin"
                        // suffix.
                        for (int i = 0; i <= 2; i++) {
                            lutPaths.add(modelDir + androidx.datastore.preferences.protobuf.IndexedName.format(i, "luts/lut", ".bin"));
                        }
                        manager.config = config;
                        // An existing AIAutoAdjust instance is reused when an earlier init attempt
                        // created one.
                        if (manager.autoAdjust == null) {
                            manager.autoAdjust = new AIAutoAdjust();
                        }
                        result = manager.autoAdjust.init(filterContext, manager.config);
                        // Logs the boolean outcome, which also becomes manager.initialized below.
                        LogHelper.logResult("initAutoAdjustLib: result = ", "AutoAdjustLib", result);
                    }
                    initialized = result;
                } else {
                    initialized = false;
                }
                manager.initialized = initialized;
            }
            // The auto-adjust filter is built lazily. Its vertex shader passes three texture
            // coordinate sets through unchanged, and its fragment shader source is read from a raw
            // resource.
            if (!GlUtils.isValidFilter(autoAdjust)) {
                autoAdjust = new AutoAdjustFilter(filterContext,
                        "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                        GlUtils.readShader(R.raw.gpu_adjust_auto_adjust_filter, filterContext));
                autoAdjust.init();
            }
            // The filter keeps the caller's property object itself, so it sees later changes made
            // to that same object.
            autoAdjust.params = params;
            autoAdjust.tag = tag;
        }

        adjustFilter.autoAdjustFilter = autoAdjust;
        BasicAdjustFilter basicAdjust = adjustFilter.basicAdjustFilter;
        // The basic adjustment filter is created only when params reports an adjustment. Its
        // uniforms are pushed on every call in which that holds.
        if (params.hasAdjustment()) {
            if (!GlUtils.isValidFilter(basicAdjust)) {
                basicAdjust = new BasicAdjustFilter(filterContext,
                        "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                        GPUImageNativeLibrary.getShader(filterContext, 58));
                basicAdjust.init();
            }

            // Uniforms are set only if the filter is valid after creation and init. Otherwise this
            // step is skipped rather than writing to bad locations.
            if (GlUtils.isValidFilter(basicAdjust)) {
                basicAdjust.setFloat(params.offsetX, basicAdjust.offsetXLocation);
                basicAdjust.setFloat(params.offsetY, basicAdjust.offsetYLocation);
                // skewX is offset by 1.0 before upload, so a property value of 0 reaches the
                // shader as 1.0. Example: skewX -0.3 gives 0.7.
                basicAdjust.setFloat(params.skewX + 1.0F, basicAdjust.skewXLocation);
                basicAdjust.setFloat(params.skewY, basicAdjust.skewYLocation);
                basicAdjust.setFloat(params.scaleX, basicAdjust.scaleXLocation);
                basicAdjust.setFloat(params.rotation, basicAdjust.rotationLocation);
                basicAdjust.setFloat(params.scaleY, basicAdjust.scaleYLocation);
                basicAdjust.setFloat(params.perspectiveX, basicAdjust.perspectiveXLocation);
                basicAdjust.setFloat(params.perspectiveY, basicAdjust.perspectiveYLocation);
                basicAdjust.setFloat(params.shearY, basicAdjust.toneHueLocation);
                // blurRadius and, on the next line, sharpenAmount get the same +1.0 offset, so
                // their neutral value 0 becomes 1.0 in the shader.
                basicAdjust.setFloat(params.blurRadius + 1.0F, basicAdjust.maskTextureBlendLevelLocation);
                basicAdjust.setFloat(params.sharpenAmount + 1.0F, basicAdjust.blurTexelOffsetLocation);
                basicAdjust.setFloat(params.grainAmount, basicAdjust.placeHolder2Location);
            }
        }

        adjustFilter.basicAdjustFilter = basicAdjust;
        HsvFilter hsvFilter = adjustFilter.hsvFilter;
        HslProperty hslProperty = params.hslProperty;
        // The HSL stage is configured only when the property exists and is not empty.
        if (hslProperty != null && !hslProperty.isEmpty()) {
            if (!GlUtils.isValidFilter(hsvFilter)) {
                hsvFilter = new HsvFilter(filterContext,
                        "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                        GPUImageNativeLibrary.getShader(filterContext, 41));
                // A new filter starts with an empty value list and a count of 0 before init.
                hsvFilter.hslValues = new ArrayList<>();
                hsvFilter.valueCount = 0;
                hsvFilter.init();
            }

            HslProperty prop = params.hslProperty;
            ArrayList<HslValue> hslValues = hsvFilter.hslValues;
            if (prop != null) {
                // The list is rebuilt on each call: entries from values first, then from
                // extraValues, skipping nulls and entries at their default. The order of the
                // uniform arrays follows this order.
                hslValues.clear();
                for (HslValue value : prop.values) {
                    if (value != null && !value.isDefault()) {
                        hslValues.add(value);
                    }
                }
                for (HslValue value : prop.extraValues) {
                    if (value != null && !value.isDefault()) {
                        hslValues.add(value);
                    }
                }
                // Both branches store the list size, so the count is 0 exactly when no entry
                // survived the filtering.
                if (hslValues.size() > 0) {
                    hsvFilter.valueCount = hslValues.size();
                } else {
                    hsvFilter.valueCount = 0;
                }
                int count = hsvFilter.valueCount;
                // Packs the entries into flat arrays: three floats each for from and to, two for
                // the range. Example: with two entries, fromValues has 6 slots, and entry 1 fills
                // slots 3 to 5 of fromValues and slots 2 to 3 of ranges.
                if (count > 0) {
                    float[] fromValues = new float[count * 3];
                    float[] toValues = new float[count * 3];
                    float[] ranges = new float[count * 2];
                    for (int i = 0; i < hsvFilter.valueCount; i++) {
                        HslValue value = hslValues.get(i);
                        float[] range = {value.startRange, value.endRange};
                        // Each entry's fromValues and toValues need at least three elements, or
                        // arraycopy throws IndexOutOfBoundsException.
                        System.arraycopy(value.fromValues, 0, fromValues, i * 3, 3);
                        System.arraycopy(value.toValues, 0, toValues, i * 3, 3);
                        System.arraycopy(range, 0, ranges, i * 2, 2);
                    }
                    // glUniform calls apply to the program currently in use, so this program must
                    // be bound before the count and arrays are uploaded.
                    glUseProgram(hsvFilter.program);
                    glUniform1i(hsvFilter.countLocation, hsvFilter.valueCount);
                    glUniform3fv(hsvFilter.fromValuesLocation, hsvFilter.valueCount, fromValues, 0);
                    glUniform3fv(hsvFilter.toValuesLocation, hsvFilter.valueCount, toValues, 0);
                    glUniform2fv(hsvFilter.rangeLocation, hsvFilter.valueCount, ranges, 0);
                }
            }
        }

        adjustFilter.hsvFilter = hsvFilter;
        ImageContext imageContext = adjustFilter.imageContext;
        CurvesProperty curves = params.levelsProperty;
        // Curves are skipped when the levels property is missing or is the identity.
        if (curves != null && !curves.isIdentity()) {
            if (!GlUtils.isValidFilter(imageContext)) {
                imageContext = new ImageContext(filterContext);
                imageContext.init();
            }

            CurvesProperty levelsProperty = params.levelsProperty;
            PointF[] luminancePoints = levelsProperty.luminanceCurve.points;
            PointF[] redPoints = levelsProperty.redCurve.points;
            PointF[] greenPoints = levelsProperty.greenCurve.points;
            PointF[] bluePoints = levelsProperty.blueCurve.points;
            // The control point arrays are shared with the property, not copied. updateCurves then
            // recomputes the filter's curve data from them.
            imageContext.rgbCompositeControlPoints = luminancePoints;
            imageContext.redControlPoints = redPoints;
            imageContext.greenControlPoints = greenPoints;
            imageContext.blueControlPoints = bluePoints;
            imageContext.updateCurves();
        }

        adjustFilter.imageContext = imageContext;
        NoiseFilter noiseFilter = adjustFilter.noiseFilter;
        // The noise filter starts with amount 1.0 at creation, and that value is overwritten here
        // by params.noiseAmount.
        if (Math.abs(params.noiseAmount) > 0.005F) {
            if (!GlUtils.isValidFilter(noiseFilter)) {
                noiseFilter = new NoiseFilter(filterContext,
                        "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                        GPUImageNativeLibrary.getShader(filterContext, 10));
                noiseFilter.amount = 1.0F;
                noiseFilter.init();
            }

            noiseFilter.setFloat(noiseFilter.amount = params.noiseAmount, noiseFilter.amountLocation);
        }

        adjustFilter.noiseFilter = noiseFilter;
        SharpenFilter sharpenFilter = adjustFilter.sharpenFilter;
        // Sharpening is driven by params.shearX. The same value gates the filter and sets its
        // sharpness uniform.
        if (Math.abs(params.shearX) > 0.005F) {
            sharpenFilter = SharpenFilter.getOrCreate(filterContext, sharpenFilter);
            sharpenFilter.setFloat(sharpenFilter.sharpness = params.shearX, sharpenFilter.sharpnessLocation);
        }

        adjustFilter.sharpenFilter = sharpenFilter;
        VignetteFilter vignetteFilter = adjustFilter.vignetteFilter;
        if (Math.abs(params.vignetteAmount) > 0.005F) {
            vignetteFilter = VignetteFilter.getOrCreate(filterContext, vignetteFilter);
            vignetteFilter.setFloat(vignetteFilter.amount = params.vignetteAmount, vignetteFilter.amountLocation);
        }

        adjustFilter.vignetteFilter = vignetteFilter;
        GrainFilter grainFilter = adjustFilter.grainFilter;
        // The grain filter uses grainSize, while grainAmount goes to the basic adjustment filter
        // above.
        if (Math.abs(params.grainSize) > 0.005F) {
            grainFilter = GrainFilter.getOrCreate(filterContext, grainFilter);
            grainFilter.setFloat(grainFilter.grain = params.grainSize, grainFilter.grainLocation);
        }

        adjustFilter.grainFilter = grainFilter;
        TextShadowFilter shadowFilter = adjustFilter.shadowFilter;
        KeyPoint keyPoint = params.curveProperty;
        // The shadow group is configured only when a key point is present and not zero.
        if (keyPoint != null && !keyPoint.isZero()) {
            if (!GlUtils.isValidFilter(shadowFilter)) {
                shadowFilter = new TextShadowFilter(filterContext);
                // A new shadow filter starts with empty colour strings and empty textures. The 1×1
                // colour textures are loaded below, once a colour string is compared against them.
                shadowFilter.color = "";
                shadowFilter.colorTexture = new GlTextureInfo();
                shadowFilter.colorText = "";
                shadowFilter.colorTextTexture = new GlTextureInfo();
                shadowFilter.keyPoint = new KeyPoint();
                shadowFilter.init();
            }

            /*
             * 设置属性
             */
            KeyPoint property = params.curveProperty;
            GlTextureInfo textTexture = shadowFilter.colorTextTexture;
            GlTextureInfo colorTexture = shadowFilter.colorTexture;
            Context ctx = shadowFilter.context;
            if (property != null) {
                // Uses a strict positive test, not the magnitude test used elsewhere, so a zero or
                // negative colorAmount disables this sub-filter.
                if (property.colorAmount > 0.005F) {
                    ShadowColorFilter colorFilter = shadowFilter.shadowColorFilter;
                    if (!GlUtils.isValidFilter(colorFilter)) {
                        colorFilter = new ShadowColorFilter(ctx,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                GPUImageNativeLibrary.getShader(ctx, 51));
                        // Starts at amount 0; the real amount is written after the colour texture
                        // is handled.
                        colorFilter.amount = 0.0F;
                        colorFilter.init();
                    }
                    shadowFilter.shadowColorFilter = colorFilter;
                    if (shadowFilter.color != property.color) {
                        // The colour falls back to 0, which is fully transparent in ARGB, when the
                        // string is empty or cannot be parsed. A parse failure is printed, not
                        // rethrown.
                        int temp = 0;
                        if (!property.color.isEmpty()) {
                            try {
                                temp = Color.parseColor(property.color);
                            } catch (IllegalArgumentException e_) {
                                e_.printStackTrace();
                            }
                        }
                        // Uploads the colour as a 1×1 ARGB bitmap texture and passes its texture
                        // id to the colour filter.
                        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(temp);
                        colorTexture.loadBitmap(bitmap, true);
                        shadowFilter.shadowColorFilter.setColor(colorTexture.texId, true);
                        // Remembers the string that was uploaded, so later calls only rebuild the
                        // texture when the comparison above finds a different string.
                        shadowFilter.color = property.color;
                    }
                    ShadowColorFilter amountFilter = shadowFilter.shadowColorFilter;
                    amountFilter.setFloat(amountFilter.amount = property.colorAmount, amountFilter.amountLocation);
                }

                // The text-colour path mirrors the colour path above. It uses the offset
                // sub-filter, the second texture and a strict positive check on colorTextAmount.
                if (property.colorTextAmount > 0.005F) {
                    ShadowOffsetFilter shadowOffsetFilter = shadowFilter.shadowOffsetFilter;
                    if (!GlUtils.isValidFilter(shadowOffsetFilter)) {
                        shadowOffsetFilter = new ShadowOffsetFilter(ctx,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                GPUImageNativeLibrary.getShader(ctx, 30));
                        shadowOffsetFilter.amount = 0.0F;
                        shadowOffsetFilter.init();
                    }
                    shadowFilter.shadowOffsetFilter = shadowOffsetFilter;
                    if (shadowFilter.colorText != property.colorText) {
                        int temp = 0;
                        if (!property.colorText.isEmpty()) {
                            try {
                                temp = Color.parseColor(property.colorText);
                            } catch (IllegalArgumentException e_) {
                                e_.printStackTrace();
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(temp);
                        textTexture.loadBitmap(bitmap, true);
                        shadowFilter.shadowOffsetFilter.setColor(textTexture.texId, true);
                        shadowFilter.colorText = property.colorText;
                    }
                    ShadowOffsetFilter amountFilter = shadowFilter.shadowOffsetFilter;
                    amountFilter.setFloat(amountFilter.amount = property.colorTextAmount, amountFilter.amountLocation);
                }

                // The filter now refers to the caller's key point, and the chain below reads its
                // amounts from it.
                shadowFilter.keyPoint = property;
                ArrayList shadowFilters = shadowFilter.filters;
                ArrayList shadowMergedFilters = shadowFilter.mergedFilters;
                if (shadowMergedFilters != null) shadowMergedFilters.clear();
                if (shadowFilters != null) shadowFilters.clear();
                // Chain order is the colour filter, then the offset filter, each sized to the
                // group's current width and height.
                if (shadowFilter.keyPoint.colorAmount > 0.005F) {
                    shadowFilters.add(shadowFilter.shadowColorFilter);
                    shadowFilter.shadowColorFilter.onOutputSizeChanged(shadowFilter.width, shadowFilter.height);
                }

                if (shadowFilter.keyPoint.colorTextAmount > 0.005F) {
                    shadowFilters.add(shadowFilter.shadowOffsetFilter);
                    shadowFilter.shadowOffsetFilter.onOutputSizeChanged(shadowFilter.width, shadowFilter.height);
                }

                // When neither amount is positive, a single InputSizeFilter is added so the group
                // still has a filter to draw. Example: a key point that is non-zero only in other
                // fields ends up with just this filter.
                if (shadowFilters.size() == 0) {
                    shadowFilter.inputSizeFilter = InputSizeFilter.getOrCreate(ctx, shadowFilter.inputSizeFilter);
                    shadowFilter.inputSizeFilter.onOutputSizeChanged(shadowFilter.width, shadowFilter.height);
                    shadowFilters.add(shadowFilter.inputSizeFilter);
                }

                // Merged filters are recomputed after the list changes, so the group draws the new
                // chain.
                shadowFilter.updateMergedFilters();
            }
        }

        adjustFilter.shadowFilter = shadowFilter;
        // Stored before the chain is built, because each test below reads adjustFilter.params.
        adjustFilter.params = params;

        // 生成过滤器链
        ArrayList baseMergedFilters = adjustFilter.mergedFilters;
        // Chain order is fixed: auto adjust, grain, basic, HSV, curves, noise, sharpen, vignette,
        // shadow, extra. Each stage is gated by the same test used to configure it. Example: with
        // only vignetteAmount 0.3 set, the chain is the vignette filter followed by the extra
        // filter.
        if (baseMergedFilters != null) baseMergedFilters.clear();
        ArrayList baseFilters = adjustFilter.filters;
        if (baseFilters != null) baseFilters.clear();
        if (Math.abs(adjustFilter.params.alpha) > 0.005F && GlUtils.isValidFilter(adjustFilter.autoAdjustFilter)) {
            adjustFilter.addFilter(adjustFilter.autoAdjustFilter);
        }

        if (Math.abs(adjustFilter.params.grainSize) > 0.005F && GlUtils.isValidFilter(adjustFilter.grainFilter)) {
            adjustFilter.addFilter(adjustFilter.grainFilter);
        }

        if (adjustFilter.params.hasAdjustment() && GlUtils.isValidFilter(adjustFilter.basicAdjustFilter)) {
            adjustFilter.addFilter(adjustFilter.basicAdjustFilter);
        }

        HslProperty activeHsl = adjustFilter.params.hslProperty;
        if (activeHsl != null && !activeHsl.isEmpty()) {
            adjustFilter.addFilter(adjustFilter.hsvFilter);
        }

        CurvesProperty activeLevels = adjustFilter.params.levelsProperty;
        if (activeLevels != null && !activeLevels.isIdentity()) {
            adjustFilter.addFilter(adjustFilter.imageContext);
        }

        if (Math.abs(adjustFilter.params.noiseAmount) > 0.005F && GlUtils.isValidFilter(adjustFilter.noiseFilter)) {
            adjustFilter.addFilter(adjustFilter.noiseFilter);
        }

        if (Math.abs(adjustFilter.params.shearX) > 0.005F && GlUtils.isValidFilter(adjustFilter.sharpenFilter)) {
            adjustFilter.addFilter(adjustFilter.sharpenFilter);
        }

        if (Math.abs(adjustFilter.params.vignetteAmount) > 0.005F && GlUtils.isValidFilter(adjustFilter.vignetteFilter)) {
            adjustFilter.addFilter(adjustFilter.vignetteFilter);
        }

        KeyPoint activeKeyPoint = adjustFilter.params.curveProperty;
        if (activeKeyPoint != null && !activeKeyPoint.isZero() && GlUtils.isValidFilter(adjustFilter.shadowFilter)) {
            adjustFilter.addFilter(adjustFilter.shadowFilter);
        }

        // The extra filter is appended last whenever it is valid, whatever the params hold.
        if (GlUtils.isValidFilter(adjustFilter.extraFilter)) {
            adjustFilter.addFilter(adjustFilter.extraFilter);
        }

        adjustFilter.updateMergedFilters();
        // Re-sizes the rebuilt chain so filters added on this call use the current width and
        // height.
        this.baseFilter.onOutputSizeChanged(width, height);

        // 选择性调整参数
        FilterGroup selectiveFilter = this.selectiveFilter;
        // The group is created even when colour balance is off, so the reset branch below always
        // has an object to work on.
        if (!GlUtils.isValidFilter(selectiveFilter)) {
            selectiveFilter = new FilterGroup(context);
            selectiveFilter.init();
        }
        this.selectiveFilter = selectiveFilter;

        // Colour balance rebuilds two keyed collections, area masks and selective masks. Each uses
        // a swap between a current map and a leftover map, so filters are reused by id across
        // calls.
        if (params.hasColorBalance()) {
            MaskState state = params.colorBalanceProperty;
            AbstractMap adjustFilters = selectiveFilter.adjustFilters;
            LinkedHashMap activeFilters = selectiveFilter.activeFilters;
            LinkedHashMap filterInfos = selectiveFilter.filterInfos;
            Context groupContext = selectiveFilter.context;
            GlTextureInfo info = selectiveFilter.textureInfos;

            if (state != null) {
                // selectedIndex is used directly as an ARGB colour for a 1×1 texture. It is
                // re-uploaded only when the texture is invalid or the value differs from
                // frameInit. Example: the same value on two calls uploads once.
                int color = state.selectedIndex;
                if (!GlUtils.isValidTexture(info)
                        || selectiveFilter.frameInit != color) {
                    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(color);
                    info.loadBitmap(bitmap, true);
                    selectiveFilter.frameInit = color;
                }

                TextProperty[] properties = state.areaMasks;
                AbstractMap staleMaskFilters = selectiveFilter.staleMaskFilters;
                // Moves last call's active area-mask filters into the stale map and empties the
                // active map. Each id still present is then taken back out of the stale map.
                // Example: previously active {1, 2} and new ids {2, 3}: 2 is reused, 3 is created,
                // 1 stays stale.
                staleMaskFilters.putAll(activeFilters);
                activeFilters.clear();

                if (properties != null) {
                    for (TextProperty prop : properties) {
                        if (prop == null) {
                            continue;
                        }

                        // A mask with no LUT, sharpen, colour or vignette setting is skipped. A
                        // filter it had stays in the stale map.
                        if (!(prop.hasLut()
                                || prop.hasSharpen()
                                || prop.hasColor()
                                || prop.hasVignette())) {
                            continue;
                        }

                        long id = prop.id;
                        // Removing the filter from the stale map makes it reusable. If none exists
                        // for the id, a new one is created in mode 0.
                        AreaMaskFilter grain = (AreaMaskFilter) staleMaskFilters.remove(id);
                        if (grain == null) {
                            grain = new AreaMaskFilter(groupContext);
                            grain.layoutInfo = new GlTextureInfo();
                            grain.mode = 0;
                            grain.renderer = GlRenderer.getInstance(groupContext);
                            grain.init();
                        }

                        Context maskContext = grain.context;
                        boolean active = false;
                        mask:
                        {
                            if (!(prop.hasLut()
                                    || prop.hasSharpen()
                                    || prop.hasColor()
                                    || prop.hasVignette())) {
                                grain.resetState();
                                break mask;
                            }

                            // Mode 3 needs no mask image. Any other mode loads the image from
                            // maskPath.
                            grain.mode = prop.maskMode; // 蒙版的模式
                            if (grain.mode != 3) {
                                // 读取蒙版图片
                                GlTextureInfo layoutInfo = grain.layoutInfo;
                                String layout = prop.maskPath;
                                // Reloads when the path changed or the texture is no longer valid.
                                // Objects.equals also handles a null path on either side.
                                if (!Objects.equals(layout, grain.layoutPath)
                                        || !GlUtils.isValidTexture(layoutInfo)) {
                                    // The old texture is released and the path cleared first, so a
                                    // failed load leaves no stale path marked as loaded.
                                    GlUtils.releaseTexture(layoutInfo); // 需要重新加载就先释放一下
                                    grain.layoutPath = null;
                                    boolean loaded = false;
                                    Bitmap bitmap = null;
                                    try {
                                        // A load counts as successful only if the bitmap uploads
                                        // to a valid texture. An exception or an invalid texture
                                        // releases it, resets the filter and leaves the block with
                                        // active false, so the filter goes back to the stale map.
                                        bitmap = AreaMaskFilter.loadAreaMask(layout);
                                        layoutInfo.loadBitmap(bitmap, false);
                                        if (GlUtils.isValidTexture(layoutInfo)) {
                                            grain.layoutPath = layout;
                                            loaded = true;
                                        } else {
                                            layoutInfo.release();
                                        }
                                    } catch (IOException | RuntimeException e) {
                                        GlUtils.releaseTexture(layoutInfo);
                                        grain.layoutPath = null;
                                    } finally {
                                        // The bitmap is recycled in every outcome, because its
                                        // pixels are no longer needed once uploaded.
                                        ImageUtils.recycleBitmap(bitmap);
                                    }
                                    if (!loaded) {
                                        grain.resetState();
                                        break mask;
                                    }
                                }
                            }
                            // Enable flags are copied from the property each call. They decide
                            // which of the sub-filters below get created or updated.
                            grain.enabled = true;
                            grain.featherEnabled = prop.hasFeather();
                            grain.featherRadius = prop.featherRadius;
                            grain.lutEnabled = prop.hasLut();
                            grain.sharpenEnabled = prop.hasSharpen();
                            grain.colorEnabled = prop.hasColor();
                            grain.vignetteEnabled = prop.hasVignette();

                            // The LUT stage reuses BasicAdjustFilter with the same shader and the
                            // same +1.0 offsets on skewX, blurRadius and sharpenAmount as the
                            // top-level basic stage.
                            BasicAdjustFilter lutFilter = grain.lutFilter;
                            if (grain.lutEnabled) {
                                if (!GlUtils.isValidFilter(lutFilter)) {
                                    lutFilter = new BasicAdjustFilter(maskContext,
                                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                            GPUImageNativeLibrary.getShader(maskContext, 58));
                                    lutFilter.init();
                                }
                                lutFilter.setFloat(prop.offsetX, lutFilter.offsetXLocation);
                                lutFilter.setFloat(prop.offsetY, lutFilter.offsetYLocation);
                                lutFilter.setFloat(prop.skewX + 1.0F, lutFilter.skewXLocation);
                                lutFilter.setFloat(prop.skewY, lutFilter.skewYLocation);
                                lutFilter.setFloat(prop.rotation, lutFilter.rotationLocation);
                                lutFilter.setFloat(prop.scaleY, lutFilter.scaleYLocation);
                                lutFilter.setFloat(prop.perspectiveX, lutFilter.perspectiveXLocation);
                                lutFilter.setFloat(prop.perspectiveY, lutFilter.perspectiveYLocation);
                                lutFilter.setFloat(prop.blurRadius + 1.0F, lutFilter.maskTextureBlendLevelLocation);
                                lutFilter.setFloat(prop.sharpenAmount + 1.0F, lutFilter.blurTexelOffsetLocation);
                                lutFilter.setFloat(prop.grainAmount, lutFilter.placeHolder2Location);
                            }
                            grain.lutFilter = lutFilter;

                            // Each enabled stage is fetched or created through getOrCreate.
                            // Sharpness comes from lutAmount, the VignetteFilter amount from
                            // colorAmount, and the GrainFilter grain from vignetteAmount. Disabled
                            // stages keep whatever instance they already had.
                            SharpenFilter maskSharpen = grain.sharpenFilter;
                            if (grain.sharpenEnabled) {
                                maskSharpen = SharpenFilter.getOrCreate(maskContext, maskSharpen);
                                maskSharpen.setFloat(maskSharpen.sharpness = prop.lutAmount, maskSharpen.sharpnessLocation);
                            }
                            grain.sharpenFilter = maskSharpen;

                            VignetteFilter maskColor = grain.colorFilter;
                            if (grain.colorEnabled) {
                                maskColor = VignetteFilter.getOrCreate(maskContext, maskColor);
                                maskColor.setFloat(maskColor.amount = prop.colorAmount, maskColor.amountLocation);
                            }
                            grain.colorFilter = maskColor;

                            GrainFilter maskVignette = grain.vignetteFilter;
                            if (grain.vignetteEnabled) {
                                maskVignette = GrainFilter.getOrCreate(maskContext, maskVignette);
                                maskVignette.setFloat(maskVignette.grain = prop.vignetteAmount, maskVignette.grainLocation);
                            }
                            grain.vignetteFilter = maskVignette;

                            // The invert filter is ensured on every pass through this block. Its
                            // shader source is read from a raw resource.
                            InvertFilter invertFilter = grain.invertFilter;
                            if (!GlUtils.isValidFilter(invertFilter)) {
                                invertFilter = new InvertFilter(maskContext,
                                        "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                                        GlUtils.readShader(R.raw.gpu_area_adjust_out_filter, maskContext));
                                invertFilter.init();
                            }
                            grain.invertFilter = invertFilter;

                            // 生成过滤器链
                            ArrayList maskMergedFilters = grain.mergedFilters;
                            // The mask filter's own chain is reset to only its InputSizeFilter and
                            // then sized to the filter's current dimensions.
                            if (maskMergedFilters != null) maskMergedFilters.clear();
                            ArrayList maskFilters = grain.filters;
                            if (maskFilters != null) maskFilters.clear();

                            grain.addFilter(grain.inputSizeFilter = InputSizeFilter.getOrCreate(maskContext, grain.inputSizeFilter));
                            grain.onOutputSizeChanged(grain.width, grain.height);

                            // isActive decides which map the filter goes into below.
                            active = grain.isActive();
                        }
                        // Active filters go into the current map. Inactive ones, including failed
                        // loads, are parked in the stale map for possible later reuse.
                        if (active) {
                            activeFilters.put(id, grain);
                        } else {
                            staleMaskFilters.put(id, grain);
                        }
                    }
                }

                /*
                 * 选择性调整参数
                 */
                adjustFilters.putAll(filterInfos);
                // The same swap is used for selective masks. Last call's filters move into
                // adjustFilters and the current map is emptied.
                filterInfos.clear();
                SelectiveMask[] masks = state.selectiveMasks;
                if (masks != null) {
                    for (SelectiveMask selectiveMask : masks) {
                        if (selectiveMask == null) {
                            continue;
                        }

                        long id = selectiveMask.id;
                        // The current map is checked first, so an id that appears twice in one
                        // array reuses the filter placed for its first occurrence. Example: ids
                        // [5, 5] end with one filter holding the second mask's values.
                        SelectiveAdjustFilter maskFilter = (SelectiveAdjustFilter) filterInfos.get(id);
                        if (maskFilter == null) {
                            maskFilter = (SelectiveAdjustFilter) adjustFilters.remove(id);
                        }

                        if (maskFilter == null) {
                            maskFilter = new SelectiveAdjustFilter(groupContext);
                            maskFilter.init();
                        }

                        // Every selective filter shares the group's colour texture loaded above.
                        maskFilter.layoutInfo = info;
                        Context maskContext = maskFilter.context;
                        mask:
                        {
                            try {
                                // Works on a clone, so later edits to the caller's mask do not
                                // change this filter's parameters.
                                SelectiveMask copy = selectiveMask.clone();
                                maskFilter.adjustParams = copy;
                                maskFilter.lutEnabled = copy.hasLut();
                                maskFilter.sharpenEnabled = copy.hasSharpen();
                                maskFilter.colorEnabled = copy.hasColor();
                                maskFilter.vignetteEnabled = copy.hasVignette();
                                maskFilter.lutFilter = maskFilter.applyAdjust(maskFilter.lutFilter, maskFilter.adjustParams);

                                SharpenFilter adjustSharpen = maskFilter.sharpenFilter;
                                BaseProperty p = maskFilter.adjustParams;
                                if (maskFilter.sharpenEnabled) {
                                    adjustSharpen = SharpenFilter.getOrCreate(maskContext, adjustSharpen);
                                    adjustSharpen.setFloat(adjustSharpen.sharpness = p.lutAmount, adjustSharpen.sharpnessLocation);
                                }
                                maskFilter.sharpenFilter = adjustSharpen;

                                VignetteFilter adjustColor = maskFilter.colorFilter;
                                p = maskFilter.adjustParams;
                                if (maskFilter.colorEnabled) {
                                    adjustColor = VignetteFilter.getOrCreate(maskContext, adjustColor);
                                    adjustColor.setFloat(adjustColor.amount = p.colorAmount, adjustColor.amountLocation);
                                }
                                maskFilter.colorFilter = adjustColor;

                                GrainFilter adjustVignette = maskFilter.vignetteFilter;
                                p = maskFilter.adjustParams;
                                if (maskFilter.vignetteEnabled) {
                                    adjustVignette = GrainFilter.getOrCreate(maskContext, adjustVignette);
                                    adjustVignette.setFloat(adjustVignette.grain = p.vignetteAmount, adjustVignette.grainLocation);
                                }
                                maskFilter.vignetteFilter = adjustVignette;

                                maskFilter.selectiveFilter = maskFilter.updateSelectiveFilter(maskFilter.selectiveFilter, maskFilter.adjustParams);
                            } catch (CloneNotSupportedException e) {
                                Logger.log("GPUImageSelectiveAdjustFilter", "setSelectiveValue " + e.getMessage());
                                break mask;
                            }

                            // 生成过滤器链
                            ArrayList adjustMergedFilters = maskFilter.mergedFilters;
                            // The selective filter's chain is reset to only its InputSizeFilter
                            // and sized to its own dimensions.
                            if (adjustMergedFilters != null) adjustMergedFilters.clear();
                            ArrayList adjustFilterList = maskFilter.filters;
                            if (adjustFilterList != null) adjustFilterList.clear();

                            maskFilter.addFilter(maskFilter.inputSizeFilter = InputSizeFilter.getOrCreate(maskContext, maskFilter.inputSizeFilter));
                            maskFilter.onOutputSizeChanged(maskFilter.width, maskFilter.height);
                        }
                        // Unlike area masks, selective filters are registered without an activity
                        // check.
                        filterInfos.put(id, maskFilter);
                    }
                }
            }

            // 生成过滤器链
            ArrayList groupFilters = selectiveFilter.filters;
            // The group chain is rebuilt from scratch. Active area masks are handed, in insertion
            // order, to AddActiveMaskAction bound to the group, and then selective filters to
            // AddAdjustFilterAction.
            ArrayList groupMergedFilters = selectiveFilter.mergedFilters;
            if (groupMergedFilters != null) groupMergedFilters.clear();
            if (groupFilters != null) groupFilters.clear();

            activeFilters.forEach(new AddActiveMaskAction(selectiveFilter));
            filterInfos.forEach(new AddAdjustFilterAction(selectiveFilter));
            // If the list is still empty afterwards, the group gets its InputSizeFilter as a
            // single stage, so it still has something to draw.
            if (groupFilters == null || groupFilters.isEmpty()) {
                selectiveFilter.addFilter(selectiveFilter.outputFilter = InputSizeFilter.getOrCreate(groupContext, selectiveFilter.outputFilter));
            }

            // Merged filters are recomputed and the group is sized to the current width and height
            // before convert uses it.
            selectiveFilter.updateMergedFilters();
            selectiveFilter.onOutputSizeChanged(width, height);
        } else {
            // With colour balance off, maskBuffer goes back to the pool and the group is reset.
            // convert then skips the mask pass, and lastParams, set right after, records that
            // state.
            if (GlUtils.isValidTarget(maskBuffer)) {
                maskBuffer.release();
                maskBuffer = null;
            }

            if (GlUtils.isValidFilter(selectiveFilter)) {
                selectiveFilter.resetState();
            }
        }

        // 更新参数
        this.lastParams = params;
    }

    /**
     * Frees the three filters and both pooled buffers and nulls every field. A later applyParams
     * creates baseFilter and selectiveFilter again, but outputFilter has to be set again before
     * convert.
     */
    @Override
    public final void release() {
        GlUtils.releaseFilter(baseFilter);
        GlUtils.releaseFilter(selectiveFilter);
        GlUtils.releaseFilter(outputFilter);
        baseFilter = null;
        selectiveFilter = null;
        outputFilter = null;
        if (GlUtils.isValidTarget(frameBuffer)) {
            frameBuffer.release();
            frameBuffer = null;
        }
        if (GlUtils.isValidTarget(maskBuffer)) {
            maskBuffer.release();
            maskBuffer = null;
        }
    }
}
