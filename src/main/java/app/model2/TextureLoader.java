/*
 * Loads the images of texture layers into GL textures in an executor task and reports the layers
 * that failed. getInstance keeps one loader whose context comes from the first call.
 * LoadTexturesTask walks the layers in doInBackground, filling each layer's current texture, and
 * its original texture when that is not valid. It then passes the failures to LoadCallback in
 * onPostExecute. NotifyTask does no work and reports an empty failure list through the same
 * callback.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ExecutorTask;
import app.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextureLoader {
    public static TextureLoader instance = null;
    public Context appContext;

    /**
     * Double-checked creation: only the first call's context is stored, and later contexts are
     * ignored.
     */
    public static TextureLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (TextureLoader.class) {
                if (instance == null) {
                    TextureLoader loader = new TextureLoader();
                    loader.appContext = context;
                    instance = loader;
                }
            }
        }
        return instance;
    }

    public interface LoadCallback {
        /**
         * An empty list means every layer loaded.
         */
        void onLoaded(List<TextureLayer> failed);
    }

    public final class LoadTexturesTask extends ExecutorTask<Void, Void, List<TextureLayer>> {
        public final List<TextureLayer> layers;
        public final ArrayList failedLayers;
        public final LoadCallback callback;

        public LoadTexturesTask(List<TextureLayer> layers, LoadCallback callback) {
            this.layers = layers;
            this.failedLayers = new ArrayList();
            this.callback = callback;
        }

        @Override
        public List<TextureLayer> doInBackground(Void[] voidArr) {
            // Cancellation is checked once, before the first layer; a task already cancelled
            // returns an empty list.
            if (!future.isCancelled()) {
                for (TextureLayer layer : layers) {
                    String assetPath = layer.assetPath;
                    // Each layer gets a new GlTextureInfo for its current texture, replacing the
                    // old reference whether or not the load succeeds.
                    layer.textureSecondary = new GlTextureInfo();
                    Log.e("GridItemImageLoader", " loadBitmapForTextureId " + assetPath);
                    // The layer's textureWidth and textureHeight bound the decode.
                    DecodedImage loadedResult = ItemImageLoader.loadItemImage(
                            layer.textureWidth, layer.textureHeight, TextureLoader.this.appContext, assetPath, true);
                    Bitmap bitmap = loadedResult.bitmap;
                    if (ImageUtils.isValid(bitmap)) {
                        Log.e("GridItemImageLoader", " loadBitmapForTextureId getWidth " + bitmap.getWidth() + " getHeight " + bitmap.getHeight());
                        layer.textureSlot = loadedResult.colorSpaceId;
                        int usedWidth = bitmap.getWidth();
                        int usedHeight = bitmap.getHeight();
                        // The layer's width and height take the decoded bitmap's size, which may
                        // differ from its texture size.
                        layer.width = usedWidth;
                        layer.height = usedHeight;

                        layer.textureSecondary.loadBitmap(bitmap, false);
                        Log.e("GridItemImageLoader", " loadBitmapForTextureId " + layer.textureSecondary.toString());
                        GlTextureInfo textureInfo = layer.textureSecondary;
                        // A load counts only when the texture info is valid and GL confirms the id
                        // is a texture. These GL calls need a current GL context on the thread
                        // that runs the task.
                        if (!GlUtils.isValidTexture(textureInfo) || !GLES20.glIsTexture(textureInfo.texId)) {
                            Log.e("GridItemImageLoader", "current texture is invalid key=" + assetPath);
                            failedLayers.add(layer);
                            // On failure the texture and bitmap are released at once, and continue
                            // skips the shared recycle below.
                            GlUtils.releaseTexture(layer.textureSecondary);
                            ImageUtils.recycleBitmap(bitmap);
                            continue;
                        } else {
                            // An existing valid original texture is kept, so a reload replaces
                            // only the current texture.
                            if (!GlUtils.isValidTexture(layer.textureMain)) {
                                layer.textureMain = new GlTextureInfo();
                                layer.textureMain.loadBitmap(bitmap, false);
                            }
                            // glFinish blocks until GL has completed the uploads, before the
                            // bitmap is recycled below.
                            GLES20.glFinish();
                        }
                    } else {
                        Log.e("GridItemImageLoader", "bitmap is invalid key=" + assetPath);
                        failedLayers.add(layer);
                    }
                    ImageUtils.recycleBitmap(bitmap);
                }
            }
            return failedLayers;
        }

        @Override
        public void onPostExecute(List<TextureLayer> failedLayers) {
            // A null callback drops the result.
            if (callback != null) {
                callback.onLoaded(failedLayers);
            }
        }
    }

    public final class NotifyTask extends ExecutorTask<Void, Void, Boolean> {
        public final LoadCallback listener;

        public NotifyTask(ArrayList list, LoadCallback callback) {
            listener = callback;
        }

        @Override
        public Boolean doInBackground(Void[] voidArr) {
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            if (listener != null) {
                listener.onLoaded(new ArrayList());
            }
        }
    }
}
