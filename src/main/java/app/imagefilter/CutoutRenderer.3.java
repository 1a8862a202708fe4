package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.opengl.Matrix;
import android.renderscript.Matrix4f;
import android.text.TextUtils;
import com.jalralin.process.R;

import base.RenderFilter;
import base.Rotation;
import app.edit.BackgroundProperty;
import edit.ColorProperty;
import edit.FlowerProperty;
import edit.PhotoState;
import edit.TextProperty;
import filter.effect.CutoutFilter;
import eliminate.ColorEffectFilter;
import eliminate.RemoveTrackFilter;
import app.gl.filter.BgMatrixFilter;
import app.gl.filter.CutoutOutlineFilter;
import app.gl.filter.GroupFilter;
import app.gl.filter.ProgressRingFilter;
import geometry.TextureRotation;
import geometry.VertexCoordinates;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import gpu.BitmapLoader;
import graphics.GLImage;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import app.model2.TextureLayer;
import logging.Logger2;
import app.gl3.IdentityMatrix;
import app.gl2.GlTextureInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Builds and updates the GL filter chain for a cutout layer on each draw. Filters are created
 * lazily and reused across calls.
 */
public final class CutoutRenderer {
    public final ArrayList converters = new ArrayList<>();
    public final Context context;
    public WrapTextureConverter converter2;
    public CutoutConverter currentConverter;
    public int height;
    public int width;

