/*
 * Builds a separable Gaussian blur whose GLSL is generated from the requested sigma and drawn by a
 * TwoPassOffsetFilter, which runs the same program in both passes. setBlurSize rounds the size,
 * derives an even kernel radius and computes normalised weights. It folds each pair of
 * neighbouring taps into one linearly filtered fetch at a weighted offset. Up to seven offset
 * pairs travel as varyings, and any beyond that are computed in the fragment shader. The inner
 * filter is rebuilt when the rounded size or the frame size changes, and drawing delegates to it
 * with this filter's output framebuffer.
 */
package app.filter.gpu;

import android.content.Context;

import base.GlFilter;
import gpu.effect.TwoPassOffsetFilter;

import java.nio.FloatBuffer;

public final class GaussianBlurFilter extends GlFilter {
    public TwoPassOffsetFilter blurFilter;
    /**
     * Holds the last rounded size that built blurFilter, or -1 before any has. setBlurSize
     * compares against it to skip rebuilding.
     */
    public float blurSize = -1.0f;

    public GaussianBlurFilter(Context context) {
        super(context);
    }


    @Override
    public void onDestroy() {
        if (blurFilter != null) {
            blurFilter.destroy();
            blurFilter = null;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Handing over the output framebuffer makes the inner filter's last pass write where this
        // filter is expected to write. blurFilter must already exist, built by setBlurSize either
        // directly or through a size change.
        blurFilter.outputFrameBuffer = outputFrameBuffer;
        blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        // Only an inner filter that already exists is initialised here; setBlurSize initialises
        // each filter it creates.
        if (blurFilter != null) {
            blurFilter.onInit();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (frameWidth != width || frameHeight != height) {
            // Setting blurSize to 0 defeats the equality check in setBlurSize, so the shaders are
            // regenerated for the same size. A stored size that rounds to 0 is the one case that
            // is not rebuilt. The rebuild sizes the new filter with the old frame dimensions,
            // which is why the new ones are passed to it just below and stored last.
            float previousSize = blurSize;
            blurSize = 0.0f;
            setBlurSize(previousSize);
        }
        if (blurFilter != null) {
            blurFilter.onOutputSizeChanged(width, height);
        }
        frameWidth = width;
        frameHeight = height;
    }

    public void setBlurSize(float size) {
        // Math.round turns 2.4 into 2 and 2.6 into 3, so any size that rounds to the stored value
        // returns without touching GPU state. While blurSize is still -1, a call with -1 also does
        // nothing.
        if ((float)Math.round(size) != blurSize) {
            float roundedSize = Math.round(size);
            blurSize = roundedSize;
            // Kernel radius derived from sigma, rounded up to an even value
            int blurRadius;
            if (roundedSize >= 1.0F) {
                double exponent = Math.pow(roundedSize, 2.0) * -2.0;
                // This is floor(sqrt(-2σ² · ln(sqrt(2πσ²) / 256))), the distance at which the
                // normalised Gaussian density drops to 1/256. For σ = 4: sqrt(2π·16) ≈ 10.03,
                // divided by 256 ≈ 0.0392, ln ≈ -3.24, times -32 ≈ 103.7, square root ≈ 10.18,
                // floor 10. σ = 2 gives 5, which the next line turns into 6.
                int radius = (int) Math.floor(Math.sqrt(Math.log(Math.sqrt(Math.pow(blurSize, 2.0) * 6.283185307179586)
                        * 0.00390625F) * exponent));
                blurRadius = radius % 2 + radius;
            } else {
                // Rounded sizes below 1, the initial -1 among them, give radius 0 and select the
                // pass-through shaders below.
                blurRadius = 0;
            }

            float vertexSigma = blurSize;
            String vertexShader;
            if (blurRadius < 1) {
                vertexShader = "uniform mat4 uMVPMatrix;attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = uMVPMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}";
            } else {
                // Weights for taps 0 through blurRadius. Every tap except the centre appears on
                // both sides of the pixel, so it counts twice in the sum, and dividing by that sum
                // makes the whole symmetric kernel add up to 1.
                int weightCount = blurRadius + 1;
                float[] weights = new float[weightCount];
                float sumOfWeights = 0.0F;
                for (int index = 0; index < weightCount; index++) {
                    double sigma = vertexSigma;
                    double normalization = 1.0 / Math.sqrt(Math.pow(sigma, 2.0) * 6.283185307179586);
                    float weight = (float) (Math.exp(-Math.pow(index, 2.0) / (Math.pow(sigma, 2.0) * 2.0)) * normalization);
                    weights[index] = weight;
                    if (index == 0) {
                        sumOfWeights += weight;
                    } else {
                        sumOfWeights = (float) (weight * 2.0 + sumOfWeights);
                    }
                }
                for (int index = 0; index < weightCount; index++) {
                    weights[index] /= sumOfWeights;
                }

                // blurRadius is even here, so this is blurRadius / 2 capped at 7. A radius of 10
                // gives 5 offsets and 11 varying coordinates, and tap indices then reach at most 2
                // × offsetCount, which stays inside weights.
                int offsetCount = Math.min(blurRadius % 2 + blurRadius / 2, 7);
                float[] offsets = new float[offsetCount];
                // Combine neighbouring samples into one linearly interpolated fetch
                for (int index = 0; index < offsetCount; index++) {
                    int firstIndex = index * 2 + 1;
                    float firstWeight = weights[firstIndex];
                    int secondIndex = index * 2 + 2;
                    float secondWeight = weights[secondIndex];
                    // Sampling at the weight-averaged position between two neighbouring taps lets
                    // bilinear filtering return both texels in their weight ratio. With equal
                    // weights on taps 1 and 2, the offset is 1.5.
                    offsets[index] = (secondWeight * secondIndex + firstWeight * firstIndex) / (firstWeight + secondWeight);
                }

                StringBuilder vertexBuilder = new StringBuilder();
                vertexBuilder.append("precision mediump float;\n");
                vertexBuilder.append("attribute vec4 position;\n");
                vertexBuilder.append("attribute vec4 inputTextureCoordinate;\n\n");
                vertexBuilder.append("uniform float texelWidthOffset;\n");
                vertexBuilder.append("uniform float texelHeightOffset;\n");
                vertexBuilder.append("varying vec2 blurCoordinates[");
                vertexBuilder.append(offsetCount * 2 + 1);
                vertexBuilder.append("];\n\n");
                // This program has no uMVPMatrix, so vertices are used as given. The two texel
                // offset uniforms set the direction and length of one step.
                vertexBuilder.append("void main()\n{\n    gl_Position = position;\n  \n    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
                vertexBuilder.append("    blurCoordinates[0] = inputTextureCoordinate.xy;\n");

                // Each offset fills a pair of slots, +offset at the odd index and -offset at the
                // even one, so slot 0 stays the centre.
                for (int index = 0; index < offsetCount; index++) {
                    vertexBuilder.append("    blurCoordinates[");
                    vertexBuilder.append(index * 2 + 1);
                    vertexBuilder.append("] = inputTextureCoordinate.xy + singleStepOffset * ");
                    vertexBuilder.append(offsets[index]);
                    vertexBuilder.append(";\n");
                    vertexBuilder.append("    blurCoordinates[");
                    vertexBuilder.append(index * 2 + 2);
                    vertexBuilder.append("] = inputTextureCoordinate.xy - singleStepOffset * ");
                    vertexBuilder.append(offsets[index]);
                    vertexBuilder.append(";\n");
                }

                vertexBuilder.append("}\n");
                vertexShader = vertexBuilder.toString();
            }

            float fragmentSigma = blurSize;
            String fragmentShader;
            if (blurRadius < 1) {
                fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}";
            } else {
                int weightCount = blurRadius + 1;
                float[] weights = new float[weightCount];
                float sumOfWeights = 0.0F;
                for (int index = 0; index < weightCount; index++) {
                    double sigma = fragmentSigma;
                    double normalization = 1.0 / Math.sqrt(Math.pow(sigma, 2.0) * 6.283185307179586);
                    float weight = (float) (Math.exp(-Math.pow(index, 2.0) / (Math.pow(sigma, 2.0) * 2.0)) * normalization);
                    weights[index] = weight;
                    if (index == 0) {
                        sumOfWeights += weight;
                    } else {
                        sumOfWeights = (float) (weight * 2.0 + sumOfWeights);
                    }
                }
                for (int index = 0; index < weightCount; index++) {
                    weights[index] /= sumOfWeights;
                }

                int totalOffsets = blurRadius % 2 + blurRadius / 2;
                int offsetCount = Math.min(totalOffsets, 7);
                StringBuilder fragmentBuilder = new StringBuilder();
                fragmentBuilder.append("precision mediump float;\nuniform sampler2D inputImageTexture;\n");
                fragmentBuilder.append("uniform float texelWidthOffset;\n");
                fragmentBuilder.append("uniform float texelHeightOffset;\n\n");
                fragmentBuilder.append("varying highp vec2 blurCoordinates[");
                fragmentBuilder.append(offsetCount * 2 + 1);
                fragmentBuilder.append("];\n\n");
                fragmentBuilder.append("void main()\n{\n  lowp vec4 sum = vec4(0.0);\n");
                fragmentBuilder.append("  sum += texture2D(inputImageTexture, blurCoordinates[0]) * ");
                fragmentBuilder.append(weights[0]);
                fragmentBuilder.append(";\n");

                for (int index = 0; index < offsetCount; index++) {
                    int firstIndex = index * 2 + 1;
                    int secondIndex = index * 2 + 2;
                    // One combined fetch already blends taps 2i+1 and 2i+2, so it is weighted by
                    // their sum, and the same weight is used on both sides.
                    float pairWeight = weights[firstIndex] + weights[secondIndex];
                    fragmentBuilder.append("  sum += texture2D(inputImageTexture, blurCoordinates[");
                    fragmentBuilder.append(firstIndex);
                    fragmentBuilder.append("]) * ");
                    fragmentBuilder.append(pairWeight);
                    fragmentBuilder.append(";\n");
                    fragmentBuilder.append("  sum += texture2D(inputImageTexture, blurCoordinates[");
                    fragmentBuilder.append(secondIndex);
                    fragmentBuilder.append("]) * ");
                    fragmentBuilder.append(pairWeight);
                    fragmentBuilder.append(";\n");
                }

                // Offsets beyond the varying limit are computed in the fragment shader
                if (totalOffsets > offsetCount) {
                    fragmentBuilder.append("  vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");

                    // σ = 8 gives blurRadius 18 and nine offset pairs. Pairs 7 and 8 are then
                    // sampled here, from blurCoordinates[0] with the offset written inline.
                    for (int index = offsetCount; index < totalOffsets; index++) {
                        int firstIndex = index * 2 + 1;
                        float firstWeight = weights[firstIndex];
                        int secondIndex = index * 2 + 2;
                        float secondWeight = weights[secondIndex];
                        float pairWeight = firstWeight + secondWeight;
                        float offset = (secondWeight * secondIndex + firstWeight * firstIndex) / pairWeight;
                        fragmentBuilder.append("  sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * ");
                        fragmentBuilder.append(offset);
                        fragmentBuilder.append(") * ");
                        fragmentBuilder.append(pairWeight);
                        fragmentBuilder.append(";\n");
                        fragmentBuilder.append("  sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * ");
                        fragmentBuilder.append(offset);
                        fragmentBuilder.append(") * ");
                        fragmentBuilder.append(pairWeight);
                        fragmentBuilder.append(";\n");
                    }
                }

                fragmentBuilder.append("  gl_FragColor = sum;\n}\n");
                fragmentShader = fragmentBuilder.toString();
            }

            // The old inner filter is destroyed before the field is overwritten, because this
            // field is the only place this class keeps it.
            if (blurFilter != null) {
                blurFilter.destroy();
                blurFilter = null;
            }

            // Both passes get identical shaders, so they can differ only through the texel offset
            // uniforms. init and then the current frame size have to be applied before the next
            // draw.
            blurFilter = new TwoPassOffsetFilter(context, vertexShader, fragmentShader, vertexShader, fragmentShader);
            blurFilter.init();
            blurFilter.onOutputSizeChanged(frameWidth, frameHeight);
        }
    }
}
