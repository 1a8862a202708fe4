package factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;


/**
 * Filter with a second input: "inputImageTexture2" on texture unit 3, sampled with the plain
 * coordinates in "inputTextureCoordinate2". The second texture is deleted on destroy unless it
 * was set as shared.
 */
public class EffectFilter extends InputSizeFilter {

    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + " \n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = uMVPMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    public int secondTexCoordLocation = -1;
    public int secondTextureLocation = -1;
    /** True when the second texture belongs to someone else and is never deleted here. */
    public boolean textureShared;
    // A pending second texture set through setInputTexture overrides, taken on the next draw.
    public int secondTextureId = -1;
    public boolean secondTextureChanged;
    public FloatBuffer secondTexCoordBuffer;
    public Bitmap bitmap;

    public EffectFilter(Context context, String fragmentShader) {
        this(context, VERTEX_SHADER, fragmentShader);
    }

    public EffectFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
        secondTexCoordBuffer = buildSecondCoords();
    }

    private static FloatBuffer buildSecondCoords() {
        // Unflipped coordinates for the quad order top-left, top-right, bottom-left, bottom-right.
        float[] coords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    /** Rebuilds the second input's coordinates; subclasses add their own buffers. */
    public void setupBuffers() {
        secondTexCoordBuffer = buildSecondCoords();
    }

    @Override
    public void onInit() {
        super.onInit();
        secondTexCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate2");
        secondTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        if (secondTexCoordLocation != -1) {
            GLES20.glEnableVertexAttribArray(secondTexCoordLocation);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // A bitmap given before init is uploaded now.
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    /** Uploads the bitmap as the second texture (owned by this filter). */
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (EffectFilter.this.bitmap != bitmap || bitmap.isRecycled()) {
                    return;
                }
                if (textureId == -1 || textureShared) {
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    textureId = ids[0];
                    textureShared = false;
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }
        });
    }

    /**
     * Sets the second texture. The previous one is deleted when the id changes and the previous one
     * is not shared.
     */
    public void setTexture(int id, boolean shared) {
        if (id != textureId && textureId != -1 && !textureShared) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        textureId = id;
        textureShared = shared;
    }

    public void setInputTexture(int id, boolean shared) {
        setTexture(id, shared);
    }

    public void setSecondTexture(int id, boolean shared) {
        setTexture(id, shared);
    }

    public void setOutputTexture(int id, boolean shared) {
        setTexture(id, shared);
    }

    public void setMaskTexture(int id, boolean shared) {
        setTexture(id, shared);
    }

    /** The second texture, shared (never deleted here). */
    public void setMaskTexture(int id) {
        setTexture(id, true);
    }

    /** The second texture, shared (never deleted here). */
    @Override
    public void setTextureId(int id) {
        setTexture(id, true);
    }

    /** Same as isSizeAware: the filter is sent its input size. */
    public boolean shouldBypass() {
        return super.isSizeAware();
    }

    @Override
    public boolean isSizeAware() {
        return shouldBypass();
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (secondTextureChanged) {
            textureId = secondTextureId;
            secondTextureChanged = false;
        }
        onDraw();
        if (secondTexCoordLocation != -1) {
            GLES20.glEnableVertexAttribArray(secondTexCoordLocation);
            secondTexCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(secondTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, secondTexCoordBuffer);
        }
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(secondTextureLocation, 3);
        }
        onBindTextures();
    }

    /** Hook before the quad is drawn, for per-draw uniforms. */
    public void onDraw() {
    }

    /** Hook after the second texture is bound, for further textures. */
    public void onBindTextures() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!textureShared && textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
    }
}