    // 抠图相关渲染
    public final void drawCutout(TextureLayer layer) {
        PhotoState editState = layer.photoState;
        // An unedited layer releases only an initialized converter. It returns without adding
        // anything to converters.
        if (editState.isUnedited()) {
            CutoutConverter converter = currentConverter;
            if (converter != null && converter.initialized) {
                converter.release();
                currentConverter = null;
            }
            return;
        }

        CutoutConverter cutoutConverter = currentConverter;
        if (cutoutConverter == null) {
            cutoutConverter = new CutoutConverter(context);
            if (!cutoutConverter.initialized) {
                // 初始化颜色滤镜
                if (!GlUtils.isValid(cutoutConverter.colorFilter)) {
                    cutoutConverter.colorFilter = new ColorEffectFilter(
                            cutoutConverter.context,
                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                            GlUtils.readShader(R.raw.gpu_detach_subject_fragment_filter, cutoutConverter.context)
                    );
                    cutoutConverter.colorFilter.init();
                }
                // 初始化蒙版滤镜
                cutoutConverter.maskFilter = RemoveTrackFilter.create(cutoutConverter.context, cutoutConverter.maskFilter);
                cutoutConverter.initialized = true;
            }
        }

        currentConverter = cutoutConverter;
        // The size is set before any filter is created or updated, so sizes taken from the
        // converter are current.
        currentConverter.setSize(width, height);
        cutoutConverter = currentConverter;
        PhotoState cutoutState = layer.photoState;
        // 处理文字相关
        TextProperty textProperty = cutoutState.textProperty;
        if (!textProperty.isEmpty()) {
            if (GlUtils.isValid(cutoutConverter.mattingFilter) &&
                    textProperty.getAlignment() == cutoutConverter.cutoutFilter.cutoutState.textProperty.getAlignment()) {
                cutoutConverter.mattingFilter.applyTextProperty(textProperty);
            } else {
                GlUtils.release(cutoutConverter.mattingFilter);
                cutoutConverter.mattingFilter = null;
                // The matting filter is rebuilt only when the text alignment changes. Otherwise
                // the new text property is applied to the existing filter.
                cutoutConverter.mattingFilter = cutoutConverter.createFilter(textProperty);
                cutoutConverter.mattingFilter.applyTextProperty(textProperty);
            }
            // An empty font name leaves edgeFilter as it is. A changed name rebuilds it.
            if (!TextUtils.isEmpty(textProperty.getFontName())) {
                if (!GlUtils.isValid(cutoutConverter.edgeFilter) ||
                        !TextUtils.equals(textProperty.getFontName(), cutoutConverter.cutoutFilter.cutoutState.textProperty.getFontName())) {
                    GlUtils.release(cutoutConverter.edgeFilter);
                    cutoutConverter.edgeFilter = null;
                    cutoutConverter.edgeFilter = cutoutConverter.createFilter(textProperty);
                    cutoutConverter.edgeFilter.applyTextProperty(textProperty);
                } else {
                    cutoutConverter.edgeFilter.applyTextProperty(textProperty);
                }
            }
        }
        GlTextureInfo flowerTexture = cutoutConverter.flowerTexture;
        if (!editState.isFlowerUnedited()) {
            FlowerProperty flowerProperty = cutoutState.flowerProperty;
            Bitmap bitmap = flowerProperty.bitmap;
            if (!ImageUtils.isValid(bitmap)) {
                // The load is bounded at 1080. It is cached at 119, so later calls reuse the
                // bitmap. If the load fails, the flower texture keeps its old content.
                bitmap = BitmapLoader.load(2, 1080, cutoutConverter.context, flowerProperty.path, false);
            }
            if (ImageUtils.isValid(bitmap)) {
                flowerProperty.bitmap = bitmap;
                // The old texture is recycled before the new upload into the same object.
                if (GlUtils.isAllocated(flowerTexture)) {
                    GlUtils.recycle(flowerTexture);
                }
                flowerTexture.loadBitmap(bitmap, false);
            }
        }
        GroupFilter cutoutFilter = cutoutConverter.cutoutFilter;
        // The group filter is created once and starts with an empty PhotoState, so the first
        // comparisons at 145 run against defaults.
        if (!GlUtils.isValid(cutoutFilter)) {
            cutoutFilter = new GroupFilter(cutoutConverter.context);
            if (cutoutFilter.filters == null) {
                cutoutFilter.filters = new ArrayList<>();
            } else {
                cutoutFilter.resetFilters();
            }
            float[] cube = VertexCoordinates.CUBE;
            ((Buffer) ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(cube)).position(0);
            float[] textureCoords = TextureRotation.getRotation(Rotation.NORMAL, false, true);
            ((Buffer) ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(textureCoords))
                    .position(0);
            cutoutFilter.cutoutState = new PhotoState();
            cutoutFilter.init();
        }
        cutoutConverter.cutoutFilter = cutoutFilter;
        Context context2 = cutoutFilter.context;
        if (GlUtils.isValid(cutoutFilter.outlineFilter)) {
            ColorProperty colorProperty = cutoutFilter.cutoutState.colorProperty;
            ColorProperty colorProperty2 = editState.colorProperty;
            boolean needsUpdate;
            // A null color property always forces an outline update. Otherwise all three of color,
            // opacity and style must match to skip it.
            if (colorProperty2 == null) {
                needsUpdate = true;
            } else if (colorProperty.color == colorProperty2.color &&
                    colorProperty.opacity == colorProperty2.opacity &&
                    colorProperty.style == colorProperty2.style) {
                needsUpdate = false;
            } else {
                needsUpdate = true;
            }
            cutoutFilter.outlineFilter.needsUpdate = needsUpdate;
        }
        cutoutFilter.cutoutState.copyFrom(editState);

        try {
            // A valid preview is uploaded into a fresh texture on every call. Upload errors are
            // swallowed, and the isAllocated check at 173 then decides whether the cutout stage is
            // set up.
            if (ImageUtils.isValid(editState.previewBitmap)) {
                if (GlUtils.isAllocated(cutoutFilter.bitmapTexture)) {
                    GlUtils.recycle(cutoutFilter.bitmapTexture);
                }
                cutoutFilter.bitmapTexture = new GlTextureInfo();
                cutoutFilter.bitmapTexture.loadBitmap(editState.previewBitmap, false);
            }
        } catch (Throwable unused) {
        }

        // 初始化主要的抠图滤镜
        if (GlUtils.isAllocated(cutoutFilter.bitmapTexture)) {
            if (cutoutFilter.renderTarget == null) {
                cutoutFilter.renderTarget = new CutoutFilter(context2, GlUtils.readShader(R.raw.gpu_cutout_filter, context2));
                cutoutFilter.renderTarget.init();
            }
            cutoutFilter.renderTarget = cutoutFilter.renderTarget;
            // The texture is rebound on every call because bitmapTexture may be a new object from
            // 166.
            cutoutFilter.renderTarget.setTexture(cutoutFilter.bitmapTexture.texId, true);

            // 初始化背景滤镜
            bgSetup:
            if (!cutoutFilter.cutoutState.bgProperty.isNoneType() ||
                    !cutoutFilter.cutoutState.isFrameUnedited() ||
                    !cutoutFilter.cutoutState.isFlowerUnedited()) {
                if (cutoutFilter.bgFilter == null) {
                    ProgressRingFilter filter3 = new ProgressRingFilter(context2,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            GlUtils.readShader(R.raw.gpu_cutout_bg_fragment_filter, context2)
                    );
                    filter3.label = "";
                    filter3.bgMatrix = new float[16];
                    filter3.flowerMatrix = new float[16];
                    new Paint();
                    filter3.bgTexture = new GlTextureInfo();
                    cutoutFilter.bgFilter = filter3;
                    cutoutFilter.bgFilter.init();
                }
                cutoutFilter.bgFilter = cutoutFilter.bgFilter;
                cutoutFilter.bgFilter.setSize(cutoutFilter.width, cutoutFilter.height);
                ProgressRingFilter progressRingFilter = cutoutFilter.bgFilter;
                PhotoState state = cutoutFilter.cutoutState;
                progressRingFilter.cutoutState = state;
                float[] flowerMatrix = progressRingFilter.flowerMatrix;
                float[] unusedMatrix = MatrixUtils.TEMP;
                Matrix.setIdentityM(flowerMatrix, 0);
                boolean flowerUnedited = state.isFlowerUnedited();
                BackgroundProperty bgProperty = state.bgProperty;
                FlowerProperty stateFlower = state.flowerProperty;

                if (!flowerUnedited) {
                    GLImage image = stateFlower.image;
                    float[] unusedIdentity = IdentityMatrix.VALUES;
                    Matrix.setIdentityM(flowerMatrix, 0);
                    float scale = image.getScale();
                    float rotation = image.getRotation();
                    float[] points = image.mappedPoints;
                    float centerX = points[8];
                    float centerY = points[9];
                    float targetX = image.getCenterX();
                    float targetY = image.getCenterY();
                    float viewWidth = image.viewWidth;
                    float pivotX = centerX / viewWidth;
                    float viewHeight = image.viewHeight;
                    float pivotY = centerY / viewHeight;
                    // Normalized coordinates stretch the axes unequally on a non-square view.
                    // Scaling y by the aspect before rotating and back after keeps the angle true.
                    // For example, a 1000x500 view gives aspect 0.5.
                    float aspect = viewHeight * 1.0F / viewWidth;
                    // 以中心点为轴旋转、缩放，再平移到目标位置
                    MatrixUtils.translate(flowerMatrix, -pivotX, -pivotY);
                    MatrixUtils.scale(flowerMatrix, 1.0F, aspect);
                    MatrixUtils.rotate(flowerMatrix, -rotation);
                    MatrixUtils.scale(flowerMatrix, 1.0F, 1.0F / aspect);
                    MatrixUtils.scale(flowerMatrix, scale, scale);
                    MatrixUtils.translate(flowerMatrix, pivotX, pivotY);
                    // The offset from pivot to target is normalized per axis. For example, targetX
                    // 600, centerX 400 and viewWidth 1000 give a shift of 0.2.
                    MatrixUtils.translate(flowerMatrix, (targetX - centerX) / viewWidth, (targetY - centerY) / viewHeight);
                }
                // The shader receives the inverse of flowerMatrix. With no flower edit this is the
                // identity.
                Matrix4f matrix4f = new Matrix4f(flowerMatrix);
                matrix4f.inverse();
                progressRingFilter.setMatrix(progressRingFilter.bgFlowerMatrixHandle, matrix4f.getArray());

                // An edited flower overrides the background type. Type 2 is forced, and the
                // gradient and pattern branches are skipped.
                if (progressRingFilter.cutoutState.isFlowerUnedited()) {
                    int type = bgProperty.getType();
                    progressRingFilter.setInt(progressRingFilter.bgTypeHandle, type);
                    if (type == 3) {
                        int[] colors = bgProperty.getColors();
                        progressRingFilter.setInt(progressRingFilter.gradientColorCountHandle, colors.length);
                        progressRingFilter.setFloatArray(progressRingFilter.gradientColorHandle, GlUtils2.colorsToRgbFloats(colors));
                        progressRingFilter.setIntValue(progressRingFilter.width, progressRingFilter.bgWidthHandle);
                        progressRingFilter.setIntValue(progressRingFilter.height, progressRingFilter.bgHeightHandle);
                    } else if (type == 2) {
                        String imagePath = bgProperty.getImagePath();
                        if (TextUtils.isEmpty(imagePath)) {
                            // Type 2 with an empty path falls back to type 1, and nothing is
                            // loaded.
                            progressRingFilter.setInt(progressRingFilter.bgTypeHandle, 1);
                        } else {
                            // label caches the last loaded path, so the pattern reloads only when
                            // the path changes or the texture is no longer valid.
                            if (!progressRingFilter.bgTexture.isValid() || !TextUtils.equals(progressRingFilter.label, imagePath)) {
                                progressRingFilter.label = imagePath;
                                Bitmap loadPattern;
                                int max = Math.max(progressRingFilter.width, progressRingFilter.height);
                                // The in-memory bitmap is used only when colorIndex is 2.
                                // Otherwise the image is loaded from the path, bounded by the
                                // larger of width and height.
                                if (ImageUtils.isValid(bgProperty.bitmap) && bgProperty.getColorIndex() == 2) {
                                    loadPattern = bgProperty.bitmap;
                                    progressRingFilter.bgTexture.loadBitmap(loadPattern, false);
                                } else {
                                    loadPattern = BitmapLoader.load(bgProperty.getColorIndex(), max, progressRingFilter.context, imagePath, false);
                                    progressRingFilter.bgTexture.loadBitmap(loadPattern, true);
                                }
                                if (loadPattern == null || loadPattern.getWidth() <= 0 || loadPattern.getHeight() <= 0) {
                                    Logger2.warn("GPUCutoutBgFilter", "pattern bitmap  size error");
                                    // A missing or zero-sized pattern skips the texture and matrix
                                    // upload, but bgFilter still joins the chain at 338. Because
                                    // of the isValid test at 254, the load is retried on the next
                                    // call even though label already holds this path.
                                    break bgSetup;
                                }
                            }
                            if (progressRingFilter.bgTexture.isValid()) {
                                progressRingFilter.setVec2(progressRingFilter.bgMaskSizeHandle, new float[]{1.0f, 1.0f});
                                progressRingFilter.setTexture(progressRingFilter.bgTexture.texId, true);
                                float[] transformMatrix = bgProperty.getTransformMatrix();
                                float[] fArr6 = progressRingFilter.bgMatrix;
                                // getTransformMatrix must return at least 16 floats, or arraycopy
                                // throws.
                                System.arraycopy(transformMatrix, 0, fArr6, 0, 16);
                                Matrix4f matrix4f2 = new Matrix4f(fArr6);
                                matrix4f2.inverse();
                                progressRingFilter.setMatrix(progressRingFilter.bgMatrixHandle, matrix4f2.getArray());
                            }
                        }
                    }
                } else {
                    progressRingFilter.setInt(progressRingFilter.bgTypeHandle, 2);
                    if (stateFlower.trackEnabled) {
                        progressRingFilter.setTrackColor(stateFlower.trackColor);
                        progressRingFilter.setIntValue(stateFlower.trackAlpha, progressRingFilter.flowerAlphaHandle);
                    } else {
                        progressRingFilter.setTrackColor(0);
                    }
                }
            }
            if (!cutoutFilter.cutoutState.textProperty.isEmpty()) {
                if (cutoutFilter.bgMatrixFilter == null) {
                    BgMatrixFilter gPUCutoutMatrixFilter = new BgMatrixFilter(context2,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            GlUtils.readShader(R.raw.gpu_cutout_effect_fragment_filter, context2)
                    );
                    gPUCutoutMatrixFilter.bgMatrix = new float[16];
                    cutoutFilter.bgMatrixFilter = gPUCutoutMatrixFilter;
                    cutoutFilter.bgMatrixFilter.init();
                }
                cutoutFilter.bgMatrixFilter = cutoutFilter.bgMatrixFilter;
                cutoutFilter.bgMatrixFilter.setSize(cutoutFilter.width, cutoutFilter.height);
            }
            if (!cutoutFilter.cutoutState.isFrameUnedited()) {
                if (cutoutFilter.outlineFilter == null) {
                    cutoutFilter.outlineFilter = new CutoutOutlineFilter(context2);
                    cutoutFilter.outlineFilter.init();
                }
                CutoutOutlineFilter gPUCutoutOutlineFilter = cutoutFilter.outlineFilter;
                cutoutFilter.outlineFilter = gPUCutoutOutlineFilter;
                gPUCutoutOutlineFilter.cutoutState = cutoutFilter.cutoutState;
                // The outline matrix is the identity, so its inverse is the identity as well.
                gPUCutoutOutlineFilter.setInt(gPUCutoutOutlineFilter.needLagerLoc, 0);
                float[] outlineMatrix = gPUCutoutOutlineFilter.matrix;
                float[] unusedOutlineMatrix = MatrixUtils.TEMP;
                Matrix.setIdentityM(outlineMatrix, 0);
                Matrix4f matrix4f3 = new Matrix4f(outlineMatrix);
                matrix4f3.inverse();
                gPUCutoutOutlineFilter.setMatrix(gPUCutoutOutlineFilter.blendMatrixLoc, matrix4f3.getArray());
                cutoutFilter.outlineFilter.setSize(cutoutFilter.width, cutoutFilter.height);
            }
        }
        GroupFilter cutoutGroup = cutoutConverter.cutoutFilter;
        // The chain is rebuilt from scratch on each call in a fixed order: cutout, outline,
        // background, text effect. Each stage is added only under the same condition that set it
        // up.
        ArrayList<RenderFilter> arrayList = cutoutGroup.filters;
        ArrayList<RenderFilter> arrayList2 = cutoutGroup.flattenedFilters;
        if (arrayList2 != null) {
            arrayList2.clear();
        }
        if (arrayList != null) {
            arrayList.clear();
        }
        if (cutoutGroup.renderTarget != null && ImageUtils.isValid(cutoutGroup.cutoutState.previewBitmap)) {
            cutoutGroup.addFilter(cutoutGroup.renderTarget);
        }
        if (cutoutGroup.outlineFilter != null && !cutoutGroup.cutoutState.isFrameUnedited()) {
            cutoutGroup.addFilter(cutoutGroup.outlineFilter);
        }
        if (cutoutGroup.bgFilter != null && (!cutoutGroup.cutoutState.bgProperty.isNoneType() || !cutoutGroup.cutoutState.isFrameUnedited() || !cutoutGroup.cutoutState.isFlowerUnedited())) {
            cutoutGroup.addFilter(cutoutGroup.bgFilter);
        }
        if (cutoutGroup.bgMatrixFilter != null && !cutoutGroup.cutoutState.textProperty.isEmpty()) {
            cutoutGroup.addFilter(cutoutGroup.bgMatrixFilter);
        }
        // When no stage qualifies, a pass-through filter is added so the group never renders with
        // an empty chain. It is reused while it stays valid.
        if (arrayList == null || arrayList.isEmpty()) {
            RenderFilter gPUNormalFilter = cutoutGroup.defaultFilter;
            if (!GlUtils.isValid(gPUNormalFilter)) {
                gPUNormalFilter = new RenderFilter(cutoutGroup.context);
                gPUNormalFilter.init();
            }
            cutoutGroup.defaultFilter = gPUNormalFilter;
            cutoutGroup.addFilter(gPUNormalFilter);
        }
        cutoutConverter.cutoutFilter.setSize(cutoutConverter.width, cutoutConverter.height);
        // One entry is appended per call. Repeated calls add the same converter again.
        converters.add(currentConverter);
    }
}
