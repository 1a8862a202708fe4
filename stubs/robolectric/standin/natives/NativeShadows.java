package standin.natives;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * The native-library stand-ins, registered for every Robolectric sandbox (tests and the start)
 * through META-INF/services/org.robolectric.internal.ShadowProvider.
 *
 * Robolectric (4.18.1) leaves app classes as they are: there System.loadLibrary throws
 * UnsatisfiedLinkError and so does any native method. The classes named in INSTRUMENTED are
 * instrumented instead: their System.loadLibrary calls become no-ops (Robolectric's
 * NoOpInterceptor), a native method with a shadow runs the shadow, and one without answers
 * 0 / false / null. The shadows stand in for the libraries those loaders load.
 *
 * Priority 1: where Robolectric's own shadows cover the same class (GLES20), these are taken first.
 */
@javax.annotation.Priority(1)
public final class NativeShadows implements ShadowProvider {

    // A device process has a default crash handler; a plain JVM has none, and Crashlytics' handler
    // then ends the JVM on any background crash. This one prints the crash, as the JVM itself would.
    static {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                System.err.print("Exception in thread \"" + t.getName() + "\" ");
                e.printStackTrace();
            });
        }
    }

    /** Every shadow here (also usable as @Config(shadows = ...) entries one by one). */
    public static final Class<?>[] ALL = {
            ShadowCerChecker.class,
            ShadowGPUImageNativeLibrary.class,
            ShadowJniHandler.class,
            ShadowTJCompressor.class,
            ShadowNativeBlurProcess.class,
            ShadowModelEngines.DoubleChin.class,
            ShadowModelEngines.ImageClone.class,
            ShadowModelEngines.SkinDetail.class,
            ShadowModelEngines.AutoAdjust.class,
            ShadowModelEngines.FaceLight.class,
            ShadowModelEngines.FaceDetect.class,
            ShadowModelEngines.BodyContour.class,
            ShadowModelEngines.Human.class,
            ShadowModelEngines.Matting.class,
            ShadowModelEngines.HairSegmentation.class,
            ShadowModelEngines.BeautyFilter.class,
            ShadowModelEngines.FrameInterpolation.class,
            ShadowInPaint.class,
            ShadowContours.class,
            ShadowAuthUtil.Android.class,
            ShadowAuthUtil.Jalralin.class,
            ShadowLottieTemplate.class,
            standin.host.ShadowExifInterfaceFd.class,
            standin.host.ShadowRetrofitPlatform.class,
            standin.gl.ShadowGLES20Objects.class,
            standin.gl.ShadowGLUtilsPixels.class,
            standin.gl.ShadowGLES3Buffers.Gles30.class,
            standin.gl.ShadowGLES3Buffers.Gles31.class,
    };

    /**
     * Class names (prefixes) instrumented: the library loaders and every native wrapper
     * (natives.txt), shadowed or not.
     */
    static final String[] INSTRUMENTED = {
            "app.nativelib.NativeLibLoader",
            "com.alnodex.CerChecker",
            "com.alnolix.midaza.utils.normal.NativeLibLoader",
            "com.android.algo.autoAdjust.AIAutoAdjust",
            "com.android.algo.beautyFilter.BeautyFilterAlgo",
            "com.android.algo.bodyPoseDt.BodyContourDetect",
            "com.android.algo.bodyPoseDt.BodyPoseDetect",
            "com.android.algo.bodyPoseDt.HumanDetect",
            "com.android.algo.doubleChin.DoubleChin",
            "com.android.algo.face.light.FaceLightAlgo",
            "com.android.algo.facedt.FaceDetect",
            "com.android.algo.fendaTroSeg.FendaTroSeg",
            "com.android.algo.imageClone.ImageClone",
            "com.android.algo.imageframeinterpolation.ImageFrameInterpolation",
            "com.android.algo.portraitmatting.Contours",
            "com.android.algo.portraitmatting.PortraitMatting",
            "com.android.algo.skinDetail.SkinDetailAlgo",
            "com.android.auth.AuthUtil",
            "com.android.inpaint.InPaint",
            "com.android.inshot.doubleChin.DoubleChin",
            "com.android.inshot.facedt.FaceDetect",
            "com.android.inshot.fendaTroSeg.FendaTroSeg",
            "com.android.inshot.imageclone.ImageClone",
            "com.android.inshot.pallet.AIAutoAdjust",
            "com.bravonex.compressor.TJCompressor",
            "com.jalralin.safe.AuthUtil",
            "com.jalralin.stackblur.NativeBlurProcess",
            "com.taltenia.libshottools.JniHandler",
            "com.torsavia.compressor.TJCompressor",
            "jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary",
            "nativelib.NativeLibLoader",
            "org.renrerix.anim.LottieLayerAnimator",
            "org.renrerix.anim.LottieLoopAnimator",
            "org.renrerix.asset.LottieTemplateFontAsset",
            "org.renrerix.asset.LottieTemplateImageAsset",
            "org.renrerix.asset.LottieTemplateTextAsset",
            "org.renrerix.codec.filter.AVAudioGraphFilter",
            "org.renrerix.codec.filter.AVAudioResampleFilter",
            "org.renrerix.font.FontCollection",
            "org.renrerix.suit.LottieAnimationImageLayer",
            "org.renrerix.suit.LottieDoodleLayer",
            "org.renrerix.suit.LottieEngine",
            "org.renrerix.suit.LottieLayer",
            "org.renrerix.suit.LottieTemplate",
            "org.renrerix.suit.LottieTextLayer",
            "org.renrerix.suit.LottieTextLayout",
            "org.renrerix.suit.textEffect.LottieTextEffect",
            "org.renrerix.suit.textEffect.LottieTextLayerEffectGroup",
            "org.renrerix.suit.textEffect.LottieTextNeonEffect",
            "org.renrerix.suit.textEffect.LottieTextOverlayEffect",
            "org.renrerix.suit.textEffect.LottieTextPhantomEffect",
            "org.renrerix.suit.textEffect.LottieTextShadowEffect",
            "org.renrerix.suit.textEffect.LottieTextStrokeEffect",
            "org.renrerix.suit.textEffect.LottieTextUnderlineEffect",
            "retrofit2.Platform",
    };

    @Override
    public void reset(ClassTracker classTracker) {
        // Only the template stand-in keeps state: its loaded templates.
        ShadowLottieTemplate.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return INSTRUMENTED;
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        List<Map.Entry<String, String>> shadows = new ArrayList<>();
        for (Class<?> shadow : ALL) {
            Implements target = shadow.getAnnotation(Implements.class);
            String name = target.className().isEmpty() ? target.value().getName() : target.className();
            shadows.add(new AbstractMap.SimpleEntry<>(name, shadow.getName()));
        }
        return shadows;
    }
}
