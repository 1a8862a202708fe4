/*
 * Two-texture filter that erases its first texture where the second, a mask, has coverage. The
 * fragment shader reads coverage from the mask by mode: 0 takes the larger of red and alpha, 1
 * takes alpha, and any other value takes red. It keeps 1 minus that coverage of the first texture.
 */
package app.filter4;

import android.content.Context;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;

import factory.EffectFilter;
import app.gl.GlUtils;

public final class MaskBlendFilter extends EffectFilter {
    public int premultipliedLocation;
    public int readAlphaMode;
    public boolean premultiplied;
    public int readAlphaLocation;

    public static MaskBlendFilter obtain(Context context, MaskBlendFilter maskBlendFilter) {
        if (GlUtils.isInitialized(maskBlendFilter)) {
            return maskBlendFilter;
        }
        // With premultiplied set, all four channels are scaled by the remaining amount; otherwise
        // only alpha is. For example, a mask alpha of 0.25 read as alpha leaves 0.75, so a
        // premultiplied pixel (0.4, 0.2, 0.2, 0.8) becomes (0.3, 0.15, 0.15, 0.6).
        MaskBlendFilter maskBlendFilter2 = new MaskBlendFilter(context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform int readAlphaFromMask;\nuniform int premultiplied;\n\nfloat getAlpha(vec4 color, int readMode) {\n    if (readMode == 0) {\n        return max(color.r, color.a);\n    } else if (readMode == 1) {\n        return color.a;\n    } else {\n        return color.r;\n    }\n}\n\nvoid main()\n{\n    highp vec4 trackColor = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 maskColor = texture2D(inputImageTexture2, textureCoordinate2);\n    highp float remainAlpha = 1.0 - clamp(getAlpha(maskColor, readAlphaFromMask), 0.0, 1.0);\n    if (premultiplied == 1) {\n        gl_FragColor = trackColor * remainAlpha;\n    } else {\n        gl_FragColor = vec4(trackColor.rgb, trackColor.a * remainAlpha);\n    }\n}");
        // The defaults are set before ensureInitialized so that onInitialized uploads them.
        maskBlendFilter2.readAlphaMode = 1;
        maskBlendFilter2.premultiplied = true;
        maskBlendFilter2.ensureInitialized();
        return maskBlendFilter2;
    }

    public final void setPremultiplied(boolean premultiplied) {
        this.premultiplied = premultiplied;
        setInteger(this.premultipliedLocation, premultiplied ? 1 : 0);
    }

    public final void setReadAlphaMode(int i) {
        this.readAlphaMode = i;
        // The stored mode is mapped through EnumOrdinals.ordinalOf before it reaches the uniform.
        setInteger(this.readAlphaLocation, EnumOrdinals.ordinalOf(i));
    }

    @Override // base.GlFilter
    public final void init() {
        super.init();
        // Both locations must exist before onInitialized calls the two setters below.
        this.readAlphaLocation = GLES20.glGetUniformLocation(this.program, "readAlphaFromMask");
        this.premultipliedLocation = GLES20.glGetUniformLocation(this.program, "premultiplied");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setReadAlphaMode(this.readAlphaMode);
        setPremultiplied(this.premultiplied);
    }

    public MaskBlendFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
