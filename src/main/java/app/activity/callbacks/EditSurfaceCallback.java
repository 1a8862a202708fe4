/*
 * When the shared EGL context is ready, this configures the edit activity's GL surface view and
 * builds two mask textures, one from the mask drawable and one from the supplied bitmap. It then
 * creates an ImageTextureRender, stores it on the activity as parseTemplateFile and hands it to
 * the RenderSession. Finally it queues a DeferredTask on the UI thread and an EditRunnable on the
 * work handler, which carries the list and the multi-mode flag. The texture swap repeats the one
 * in MaskLoadTask, but here the renderer is created fresh instead of being read from the activity.
 */
package app.activity.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;

import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.gl.GlUtils;

import com.alnolix.midaza.utils.DeviceCompat;

import app.editor2.RenderSession;

import app.ui.edit.DeferredTask;

import app.render2.FentaRelRenderer;
import app.render2.ImageTextureRender;

import gl.egl.SharedEglContextFactory;

import java.util.ArrayList;

import app.gl2.GlTextureInfo;

import app.image.ImageUtils;

import midaza.bodyeditor.faceapp.R;

public final class EditSurfaceCallback implements RenderSession.EglReadyCallback {
    public final ImageEditActivity activity;
    public final Bitmap bitmap;
    public final ArrayList data;
    public final boolean flag;
    public final RenderSession renderer;

    public EditSurfaceCallback(ImageEditActivity imageEditActivity, Bitmap bitmap, RenderSession renderSession, ArrayList arrayList, boolean isMultiMode) {
        this.activity = imageEditActivity;
        this.bitmap = bitmap;
        this.renderer = renderSession;
        this.data = arrayList;
        this.flag = isMultiMode;
    }

    @Override
    public final void onEglReady(SharedEglContextFactory contextFactory) {
        int code = ImageEditActivity.defaultCode;
        final ImageEditActivity imageEditActivity = this.activity;
        // GLSurfaceView needs the client version, context factory and config chooser before its
        // renderer is set, so these calls come first. GLES 3 is requested only when the device
        // reports support; otherwise it uses 2.
        imageEditActivity.binding.surfaceview.setEGLContextClientVersion(DeviceCompat.supportsGles3(imageEditActivity) ? 3 : 2);
        imageEditActivity.binding.surfaceview.setEGLContextFactory(contextFactory);
        // Asks for 8 bits each of red, green, blue and alpha, with no depth or stencil buffer.
        imageEditActivity.binding.surfaceview.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // The value 3 combines GLSurfaceView's flags for checking GL errors and logging GL calls.
        imageEditActivity.binding.surfaceview.setDebugFlags(3);
        Bitmap decodeResourceSafely = ImageUtils.decodeResourceSafely(imageEditActivity.getResources(), R.drawable.mask);
        GlTextureInfo glTextureInfo = new GlTextureInfo();
        // If decoding fails, the empty texture is still installed as the ad mask below.
        if (ImageUtils.isValid(decodeResourceSafely)) {
            glTextureInfo.loadBitmap(decodeResourceSafely, false);
        }
        GlTextureInfo glTextureInfo2 = new GlTextureInfo();
        final Bitmap bitmap = this.bitmap;
        if (ImageUtils.isValid(bitmap)) {
            glTextureInfo2.loadBitmap(bitmap, true);
        }
        ImageTextureRender textureRender = new ImageTextureRender(imageEditActivity);
        imageEditActivity.parseTemplateFile = textureRender;
        FentaRelRenderer fentaRelRenderer = textureRender.baseRender;
        if (fentaRelRenderer != null) {
            GlTextureInfo glTextureInfo3 = fentaRelRenderer.getMaskTexture();
            // The old textures are released by identity, so a texture that is already the one
            // being installed is never freed before it is set.
            if (glTextureInfo3 != glTextureInfo2) {
                GlUtils.release(glTextureInfo3);
            }
            GlTextureInfo glTextureInfo4 = fentaRelRenderer.getAdMaskTexture();
            if (glTextureInfo4 != glTextureInfo) {
                GlUtils.release(glTextureInfo4);
            }
            fentaRelRenderer.setMaskTexture(glTextureInfo2);
            fentaRelRenderer.setAdMaskTexture(glTextureInfo);
        }
        // Read back from the activity field, so the session gets whatever the activity now holds.
        ImageTextureRender textureRender2 = imageEditActivity.parseTemplateFile;
        this.renderer.render = textureRender2;
        imageEditActivity.runOnUiThread(new DeferredTask(imageEditActivity, 1));
        Handler handler = imageEditActivity.workHandler;
        // With no work handler, the EditRunnable is never posted and the list and flag go unused.
        if (handler != null) {
            handler.post(new EditRunnable(imageEditActivity, this.data, this.flag));
        }
    }
}
