/*
 * Mirrors the image left to right. The shader samples at 1.0 - x, so a fragment at x 0.2 takes its
 * color from 0.8, and y is unchanged.
 */
package factory;

// 水平翻转
public final class HorizontalFlipFilter extends BlurFilter {
    /**
     * Only a fragment shader is given, so the vertex stage is left to BlurFilter.
     */
    public HorizontalFlipFilter() {
        super(
                "varying highp vec2 textureCoordinate;\n " +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n " +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "     highp vec2 flippedTextureCoordinate = vec2(1.0 - textureCoordinate.x, textureCoordinate.y);\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, flippedTextureCoordinate);\n" +
                        "}"
        );
    }
}
