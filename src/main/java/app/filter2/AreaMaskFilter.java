/*
 * Applies color, sharpen, LUT and vignette adjustments to a frame and limits them to an area given
 * by a mask texture, which can optionally be feathered. loadAreaMask turns a raw
 * one-byte-per-pixel file into a white bitmap whose alpha carries the mask values. onDraw chains
 * the enabled adjustments through pooled render targets. In mode 3 it uses that result directly;
 * otherwise it combines the result with the original through InvertFilter using layoutInfo's
 * texture, blurred and edge-filtered first when feathering is on. isActive and the enable flags
 * decide whether any of this runs, and resetState clears them.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalralin.process.R;

import app.filter.adjust.ColorFilter;
import app.filter.adjust.LutFilter;
import app.filter.adjust.SharpenFilter;
import app.filter.adjust.VignetteFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.FilterGroup;
import base.GlFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AreaMaskFilter extends FilterGroup {
    /**
     * Matches names such as mask_200x100.a8, where both sizes are positive integers without
     * leading zeros captured as groups 1 and 2. Because .+ is greedy, the last _WxH before .a8 is
     * the one captured.
     */
    public static final Pattern MASK_NAME_PATTERN = Pattern.compile("^.+_([1-9]\\d*)x([1-9]\\d*)\\.a8$");

    public LutFilter lutFilter;
    public SharpenFilter sharpenFilter;
    public ColorFilter colorFilter;
    public VignetteFilter vignetteFilter;
    public InvertFilter invertFilter;
    public GaussianBlurFilter featherFilter;
    public FeatherEdgeFilter featherEdgeFilter;
    public GlFilter outputTexture;
    public GlTextureInfo layoutInfo;
    public GlRenderer renderer;
    public String maskPath;

    public boolean enabled;
    /**
     * Value 3 runs the adjustments without a mask, 2 sets the shader's invertMask uniform to 1,
     * and any other value sets it to 0.
     */
    public int mode;
    public boolean featherEnabled;
    /**
     * Multiplied by the mask's longer side and 0.0015 to give the blur size; values at or below 0
     * turn feathering off.
     */
    public float featherRadius;
    public boolean lutEnabled, sharpenEnabled, colorEnabled, vignetteEnabled;

    public AreaMaskFilter(Context context) {
        super(context);
    }

    // The file holds one alpha byte per pixel; its size is encoded in the name as _<width>x<height>.a8
    public static Bitmap loadAreaMask(String maskPath) throws IOException {
        if(maskPath != null && !maskPath.isEmpty()) {
            File maskFile = new File(maskPath);
            Matcher matcher = MASK_NAME_PATTERN.matcher(maskFile.getName());
            if(matcher.matches()) {
                int width;
                int height;
                try {
                    // The groups hold only digits, but a value past Integer.MAX_VALUE still throws
                    // NumberFormatException, which is reported as an IOException.
                    width = Integer.parseInt(matcher.group(1));
                    height = Integer.parseInt(matcher.group(2));
                } catch(NumberFormatException e) {
                    throw new IOException("Invalid Area Mask dimensions", e);
                }

                // The 512 cap keeps width times height at or below 262144, so the byte count fits
                // the int array size used below.
                if(width <= 512 && height <= 512) {
                    long pixelCount = (long)width * (long)height;
                    // The file length must equal the pixel count exactly: for mask_200x100.a8 that
                    // is 20000 bytes, and a shorter or longer file is rejected.
                    if(maskFile.isFile() && maskFile.length() == pixelCount) {
                        byte[] maskBytes = new byte[(int)pixelCount];
                        BufferedInputStream mask = new BufferedInputStream(new FileInputStream(maskFile));

                        try {
                            int read;
                            // A single read may return fewer bytes than requested, so the loop
                            // continues until the array is full. A return of -1 before then means
                            // the file ended early.
                            for(int offset = 0; offset < maskBytes.length; offset += read) {
                                read = mask.read(maskBytes, offset, maskBytes.length - offset);
                                if(read < 0) {
                                    throw new IOException("Unexpected end of Area Mask file");
                                }
                            }
                        } catch(Throwable e) {
                            // On any failure the stream is closed before rethrowing, and a failure
                            // during close is attached as suppressed so the first error is kept.
                            try {
                                mask.close();
                            } catch(Throwable e2) {
                                e.addSuppressed(e2);
                            }

                            throw e;
                        }

                        mask.close();
                        int[] maskPixels = new int[maskBytes.length];

                        for(int i = 0; i < maskBytes.length; ++i) {
                            // Masking with 255 turns the signed byte into the range 0 to 255, so
                            // byte -128 becomes alpha 128; the red, green and blue channels are
                            // all 255.
                            maskPixels[i] = Color.argb(maskBytes[i] & 255, 255, 255, 255);
                        }

                        return Bitmap.createBitmap(maskPixels, width, height, Bitmap.Config.ARGB_8888);
                    } else {
                        throw new IOException("Area Mask file is missing or truncated");
                    }
                } else {
                    throw new IOException("Area Mask dimensions are out of range");
                }
            } else {
                throw new IOException("Invalid Area Mask file name");
            }
        } else {
            throw new IOException("Invalid Area Mask metadata");
        }
    }

    @Override
    public final void onDestroy() {
        GlUtils.release(this.lutFilter);
        GlUtils.release(this.sharpenFilter);
        GlUtils.release(this.colorFilter);
        GlUtils.release(this.vignetteFilter);
        GlUtils.release(this.invertFilter);
        GlUtils.release(this.featherFilter);
        GlUtils.release(this.featherEdgeFilter);
        GlUtils.releaseTexture(this.layoutInfo);
        this.maskPath = null;
        this.lutFilter = null;
        this.sharpenFilter = null;
        this.colorFilter = null;
        this.vignetteFilter = null;
        this.invertFilter = null;
        this.featherFilter = null;
        this.featherEdgeFilter = null;
        // Clearing the flags makes a destroyed filter report isActive as false.
        this.resetState();
        super.onDestroy();
        this.outputTexture = null;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // When the filter is inactive or no adjustment is enabled, the frame passes through the
        // base group unchanged.
        if (this.isActive() && (this.lutEnabled || this.sharpenEnabled || this.colorEnabled || this.vignetteEnabled)) {
            RenderTarget2 adjustedTarget = null;
            // The order here is color, sharpen, LUT, vignette, the reverse of AdjustFilter. Each
            // applyFilter call consumes and releases the previous target.
            if (this.colorEnabled) {
                adjustedTarget = this.applyFilter(textureId, null, this.colorFilter);
            }
            if (this.sharpenEnabled) {
                adjustedTarget = this.applyFilter(textureId, adjustedTarget, this.sharpenFilter);
            }
            if (this.lutEnabled) {
                adjustedTarget = this.applyFilter(textureId, adjustedTarget, this.lutFilter);
            }
            if (this.vignetteEnabled) {
                adjustedTarget = this.applyFilter(textureId, adjustedTarget, this.vignetteFilter);
            }
            int adjustedTextureId = GlUtils.isAvailable(adjustedTarget) ? adjustedTarget.textureIds[0] : textureId;
            // Mode 3 applies the adjustments to the whole image without a mask
            if (this.mode == 3) {
                super.onDraw(adjustedTextureId, vertexBuffer, texCoordBuffer);
                if (GlUtils.isAvailable(adjustedTarget)) {
                    adjustedTarget.release();
                }
            } else {
                int maskTextureId = this.layoutInfo.texId;
                RenderTarget2 blurTarget = null;
                RenderTarget2 edgeTarget = null;
                if (this.featherEnabled) {
                    int layoutWidth = this.layoutInfo.width;
                    int layoutHeight = this.layoutInfo.height;
                    float maxSize = Math.max(layoutWidth, layoutHeight);
                    // Example: featherRadius 10 on a 400x300 mask gives 10 * 400 * 0.0015 = 6.0. A
                    // negative featherRadius is clamped to 0, which skips feathering.
                    float radius = Math.max(0.0F, this.featherRadius) * maxSize * 0.0015F;
                    if (radius > 0.0F) {
                        // The blur filter is built on first use and kept until onDestroy.
                        if (this.featherFilter == null) {
                            this.featherFilter = new GaussianBlurFilter(this.context);
                            this.featherFilter.init();
                        }
                        this.featherFilter.setSize(layoutWidth, layoutHeight);
                        this.featherFilter.setBlurSize(radius);
                        blurTarget = FramebufferPool.getInstance(this.context).obtain(layoutWidth, layoutHeight);
                        // The blur and edge passes run at the mask's own size, not at the frame's
                        // size.
                        this.renderer.draw(this.featherFilter, maskTextureId, blurTarget.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        FeatherEdgeFilter edgeFilter = this.featherEdgeFilter;
                        if (!GlUtils.isValid(edgeFilter)) {
                            edgeFilter = new FeatherEdgeFilter(this.context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", GlUtils.readShader(R.raw.gpu_area_edge_feather_mask_filter, this.context));
                            edgeFilter.init();
                        }
                        this.featherEdgeFilter = edgeFilter;
                        this.featherEdgeFilter.setSize(layoutWidth, layoutHeight);
                        // The edge pass reads the original mask as its main input and the blurred
                        // mask as its second, and its output replaces the mask for the combine
                        // step.
                        this.featherEdgeFilter.setInputTexture(blurTarget.textureIds[0], true);
                        edgeTarget = FramebufferPool.getInstance(this.context).obtain(layoutWidth, layoutHeight);
                        this.renderer.draw(this.featherEdgeFilter, maskTextureId, edgeTarget.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        maskTextureId = edgeTarget.textureIds[0];
                    }
                }

                RenderTarget2 invertTarget = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
                this.invertFilter.setSize(this.width, this.height);
                // The combine pass gets the original frame as its main input, the adjusted frame
                // as its second, and the mask (feathered or not) as its third.
                this.invertFilter.setInputTexture(adjustedTextureId, true);
                this.invertFilter.setThirdTexture(maskTextureId);
                this.invertFilter.setInteger(this.invertFilter.invertMaskLocation, this.mode == 2? 1 : 0);
                this.renderer.draw(this.invertFilter, textureId, invertTarget.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                super.onDraw(invertTarget.textureIds[0], vertexBuffer, texCoordBuffer);
                // All targets are released only after the base draw, because that draw still
                // samples invertTarget.
                if (GlUtils.isAvailable(adjustedTarget)) {
                    adjustedTarget.release();
                }

                if (GlUtils.isAvailable(blurTarget)) {
                    blurTarget.release();
                }

                if (GlUtils.isAvailable(edgeTarget)) {
                    edgeTarget.release();
                }

                invertTarget.release();
            }
        } else {
            super.onDraw(textureId, vertexBuffer, texCoordBuffer);
        }
    }

    public final void resetState() {
        this.enabled = false;
        this.mode = 0;
        this.featherEnabled = false;
        this.featherRadius = 0.0F;
        this.lutEnabled = this.sharpenEnabled = this.colorEnabled = this.vignetteEnabled = false;
    }

    /**
     * Mode 3 needs no mask; every other mode also requires a texture in layoutInfo.
     */
    public final boolean isActive() {
        return this.enabled && (this.mode == 3 || GlUtils.hasTexture(this.layoutInfo));
    }


    /**
     * Same contract as in AdjustFilter: draws into a new pooled target at this filter's size,
     * reading from outputTexture when it is available and otherwise from textureId, then releases
     * outputTexture. The caller owns the result.
     */
    public final RenderTarget2 applyFilter(int textureId, RenderTarget2 outputTexture, GlFilter filter) {
        int inputTexture = GlUtils.isAvailable(outputTexture)? outputTexture.textureIds[0] : textureId;
        filter.setSize(this.width, this.height);
        RenderTarget2 renderTarget = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        this.renderer.draw(filter, inputTexture, renderTarget.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        if (GlUtils.isAvailable(outputTexture)) {
            outputTexture.release();
        }

        return renderTarget;
    }
}
