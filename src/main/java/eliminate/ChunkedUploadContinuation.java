package eliminate;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.gl2.GlTextureInfo;
import base.FitMode;
import base.GlFilter;

/**
 * The off-screen renderer of the remove engine (a PixelBuffer draws through it): the input image,
 * loaded on the draw queue, is drawn through the current filter and fitted to the surface.
 */
public final class ChunkedUploadContinuation implements GLSurfaceView.Renderer {
    public GlFilter filter;
    /** Flips the image vertically, as reading back from an off-screen buffer needs. */
    public boolean flipped;
    public FitMode fitMode = FitMode.NORMAL;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /** The input image's texture; null until the first input is loaded. */
    public GlTextureInfo input;
    public int outputWidth;
    public int outputHeight;
    public final FloatBuffer cubeBuffer = floatBuffer(8);
    public final FloatBuffer textureBuffer = floatBuffer(8);
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public ChunkedUploadContinuation(GlFilter filter) {
        this.filter = filter;
    }

    private static FloatBuffer floatBuffer(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** Queues work for the GL thread; it runs at the start of the next frame. */
    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        if (!filter.isInitialized) filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        filter.onOutputSizeChanged(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) runOnDraw.poll().run();
        }
        filter.onDraw(input == null ? -1 : input.texId, cubeBuffer, textureBuffer);
    }

    /**
     * Fits the image to the surface: CENTER_CROP fills it and cuts the overflow from the texture,
     * any other scale type shows the whole image inside it.
     */
    public void adjustImageScaling() {
        float[] cube = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        float[] tex = flipped ? new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f} : new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
        int imageWidth = input == null ? 0 : input.width;
        int imageHeight = input == null ? 0 : input.height;
        if (imageWidth > 0 && imageHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            float ratioMax = Math.max(outputWidth / (float) imageWidth, outputHeight / (float) imageHeight);
            float ratioWidth = Math.round(imageWidth * ratioMax) / (float) outputWidth;
            float ratioHeight = Math.round(imageHeight * ratioMax) / (float) outputHeight;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                float dx = (1f - 1f / ratioWidth) / 2f;
                float dy = (1f - 1f / ratioHeight) / 2f;
                for (int i = 0; i < tex.length; i += 2) {
                    tex[i] = tex[i] == 0f ? dx : 1f - dx;
                    tex[i + 1] = tex[i + 1] == 0f ? dy : 1f - dy;
                }
            } else {
                for (int i = 0; i < cube.length; i += 2) {
                    cube[i] /= ratioHeight;
                    cube[i + 1] /= ratioWidth;
                }
            }
        }
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(tex).position(0);
    }
}
