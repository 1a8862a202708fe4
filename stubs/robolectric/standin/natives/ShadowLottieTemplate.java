package standin.natives;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the Lottie engine library behind org.renrerix.suit.LottieTemplate: a template
 * loads with the size, frame rate and frames its json gives (an empty template: no size, no
 * frames), holds no assets, and holds the precomposition layers added to it, each a new layer
 * (image layers with a new image asset). Nothing is drawn.
 */
@Implements(className = "org.renrerix.suit.LottieTemplate", isInAndroidSdk = false)
public class ShadowLottieTemplate {

    /** What a loaded template knows. */
    static final class State {
        int width;
        int height;
        float frameRate;
        float frames;
        final List<Object> layers = new ArrayList<>();
        final Map<Long, Object> layersById = new ConcurrentHashMap<>();
    }

    private static final AtomicLong HANDLES = new AtomicLong(1);
    static final Map<Long, State> TEMPLATES = new ConcurrentHashMap<>();

    @RealObject
    private Object template;

    static void reset() {
        TEMPLATES.clear();
    }

    @Implementation
    protected long loadEmptyFromNative() {
        long handle = HANDLES.getAndIncrement();
        TEMPLATES.put(handle, new State());
        return handle;
    }

    /** 0 when the json doesn't parse; the size is the json's w x h times [scaleFactor]. */
    @Implementation
    protected long loadFromNative(String bundlePath, String jsonStr, float scaleFactor) {
        JSONObject json = parse(jsonStr);
        if (json == null) {
            return 0;
        }
        State state = new State();
        state.width = Math.round(json.optInt("w") * scaleFactor);
        state.height = Math.round(json.optInt("h") * scaleFactor);
        state.frameRate = (float) json.optDouble("fr", 0);
        state.frames = (float) (json.optDouble("op", 0) - json.optDouble("ip", 0));
        long handle = HANDLES.getAndIncrement();
        TEMPLATES.put(handle, state);
        return handle;
    }

    @Implementation
    protected void releaseFromNative(long nativePtr) {
        TEMPLATES.remove(nativePtr);
    }

    /** The json's w x h. */
    @Implementation
    protected Object designSizeFromNative(String jsonStr) {
        JSONObject json = parse(jsonStr);
        int w = json == null ? 0 : json.optInt("w");
        int h = json == null ? 0 : json.optInt("h");
        return newInstance("org.renrerix.gl.GLSize", new Class<?>[]{int.class, int.class}, w, h);
    }

    @Implementation
    protected int scalingWidthFromNative(long nativePtr) {
        State state = TEMPLATES.get(nativePtr);
        return state == null ? 0 : state.width;
    }

    @Implementation
    protected int scalingHeightFromNative(long nativePtr) {
        State state = TEMPLATES.get(nativePtr);
        return state == null ? 0 : state.height;
    }

    @Implementation
    protected float frameRateFromNative(long nativePtr) {
        State state = TEMPLATES.get(nativePtr);
        return state == null ? 0 : state.frameRate;
    }

    @Implementation
    protected float frameCountsFromNative(long nativePtr) {
        State state = TEMPLATES.get(nativePtr);
        return state == null ? 0 : state.frames;
    }

    @Implementation
    protected long frameDurationNsFromNative(long nativePtr) {
        State state = TEMPLATES.get(nativePtr);
        return state == null || state.frameRate <= 0 ? 0 : (long) (1_000_000_000L / state.frameRate);
    }

    @Implementation
    protected long durationTimeNsFromNative(long nativePtr) {
        return (long) (frameCountsFromNative(nativePtr) * frameDurationNsFromNative(nativePtr));
    }

    @Implementation
    protected List<Object> audioAssets(long nativePtr) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<Object> fontAssets(long nativePtr) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<Object> imageAssets(long nativePtr) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<Object> textAssets(long nativePtr) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<Object> layers(long nativePtr) {
        State state = TEMPLATES.get(nativePtr);
        return state == null ? new ArrayList<>() : new ArrayList<>(state.layers);
    }

    @Implementation
    protected List<Object> presentLayers(long nativePtr) {
        return layers(nativePtr);
    }

    @Implementation
    protected Object nAddImagePreComLayer(long nativePtr, String preComPath, String precomJson, long compId) {
        Object layer = addLayer(nativePtr, compId, "org.renrerix.suit.LottieAnimationImageLayer");
        if (layer != null) {
            Object asset = newInstance("org.renrerix.asset.LottieTemplateImageAsset",
                    new Class<?>[]{template.getClass()}, template);
            setField(asset, "mNativePtr", HANDLES.getAndIncrement());
            setField(layer, "mAsset", asset);
        }
        return layer;
    }

    @Implementation
    protected Object nAddDoodlePreComLayer(long nativePtr, String preComPath, String precomJson, long compId) {
        return addLayer(nativePtr, compId, "org.renrerix.suit.LottieAnimationDoodleLayer");
    }

    @Implementation
    protected Object nAddTextPreComLayer(long nativePtr, String preComPath, String precomJson, long compId, long textId) {
        return addLayer(nativePtr, compId, "org.renrerix.suit.LottiePreComLayer");
    }

    @Implementation
    protected boolean removePreComLayer(long nativePtr, long preComId) {
        State state = TEMPLATES.get(nativePtr);
        if (state == null) {
            return false;
        }
        Object layer = state.layersById.remove(preComId);
        return layer != null && state.layers.remove(layer);
    }

    private static Object addLayer(long nativePtr, long compId, String className) {
        State state = TEMPLATES.get(nativePtr);
        if (state == null) {
            return null;
        }
        Object layer = newInstance(className, new Class<?>[0]);
        setField(layer, "mNativePtr", HANDLES.getAndIncrement());
        state.layers.add(layer);
        state.layersById.put(compId, layer);
        return layer;
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    static Object newInstance(String className, Class<?>[] types, Object... args) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field declared on the object's class or a superclass, as the JNI side does. */
    static void setField(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }
}
