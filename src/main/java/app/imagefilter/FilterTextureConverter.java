/*
 * Applies a colour lookup configuration to a texture through a lazily built TextureFilter. setSize
 * creates that filter with an empty LookupProperty on first use and must run before convert or
 * applyConfig. applyConfig rebuilds the filter's inner blend group and both filter chains from a
 * LookupProperty. convert draws the input through the chain into a framebuffer with the identity
 * matrix.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.filter.gpu.BlendGroupFilter;
import app.filter.gpu.IntensityBitmapFilter;
import app.filter.gpu.TextureFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import logging.Logger2;
import lookup.property.LookupProperty;
import app.sticker.view.CurveFilterBuilder;
import base.GlFilter;
import factory.ContextFilter;
import factory.InputSizeFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapLoader;

public final class FilterTextureConverter extends ContextFilter {
    public FilterTextureConverter(Context context) {
        super(context);
    }

    public TextureFilter lookupFilter;

    @Override
    public boolean convert(int textureId, int framebuffer) {

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        lookupFilter.outputFramebuffer = framebuffer;

        GLES20.glViewport(0, 0, width, height);

        float[] matrix = MatrixUtils.IDENTITY;
        lookupFilter.setMvpMatrix(matrix);

        FloatBuffer vertexCoords = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoords = GlQuadBuffers.texCoordBuffer;
        lookupFilter.onDraw(textureId, vertexCoords, texCoords);
        Logger2.log("FilterTextureConverter", "---------convert -------");

        return true;
    }

    @Override
    public void setSize(int width, int height) {
        // Returns only when both dimensions match. Any change stores the new size and resizes the
        // filter, creating it first if it is missing or invalid.
        if (this.width == width) {
            if (this.height == height) return;
        }

        this.width = width;
        this.height = height;

        TextureFilter current = this.lookupFilter;
        if (!GlUtils.isObjectValid(current)) {
            TextureFilter texture = new TextureFilter(context);

            LookupProperty property = new LookupProperty();
            texture.lookupProperty = property;

            texture.init();

            current = texture;
        }
        this.lookupFilter = current;

        current.setSize(width, height);
    }

    public final void applyConfig(LookupProperty config) {
        TextureFilter current = lookupFilter;
        BlendGroupFilter picture = current.blendFilter;

        TextureFilter target;
        // The blend group is created once, with an empty lookup texture holder, and kept on the
        // TextureFilter for later calls.
        if (!GlUtils.isObjectValid(picture)) {
            picture = new BlendGroupFilter(context);

            GlTextureInfo info = new GlTextureInfo();
            picture.lookupTexture = info;

            picture.init();
        }
        target = current;
        current.blendFilter = picture;

        Context context = picture.context;

        String name = config.lookupName;
        if (!TextUtils.isEmpty(name)) {

            // IntensityBitmapFilter.create receives the current stage-one filter, and its result
            // replaces it. The intensity is applied on every call, but the bitmap is reloaded only
            // when the filter's label differs from lookupName.
            IntensityBitmapFilter create = IntensityBitmapFilter.create(context,
                    picture.stageOneFilter);
            picture.stageOneFilter = create;
            float intensity = config.lookupProgress;
            create.intensity = intensity;

            int location = create.intensityLocation;
            create.setIntensity(intensity, location);

            IntensityBitmapFilter next = picture.stageOneFilter;
            String currentName = next.label;

            if (!TextUtils.equals(currentName, name)) {
                name = picture.stageOneFilter.label = name;
                String currentName2 = name;

                context = picture.context;
                boolean encrypt = config.encrypt;

                int type = config.localType;

                // The lookup bitmap is loaded at size 512 using the config's local type and
                // encrypt flag. The label is updated before loading, so if this load fails the
                // same name is not loaded again on the next call.
                Bitmap it2 = BitmapLoader.load(type, 512, context, currentName2, encrypt);
                boolean valid = ImageUtils.isValid(it2);

                if (!valid) {
                    Logger2.log("GPUImageFilterEditFilter",
                            " updateLookUpFilter isBitmapValid false ");
                } else {
                    picture.stageOneFilter.setBitmap(it2);
                }
            }
        }

        GlTextureInfo info = picture.lookupTexture;
        picture.stageTwoFilter = CurveFilterBuilder.build(context, picture.stageTwoFilter);

        Bitmap lutBitmap = config.bitmap;
        // A valid config.bitmap is uploaded into the lookup texture. Otherwise the texture is
        // released, which also leaves stage two out of the inner chain below.
        if (ImageUtils.isValid(lutBitmap)) {
            info.loadBitmap(lutBitmap, false);
        } else {
            GlUtils.releaseResource(info);
        }

        BlendGroupFilter pipeline = target.blendFilter;
        ArrayList<GlFilter> result1 = pipeline.filters;

        ArrayList<GlFilter> result2 = pipeline.mergedFilters;
        if (result2 != null) {
            result2.clear();
        }
        if (result1 != null) {
            result1.clear();
        }

        // The inner chain gets stage one when it is a valid object and stage two when the lookup
        // texture is valid. If neither applies it gets an InputSizeFilter, so the group always has
        // at least one filter.
        IntensityBitmapFilter intensityBitmapFilter = pipeline.stageOneFilter;
        if (GlUtils.isObjectValid(intensityBitmapFilter)) {
            pipeline.addFilter(pipeline.stageOneFilter);
        }
        GlTextureInfo info1 = pipeline.lookupTexture;
        if (GlUtils.isTextureValid(info1)) {
            pipeline.addFilter(pipeline.stageTwoFilter);
        }

        if (pipeline.filters.size() == 0) {
            pipeline.addFilter(pipeline.stageThreeFilter =
                    InputSizeFilter.getOrCreate(pipeline.context, pipeline.stageThreeFilter));
        }

        target.lookupProperty = config;
        ArrayList<GlFilter> result3 = target.filters;

        ArrayList<GlFilter> result4 = target.mergedFilters;
        if (result4 != null) {
            result4.clear();
        }
        if (result3 != null) {
            result3.clear();
        }

        // The outer chain holds the blend group only when lookupName is non-empty. With an empty
        // name it holds just an InputSizeFilter, even if a lookup bitmap was uploaded.
        BlendGroupFilter blendFilter = target.blendFilter;
        if (blendFilter != null) {
            String lookupName = target.lookupProperty.lookupName;
            if (!TextUtils.isEmpty(lookupName)) {
                target.addFilter(target.blendFilter);
            }
        }

        if (target.filters.size() == 0) {
            target.addFilter(target.filter =
                    InputSizeFilter.getOrCreate(target.context, target.filter));
        }

        // 输出大小
        int width = this.width;
        // Sizing after the rebuild applies the stored output size to the filter whose chains were
        // just replaced.
        int height = this.height;
        this.lookupFilter.setSize(width, height);
    }

    @Override
    public void release() {
        GlUtils.releaseObject(lookupFilter);
    }
}
