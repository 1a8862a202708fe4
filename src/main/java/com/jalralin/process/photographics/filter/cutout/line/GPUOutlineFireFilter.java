/*
 * Draws a fire-styled glowing outline around the shape found in a bitmap. createOutlinePath traces
 * the bitmap's contours into outlinePath once, and buildVertices turns the sampled path into two
 * triangle meshes: a wide diffuse mesh and a narrow shine mesh. drawOutline renders each mesh with
 * its own GlowLineFilter, distorts each result with a NoiseFilter, and adds the two distorted
 * layers into one render target. All effect settings come from the "fire" entry of a bundled JSON
 * style list. onProgramCreated must run before onSizeChanged or drawOutline, because it creates
 * alphaBlendFilter and initialises every child filter.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.opengl.GLES30;

import com.jalralin.process.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.x_2;
import app.context.ContextBoundHelper;
import geometry2.GlBlendState;
import app.gl.GlUtils;
import app.glow.GlowFilter;
import app.glow.GlowMeshGenerator;
import app.glow.MeshData;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.gl3.IdentityMatrix;
import app.matting2.ContoursHelper;

public class GPUOutlineFireFilter extends GlowFilter {
    public GlowLineFilter shineGlowFilter;
    public NoiseFilter shineNoiseFilter;
    public GlowLineFilter diffuseGlowFilter;
    public NoiseFilter diffuseNoiseFilter;
    public MaskBlendFilter maskBlendFilter;
    public CutoutLineFilter addBlendFilter;
    /**
     * Stays null until onProgramCreated builds it from the inline alpha-over shader; release hands
     * it to GlUtils.releaseFilter and then clears it.
     */
    public ContextBoundHelper alphaBlendFilter;
    /**
     * One generator builds both meshes, so both come from the same sampled points.
     */
    public final GlowMeshGenerator vertexBuilder = new GlowMeshGenerator();
    public final GlRenderer renderer;
    /**
     * Filled at most once: createOutlinePath returns early while the path is non-empty, so tracing
     * a new bitmap needs outlinePath.reset() first.
     */
    public final Path outlinePath = new Path();
    /**
     * Both meshes stay null until createOutlinePath succeeds; drawOutline assigns them to the glow
     * filters before every render.
     */
    public MeshData shineVertices;
    public MeshData diffuseVertices;
    /**
     * Color.TRANSPARENT (0) is treated as "use getDefaultColor()" by hueRatio and
     * getDiffuseColors.
     */
    public int color = Color.parseColor("#FF7D37");
    /**
     * If the JSON has no entry named "fire", this stays null and the constructor fails when it
     * reads outlineParam.body.
     */
    public LineStyle outlineParam;

    public GPUOutlineFireFilter(Context context) {
        super(context,
                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // Must come before the child filters are built, because their EffectParam objects and
        // noise shader choice are read from outlineParam.
        loadOutlineParams();
        renderer = GlRenderer.getInstance(mContext);
        int fsResId = R.raw.gpu_saber_glow_line_fs_fire_filter;
        String fsShader = GlUtils.readRawResource(fsResId, mContext);
        // Both glow filters compile the same fragment shader; they differ only in the EffectParam
        // (body vs glow) and, at draw time, the mesh.
        shineGlowFilter = new GlowLineFilter(context, fsShader);
        shineGlowFilter.setPhotoMode(true);
        shineGlowFilter.effectParam = outlineParam.body;
        // distortType picks the NoiseFilter fragment shader inside its constructor, so changing
        // distortType later has no effect on an existing filter.
        shineNoiseFilter = new NoiseFilter(context, outlineParam.body.distortType);
        shineNoiseFilter.setPhotoMode(true);
        diffuseGlowFilter = new GlowLineFilter(context, GlUtils.readRawResource(fsResId, mContext));
        diffuseGlowFilter.setPhotoMode(true);
        diffuseGlowFilter.effectParam = outlineParam.glow;
        diffuseNoiseFilter = new NoiseFilter(context, outlineParam.glow.distortType);
        diffuseNoiseFilter.setPhotoMode(true);
        String sfs = GlUtils.readRawResource(R.raw.gpu_mask_blend_filter, context);
        maskBlendFilter = new MaskBlendFilter(context, sfs);
        maskBlendFilter.maskTextureId = -1;
        String acs = GlUtils.readRawResource(R.raw.gpu_mti_add_blend_filter, context);
        addBlendFilter = new CutoutLineFilter(context, acs);
    }

    /**
     * deltaHue is a fraction of a full turn, and alpha is carried separately because the HSV array
     * has no alpha. For example, a hue of 300 with a delta of 0.25 becomes 390, then 390 % 360 =
     * 30. A hue of 20 with a delta of -0.25 becomes -70, then -70 + 360 = 290.
     */
    public static int shiftHue(float deltaHue, int color) {
        float[] tmpHsv = new float[3];
        final int alpha = Color.alpha(color);
        Color.colorToHSV(color, tmpHsv);
        tmpHsv[0] = tmpHsv[0] + deltaHue * 360;
        if (tmpHsv[0] > 360) {
            tmpHsv[0] = tmpHsv[0] % 360;
        } else if (tmpHsv[0] < 0) {
            tmpHsv[0] = tmpHsv[0] + 360;
        }
        return Color.HSVToColor(alpha, tmpHsv);
    }

    /**
     * Measures how far the chosen colour's hue sits from the default colour's hue, as a fraction
     * that shiftHue turns back into degrees. For example, hues of 200 and 20 give 180 / 359 ≈
     * 0.501, which shiftHue turns back into about 180.5 degrees. A transparent colour falls back
     * to the default and gives 0.
     */
    public final float hueRatio() {
        int defaultColor = getDefaultColor();
        int color = this.color == Color.TRANSPARENT ? defaultColor : this.color;

        float[] hsv = new float[3];
        float[] hsv1 = new float[3];
        Color.colorToHSV(color, hsv);
        Color.colorToHSV(defaultColor, hsv1);
        return (hsv[0] - hsv1[0]) / 359.0f;
    }

    /**
     * Parses the asset as a list of LineStyle and keeps the entry whose name matches "fire"
     * ignoring case. If several match, the last one wins.
     */
    public void loadOutlineParams() {
        final String outlineConfig = x_2.readAssetText(mContext, "line/outline_param.json");
        final List<LineStyle> outlineParams = new Gson().fromJson(outlineConfig, new TypeToken<ArrayList<LineStyle>>() {
        }.getType());
        for (LineStyle outlineParam : outlineParams) {
            if (outlineParam.name.equalsIgnoreCase("fire")) {
                this.outlineParam = outlineParam;
            }
        }
    }


    /**
     * The pass order matters. The two glow passes come first, then each glow result feeds its own
     * noise pass, and the add pass runs last. The intermediate targets can only be recycled after
     * the add pass has sampled them.
     */
    public final RenderTarget2 drawOutline(FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The blend state is saved and restored around each glow pass, so the blending set here
        // does not carry into the noise and add passes.
        GlBlendState.save();
        glEnable(GL_BLEND);
        // Colours are added, alpha keeps the larger value
        glBlendEquationSeparate(GL_FUNC_ADD, GLES30.GL_MAX);
        // Colour factors are ONE_MINUS_DST_ALPHA and DST_ALPHA; alpha factors are SRC_ALPHA and
        // DST_ALPHA.
        glBlendFuncSeparate(GL_ONE_MINUS_DST_ALPHA, GL_DST_ALPHA, GL_SRC_ALPHA, GL_DST_ALPHA);
        diffuseGlowFilter.vertices = diffuseVertices;
        diffuseGlowFilter.setLineColors(getDiffuseColors(), getDiffuseAlphas());
        // The input texture is -1 because the glow pass draws only its mesh and binds no input
        // image.
        RenderTarget2 diffuseTarget = renderer.render(diffuseGlowFilter, -1, vertexBuffer, textureBuffer);
        GlBlendState.restore();

        GlBlendState.save();
        glEnable(GL_BLEND);
        glBlendEquationSeparate(GL_FUNC_ADD, GLES30.GL_MAX);
        glBlendFuncSeparate(GL_ONE_MINUS_DST_ALPHA, GL_DST_ALPHA, GL_SRC_ALPHA, GL_DST_ALPHA);
        shineGlowFilter.vertices = shineVertices;
        shineGlowFilter.setLineColors(getShineColors(), getShineAlphas());
        RenderTarget2 shineGlowTarget = renderer.render(shineGlowFilter, -1, vertexBuffer, textureBuffer);
        GlBlendState.restore();

        shineNoiseFilter.setParams(outlineParam.body);
        // Reads the shine glow output from textureIds[0] of its render target.
        RenderTarget2 shineNoiseTarget = renderer.render(shineNoiseFilter, shineGlowTarget.textureIds[0], vertexBuffer, textureBuffer);

        diffuseNoiseFilter.setParams(outlineParam.glow);
        RenderTarget2 diffuseNoiseTarget = renderer.render(diffuseNoiseFilter, diffuseTarget.textureIds[0], vertexBuffer, textureBuffer);

        // An identity matrix maps the full-screen quad one to one onto the output.
        addBlendFilter.setMvpMatrix(IdentityMatrix.identityMatrix);
        // The shine layer is bound as the second texture, and the diffuse noise result below is
        // the main input.
        addBlendFilter.setInputTexture(shineNoiseTarget.textureIds[0], true);
        RenderTarget2 res = renderer.render(addBlendFilter, diffuseNoiseTarget.textureIds[0], vertexBuffer, textureBuffer);

        // All four intermediates are returned here; res is not recycled, so the caller owns it.
        diffuseTarget.recycle();
        diffuseNoiseTarget.recycle();
        shineGlowTarget.recycle();
        shineNoiseTarget.recycle();
        return res;
    }


    @Override
    public final void release() {
        // Every child is destroyed and its field cleared, so this instance cannot draw again after
        // release.
        super.release();
        shineGlowFilter.destroy();
        shineNoiseFilter.destroy();
        diffuseGlowFilter.destroy();
        diffuseNoiseFilter.destroy();
        maskBlendFilter.destroy();
        addBlendFilter.destroy();
        GlUtils.releaseFilter(alphaBlendFilter);
        shineGlowFilter = null;
        shineNoiseFilter = null;
        diffuseGlowFilter = null;
        diffuseNoiseFilter = null;
        maskBlendFilter = null;
        addBlendFilter = null;
        alphaBlendFilter = null;
    }

    @Override
    public final void onProgramCreated() {
        super.onProgramCreated();

        // For coordinates outside 0..1, the shader copies the first texture. If either texture has
        // zero alpha, it outputs the other unchanged. Otherwise it puts the alpha-scaled second
        // texture over the first, weighting the first by its own alpha. For example, with
        // texture2.a = 0.5 and texture1 = (0.8, g, b, 1.0), the red channel is texture2.r + 0.8 ×
        // 1.0 × 0.5.
        String textureFS =
                "precision highp float;" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "uniform float alpha;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 texture1 = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "\n" +
                        "    if (textureCoordinate.x <0.0 || textureCoordinate.x >1.0 ||textureCoordinate.y <0.0 || textureCoordinate.y >1.0){ ;\n" +
                        "        gl_FragColor = texture1;\n" +
                        "        return;\n" +
                        "    }\n" +
                        "\n" +
                        "    vec4 texture2 = alpha*texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "    if (texture1.a == 0.0){\n" +
                        "        gl_FragColor = texture2;\n" +
                        "        return;\n" +
                        "    }\n" +
                        "    if (texture2.a == 0.0){\n" +
                        "        gl_FragColor = texture1;\n" +
                        "        return;\n" +
                        "    }\n" +
                        "\n" +
                        "\n" +
                        "    vec4 outputColor;\n" +
                        "\n" +
                        "    outputColor.r = texture2.r + texture1.r * texture1.a * (1.0 - texture2.a);\n" +
                        "\n" +
                        "    outputColor.g = texture2.g + texture1.g * texture1.a * (1.0 - texture2.a);\n" +
                        "\n" +
                        "    outputColor.b = texture2.b + texture1.b * texture1.a * (1.0 - texture2.a);\n" +
                        "\n" +
                        "    outputColor.a = texture2.a  + texture1.a *texture1.a* (1.0 - texture2.a);\n" +
                        "\n" +
                        "    gl_FragColor = outputColor;\n" +
                        "}";
        alphaBlendFilter = new ContextBoundHelper(mContext, textureFS);
        alphaBlendFilter.init();

        // The child programs are compiled here, next to this filter's own program, so they exist
        // before onSizeChanged or drawOutline touches them.
        shineGlowFilter.init();
        shineNoiseFilter.init();
        diffuseGlowFilter.init();
        diffuseNoiseFilter.init();
        maskBlendFilter.init();
        addBlendFilter.init();
        alphaBlendFilter.init();
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        new PointF((float) width, (float) height);

        // Each child needs the size for its viewport and resolution uniforms. alphaBlendFilter is
        // null here unless onProgramCreated has already run.
        alphaBlendFilter.onSizeChanged(width, height);
        shineGlowFilter.onSizeChanged(width, height);
        shineNoiseFilter.onSizeChanged(width, height);
        diffuseGlowFilter.onSizeChanged(width, height);
        diffuseNoiseFilter.onSizeChanged(width, height);
        maskBlendFilter.onSizeChanged(width, height);
        addBlendFilter.onSizeChanged(width, height);
    }

    /**
     * Samples outlinePath at a spacing of 3 and builds both meshes from the same points and bitmap
     * size. The two calls differ only in the last argument: 0.25 for the diffuse mesh and 0.04 for
     * the shine mesh.
     */
    public void buildVertices(Bitmap bitmap) {
        ArrayList<List<PointF>> points = LinePathUtils.samplePath(outlinePath, 3f);
        diffuseVertices = vertexBuilder.genMeshData(points, 20, bitmap.getWidth(), bitmap.getHeight(), 0.25f);
        shineVertices = vertexBuilder.genMeshData(points, 20, bitmap.getWidth(), bitmap.getHeight(), 0.04f);
    }

    public final void createOutlinePath(Bitmap bitmap) {
        // Skips unusable bitmaps. It also skips when a path already exists, so repeated calls on
        // the same filter do not rebuild the meshes.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0
                || !outlinePath.isEmpty()) {
            return;
        }
        try {
            List<List<PointF>> contours = ContoursHelper.getInstance(mContext)
                    .getContourPoints(bitmap, 18);
            // Contours are adjusted against the bitmap bounds before the path is built.
            LinePathUtils.nudgeFromEdges(bitmap.getWidth(), bitmap.getHeight(), contours);
            outlinePath.reset();
            outlinePath.addPath(LinePathUtils.buildPath(contours));
            buildVertices(bitmap);
        } catch (Exception e) {
            // Exceptions are only printed. A failure is invisible to the caller, except that the
            // meshes may not have been built.
            e.printStackTrace();
        }
    }

    /**
     * Returns two colour stops, both hue-shifted by hueRatio. The first comes from body.shineColor
     * read as r, g, b, a in 0..1 (index 3 becomes the alpha); it is transparent when the list has
     * fewer than four values. The second is white at alpha (int) (0.2 × 255) = 51, because
     * Color.red(-1) and the others give 255. White has no saturation, so the hue shift leaves it
     * unchanged.
     */
    public ArrayList getShineColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        float shift = hueRatio();
        int col1;
        final List<Double> shineColor = outlineParam.body.shineColor;
        if (null != shineColor && shineColor.size() >= 4) {
            col1 = shiftHue(shift, Color.argb((int) (255 * shineColor.get(3)), (int) (255 * shineColor.get(0)), (int) (255 * shineColor.get(1)), (int) (255 * shineColor.get(2))));
        } else {
            col1 = shiftHue(shift, Color.TRANSPARENT);
        }
        int col2 = shiftHue(shift, Color.argb((int) (0.2 * 255), Color.red(-1), Color.green(-1), Color.blue(-1)));
        colors.add(col1);
        colors.add(col2);
        return colors;
    }


    /**
     * Stop positions for the two shine colours: the first colour at 0, the second at 1.
     */
    public ArrayList getShineAlphas() {
        ArrayList<Float> alphas = new ArrayList<>();
        alphas.add(0f);
        alphas.add(1f);
        return alphas;
    }


    /**
     * Serves both as the fallback for a transparent colour and as the hue reference in hueRatio.
     */
    public int getDefaultColor() {
        return Color.parseColor("#FF7D37");
    }


    /**
     * The diffuse gradient runs from the chosen colour (or the default) at stop 0 to the same RGB
     * with zero alpha at stop 1, so the glow fades out.
     */
    public ArrayList getDiffuseColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        float shift = hueRatio();
        int col = this.color == Color.TRANSPARENT ? getDefaultColor() : color;
        int col1 = Color.argb(0, Color.red(col), Color.green(col), Color.blue(col));
        colors.add(col);
        colors.add(col1);
        return colors;
    }

    public ArrayList getDiffuseAlphas() {
        ArrayList<Float> alphas = new ArrayList<>();
        alphas.add(0f);
        alphas.add(1f);
        return alphas;
    }
}
