package render;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import base.GlFilter;

/**
 * Base of the frame converters: a GlFilter that renders an input texture into a framebuffer.
 * convert, render, drawFrame and draw (texture, framebuffer) are one operation under the names
 * the subclasses use: a subclass overrides one of them and a call under any name reaches it.
 * Size and release aliases are GlFilter's. With no override nothing is drawn and false returned.
 */
public class AbsGlRenderer extends GlFilter {
    private static final String[] NAMES = {"convert", "render", "drawFrame", "draw"};
    private static final Map<String, Boolean> OVERRIDDEN = new HashMap<>();
    private boolean inConvert;

    public AbsGlRenderer(Context context) {
        super(context);
    }

    public boolean convert(int textureId, int framebuffer) {
        return dispatch("convert", textureId, framebuffer);
    }

    public boolean render(int textureId, int framebuffer) {
        return dispatch("render", textureId, framebuffer);
    }

    public boolean drawFrame(int textureId, int framebuffer) {
        return dispatch("drawFrame", textureId, framebuffer);
    }

    public boolean draw(int textureId, int framebuffer) {
        return dispatch("draw", textureId, framebuffer);
    }

    private boolean overrides(String name) {
        String key = getClass().getName() + '#' + name;
        synchronized (OVERRIDDEN) {
            Boolean known = OVERRIDDEN.get(key);
            if (known != null) return known;
            boolean result;
            try {
                result = getClass().getMethod(name, int.class, int.class).getDeclaringClass() != AbsGlRenderer.class;
            } catch (NoSuchMethodException e) {
                result = false;
            }
            OVERRIDDEN.put(key, result);
            return result;
        }
    }

    private boolean dispatch(String from, int textureId, int framebuffer) {
        if (inConvert) return false;
        for (String name : NAMES) {
            if (name.equals(from) || !overrides(name)) continue;
            inConvert = true;
            try {
                switch (name) {
                    case "convert": return convert(textureId, framebuffer);
                    case "render": return render(textureId, framebuffer);
                    case "drawFrame": return drawFrame(textureId, framebuffer);
                    default: return draw(textureId, framebuffer);
                }
            } finally {
                inConvert = false;
            }
        }
        return false;
    }
}
