package app.sticker.view;

import android.content.Context;

import app.gl.GlUtils;
import factory.ThirdTextureFilter;

/**
 * Draws the sticker texture (the third texture, set through setSourceTexture) over the input
 * texture with its alpha. The textures are premultiplied, as GL bitmap uploads are.
 */
public final class StickerBlendFilter extends ThirdTextureFilter {

    /** Returns old while it is still valid, otherwise a new initialized filter. */
    public static StickerBlendFilter getOrCreate(Context context, StickerBlendFilter old) {
        if (GlUtils.isValid(old)) {
            return old;
        }
        StickerBlendFilter filter = new StickerBlendFilter(context,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n    textureCoordinate3 = inputTextureCoordinate3.xy;\n}",
                "precision highp float;\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate3;\n \nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture3;\n \nvoid main()\n{\n    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n    vec4 sticker = texture2D(inputImageTexture3, textureCoordinate3);\n    gl_FragColor = sticker + base * (1.0 - sticker.a);\n}");
        filter.init();
        return filter;
    }

    public StickerBlendFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    /** The sticker texture; it is shared, so this filter never deletes it. */
    public void setSourceTexture(int textureId) {
        setThirdTexture(textureId);
    }
}
