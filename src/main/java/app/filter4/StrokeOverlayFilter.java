/*
 * Composites a premultiplied stroke texture, the second input, over a base texture, the first
 * input, using the source-over rule. The stroke filters use it to add each new colored stroke to
 * the accumulated result.
 */
package app.filter4;

import android.content.Context;

import factory.EffectFilter;
import app.gl.GlUtils;

public final class StrokeOverlayFilter extends EffectFilter {
    public static StrokeOverlayFilter obtain(Context context, StrokeOverlayFilter strokeOverlayFilter) {
        if (GlUtils.isInitialized(strokeOverlayFilter)) {
            return strokeOverlayFilter;
        }
        // The output is stroke + base × (1 − stroke alpha), with alpha clamped to 0..1 and
        // near-zero alpha written as transparent black. For example, stroke (0.3, 0, 0, 0.5) over
        // base (0.2, 0.2, 0.2, 1) gives (0.4, 0.1, 0.1, 1).
        StrokeOverlayFilter strokeOverlayFilter2 = new StrokeOverlayFilter(context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvoid main()\n{\n    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 strokeColor = texture2D(inputImageTexture2, textureCoordinate2);\n    highp vec4 outputColor = strokeColor + baseColor * (1.0 - strokeColor.a);\n    outputColor.a = clamp(outputColor.a, 0.0, 1.0);\n    if (outputColor.a <= 0.00001) {\n        gl_FragColor = vec4(0.0);\n        return;\n    }\n    gl_FragColor = outputColor;\n}");
        strokeOverlayFilter2.ensureInitialized();
        return strokeOverlayFilter2;
    }

    public StrokeOverlayFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
