/*
 * Runs once a shared EGL context is ready and connects the AI edit activity's GL surface to it. It
 * picks GLES 3 or 2, installs the shared context factory and an RGBA8 config, and loads the mask
 * drawable and the source bitmap into textures. A new ImageTextureRender is then built, and its
 * base renderer takes the bitmap as its mask texture and the drawable as its ad mask texture. The
 * renderer goes to the GlContextProvider, a DeferredRunnable goes to the UI thread, and an
 * AIEditRunnable with the items list goes to the activity's helper handler.
 */
package app.activity.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;

import com.alnolix.midaza.databinding.ActivityAiEditBinding;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;
import com.alnolix.midaza.utils.DeviceCompat;

import app.editor2.GlContextProvider;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.render2.FentaRelRenderer;
import app.render2.ImageTextureRender;
import app.ui.edit.DeferredRunnable;
import gl.egl.SharedEglContextFactory;

import java.util.ArrayList;

import midaza.bodyeditor.faceapp.R;

public final class AiEditConfigCallback implements GlContextProvider.OnContextReadyListener {
    public final Bitmap bitmap;

    public final GlContextProvider processor;

    public final ArrayList items;

    public final ImageAIEditActivity activity;

    public final boolean enabled2;

    public AiEditConfigCallback(
            ImageAIEditActivity activity,
            Bitmap bitmap,
            GlContextProvider processor,
            ArrayList items,
            boolean enabled2
    ) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.processor = processor;
        this.items = items;
        this.enabled2 = enabled2;
    }

    @Override
    public final void onContextReady(SharedEglContextFactory contextFactory) {
        // GLES 3 is the default, and the code falls back to 2 when DeviceCompat reports no GLES 3
        // support; the version is set before the context factory.
        int glVersion = 3;

        if(!DeviceCompat.supportsGles3(this.activity)) {
            glVersion = 2;
        }

        this.activity.binding.surfaceview.setEGLContextClientVersion(glVersion);
        this.activity.binding.surfaceview.setEGLContextFactory(contextFactory);
        // This asks for 8 bits each of red, green, blue and alpha, with no depth or stencil
        // buffer.
        this.activity.binding.surfaceview.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // The value 3 combines GLSurfaceView.DEBUG_CHECK_GL_ERROR (1) and DEBUG_LOG_GL_CALLS (2).
        this.activity.binding.surfaceview.setDebugFlags(3);
        Bitmap maskBitmap = ImageUtils.decodeResourceSafely(this.activity.getResources(), R.drawable.mask);
        GlTextureInfo maskTexture = new GlTextureInfo();
        // If decoding fails, the texture stays unloaded and is still handed to the renderer.
        if(ImageUtils.isValid(maskBitmap)) {
            maskTexture.loadBitmap(maskBitmap, false);
        }

        GlTextureInfo imageTexture = new GlTextureInfo();
        if(ImageUtils.isValid(this.bitmap)) {
            imageTexture.loadBitmap(this.bitmap, true);
        }

        // A new renderer is created on every call and stored on the activity, where
        // AiRectUpdateInvoke later reads it as gridModel.
        this.activity.gridModel = new ImageTextureRender(this.activity);
        FentaRelRenderer baseRender = this.activity.gridModel.baseRender;
        if(baseRender != null) {
            // Release textures that are about to be replaced
            if(baseRender.getMaskTexture() != imageTexture) {
                // Both textures were just created here, so any texture the base renderer already
                // held is a different object and is passed to GlUtils.release.
                GlUtils.release(baseRender.getMaskTexture());
            }

            if(baseRender.getAdMaskTexture() != maskTexture) {
                GlUtils.release(baseRender.getAdMaskTexture());
            }

            baseRender.setMaskTexture(imageTexture);
            baseRender.setAdMaskTexture(maskTexture);
        }

        // The provider gets the renderer only after its textures are set.
        this.processor.renderer = this.activity.gridModel;
        this.activity.runOnUiThread(new DeferredRunnable(this.activity, 1));
        Handler handler = this.activity.helper;
        // If the helper handler is null, AIEditRunnable is not posted and the items are not handed
        // on from here.
        if(handler != null) {
            handler.post(new AIEditRunnable(this.activity, this.items, this.enabled2));
        }
    }
}
