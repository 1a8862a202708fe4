// Stand-in for what a GLES 2.0 driver keeps in its textures: their pixels (Robolectric's GL draws nothing).
package standin.gl;

import android.graphics.Bitmap;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Pixels of the textures the app uploads (GLUtils.texImage2D, glTexImage2D), the texture attached
 * to each framebuffer, and the state a draw reads (texture on unit 0, viewport, blending, the
 * position and texture-coordinate arrays). A draw copies the source texture into the bound
 * framebuffer's texture through the draw's coordinates (scaled to the viewport; the shader's own
 * effect is not rendered): a 4-vertex draw through the quad's affine map over its bounds, a
 * GL_TRIANGLES or longer GL_TRIANGLE_STRIP draw (a mesh) triangle by triangle through each one's
 * positions and texture coordinates. So glReadPixels answers the picture computed from the input.
 * Rows are kept in GL order (row 0 = t 0 = framebuffer bottom); pixels as ARGB ints.
 */
final class GlPixels {

    static final class Image {
        final int width;
        final int height;
        final int[] argb;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
            this.argb = new int[width * height];
        }
    }

    private static final Map<Integer, Image> images = new HashMap<>();
    private static final Map<Integer, Integer> attachments = new HashMap<>();
    private static final Map<Integer, Integer> boundTextures = new HashMap<>();
    private static final Map<String, Integer> attribIndex = new HashMap<>();
    private static final Map<Integer, String> attribName = new HashMap<>();
    private static final Map<Integer, Buffer> attribArrays = new HashMap<>();
    private static int activeUnit;
    private static int framebuffer;
    private static int[] viewport = {0, 0, 0, 0};
    private static int clearColor;
    private static boolean blend;

    /** The app's full-screen quad (GlQuadBuffers / TextureCoords.DEFAULT): top edge samples t 0. */
    private static final float[] DEFAULT_POSITIONS = {-1, 1, 1, 1, -1, -1, 1, -1};
    private static final float[] DEFAULT_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    private GlPixels() {}

    static synchronized void reset() {
        images.clear();
        attachments.clear();
        boundTextures.clear();
        attribArrays.clear();
        activeUnit = 0;
        framebuffer = 0;
        viewport = new int[] {0, 0, 0, 0};
        blend = false;
    }

    static synchronized void activeTexture(int unit) {
        activeUnit = unit;
    }

    static synchronized void bindTexture(int texture) {
        boundTextures.put(activeUnit, texture);
    }

    static synchronized void deleteTexture(int texture) {
        images.remove(texture);
    }

    /** glTexImage2D: a new w x h image for the bound texture, from RGBA bytes or empty. */
    static synchronized void texImage(int width, int height, Buffer pixels) {
        Integer texture = boundTextures.get(activeUnit);
        if (texture == null || width <= 0 || height <= 0) return;
        Image image = new Image(width, height);
        if (pixels instanceof ByteBuffer && ((ByteBuffer) pixels).remaining() >= width * height * 4) {
            ByteBuffer bytes = ((ByteBuffer) pixels).duplicate();
            for (int i = 0; i < image.argb.length; i++) {
                int r = bytes.get() & 0xff, g = bytes.get() & 0xff, b = bytes.get() & 0xff, a = bytes.get() & 0xff;
                image.argb[i] = a << 24 | r << 16 | g << 8 | b;
            }
        }
        images.put(texture, image);
    }

    /** GLUtils.texImage2D / texSubImage2D: the bitmap's rows (row 0 at t 0) into the bound texture. */
    static synchronized void texImage(Bitmap bitmap, int xOffset, int yOffset, boolean replace) {
        Integer texture = boundTextures.get(activeUnit);
        if (texture == null || bitmap == null || bitmap.isRecycled()) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Image image = images.get(texture);
        if (replace || image == null) {
            image = new Image(w, h);
            images.put(texture, image);
        }
        int[] row = new int[w];
        for (int y = 0; y < h && y + yOffset < image.height; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            int n = Math.min(w, image.width - xOffset);
            if (n > 0) System.arraycopy(row, 0, image.argb, (y + yOffset) * image.width + xOffset, n);
        }
    }

    static synchronized void bindFramebuffer(int name) {
        framebuffer = name;
    }

    static synchronized void attach(int texture) {
        if (framebuffer != 0) attachments.put(framebuffer, texture);
    }

    static synchronized void deleteFramebuffer(int name) {
        attachments.remove(name);
    }

    static synchronized void viewport(int x, int y, int w, int h) {
        viewport = new int[] {x, y, w, h};
    }

    static synchronized void clearColor(float r, float g, float b, float a) {
        clearColor = channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    static synchronized void clear() {
        Image target = target();
        if (target != null) java.util.Arrays.fill(target.argb, clearColor);
    }

    static synchronized void blend(boolean on) {
        blend = on;
    }

    /** glGetAttribLocation: one index per attribute name, so a draw can tell positions from coordinates. */
    static synchronized int attribLocation(String name) {
        Integer index = attribIndex.get(name);
        if (index == null) {
            index = attribIndex.size();
            attribIndex.put(name, index);
            attribName.put(index, name);
        }
        return index;
    }

    static synchronized void attribArray(int index, Buffer array) {
        attribArrays.put(index, array);
    }

    /** A draw of the quad: the texture on unit 0 into the bound framebuffer's texture. */
    static synchronized void draw(int first) {
        Image target = target();
        Image source = images.get(boundTextures.get(0));
        if (target == null || source == null) return;
        int[] src = source == target ? source.argb.clone() : source.argb;
        float[] pos = vertices(true, first, 4);
        float[] tex = vertices(false, first, 4);
        if (pos == null) pos = DEFAULT_POSITIONS;
        if (tex == null) tex = DEFAULT_COORDS;
        // Affine map from NDC position to texture coordinate, from the strip's first three corners.
        double x0 = pos[0], y0 = pos[1], x1 = pos[2], y1 = pos[3], x2 = pos[4], y2 = pos[5];
        double det = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
        if (det == 0) return;
        double[] s = affine(x0, y0, x1, y1, x2, y2, det, tex[0], tex[2], tex[4]);
        double[] t = affine(x0, y0, x1, y1, x2, y2, det, tex[1], tex[3], tex[5]);
        double minX = Math.min(Math.min(pos[0], pos[2]), Math.min(pos[4], pos[6]));
        double maxX = Math.max(Math.max(pos[0], pos[2]), Math.max(pos[4], pos[6]));
        double minY = Math.min(Math.min(pos[1], pos[3]), Math.min(pos[5], pos[7]));
        double maxY = Math.max(Math.max(pos[1], pos[3]), Math.max(pos[5], pos[7]));
        int vx = viewport[0], vy = viewport[1];
        int vw = viewport[2] > 0 ? viewport[2] : target.width;
        int vh = viewport[3] > 0 ? viewport[3] : target.height;
        for (int py = Math.max(0, vy); py < Math.min(target.height, vy + vh); py++) {
            double ny = (py - vy + 0.5) / vh * 2 - 1;
            if (ny < minY || ny > maxY) continue;
            for (int px = Math.max(0, vx); px < Math.min(target.width, vx + vw); px++) {
                double nx = (px - vx + 0.5) / vw * 2 - 1;
                if (nx < minX || nx > maxX) continue;
                double u = s[0] * nx + s[1] * ny + s[2];
                double v = t[0] * nx + t[1] * ny + t[2];
                int sx = clamp((int) Math.floor(u * source.width), source.width);
                int sy = clamp((int) Math.floor(v * source.height), source.height);
                int color = src[sy * source.width + sx];
                int at = py * target.width + px;
                target.argb[at] = blend ? over(color, target.argb[at]) : color;
            }
        }
    }

    /** A GL_TRIANGLES draw (or a strip) of count vertices: each triangle copies the source through its corners. */
    static synchronized void drawTriangles(boolean strip, int first, int count) {
        Image target = target();
        Image source = images.get(boundTextures.get(0));
        float[] pos = vertices(true, first, count);
        float[] tex = vertices(false, first, count);
        if (count < 3 || target == null || source == null || pos == null || tex == null) return;
        int[] src = source == target ? source.argb.clone() : source.argb;
        int vx = viewport[0], vy = viewport[1];
        int vw = viewport[2] > 0 ? viewport[2] : target.width;
        int vh = viewport[3] > 0 ? viewport[3] : target.height;
        // Corners in target pixels.
        double[] x = new double[count], y = new double[count];
        for (int i = 0; i < count; i++) {
            x[i] = vx + (pos[2 * i] + 1) / 2 * vw;
            y[i] = vy + (pos[2 * i + 1] + 1) / 2 * vh;
        }
        int triangles = strip ? count - 2 : count / 3;
        for (int n = 0; n < triangles; n++) {
            int a = strip ? n : 3 * n, b = a + 1, c = a + 2;
            double det = (x[b] - x[a]) * (y[c] - y[a]) - (x[c] - x[a]) * (y[b] - y[a]);
            if (det == 0) continue;
            // Pixel centres inside the triangle, over its bounding box only.
            int left = Math.max(Math.max(0, vx), (int) Math.floor(Math.min(x[a], Math.min(x[b], x[c]))));
            int right = Math.min(Math.min(target.width, vx + vw), (int) Math.ceil(Math.max(x[a], Math.max(x[b], x[c]))));
            int bottom = Math.max(Math.max(0, vy), (int) Math.floor(Math.min(y[a], Math.min(y[b], y[c]))));
            int top = Math.min(Math.min(target.height, vy + vh), (int) Math.ceil(Math.max(y[a], Math.max(y[b], y[c]))));
            for (int py = bottom; py < top; py++) {
                double dy = py + 0.5 - y[a];
                for (int px = left; px < right; px++) {
                    double dx = px + 0.5 - x[a];
                    // Barycentric weights of b and c: the affine map from the corners to texture coordinates.
                    double wb = (dx * (y[c] - y[a]) - (x[c] - x[a]) * dy) / det;
                    double wc = ((x[b] - x[a]) * dy - dx * (y[b] - y[a])) / det;
                    if (wb < -1e-9 || wc < -1e-9 || wb + wc > 1 + 1e-9) continue;
                    double u = tex[2 * a] + wb * (tex[2 * b] - tex[2 * a]) + wc * (tex[2 * c] - tex[2 * a]);
                    double v = tex[2 * a + 1] + wb * (tex[2 * b + 1] - tex[2 * a + 1]) + wc * (tex[2 * c + 1] - tex[2 * a + 1]);
                    int sx = clamp((int) Math.floor(u * source.width), source.width);
                    int sy = clamp((int) Math.floor(v * source.height), source.height);
                    int color = src[sy * source.width + sx];
                    int at = py * target.width + px;
                    target.argb[at] = blend ? over(color, target.argb[at]) : color;
                }
            }
        }
    }

    /** glReadPixels: rows y.. of the bound framebuffer's texture as RGBA bytes; false when none is known. */
    static synchronized boolean read(int x, int y, int w, int h, Buffer out) {
        Image image = target();
        if (image == null || !(out instanceof ByteBuffer)) return false;
        ByteBuffer bytes = ((ByteBuffer) out).duplicate();
        for (int row = y; row < y + h; row++) {
            for (int col = x; col < x + w; col++) {
                int c = row >= 0 && row < image.height && col >= 0 && col < image.width ? image.argb[row * image.width + col] : 0;
                if (bytes.remaining() < 4) return true;
                bytes.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >>> 24));
            }
        }
        return true;
    }

    private static Image target() {
        Integer texture = attachments.get(framebuffer);
        return texture == null ? null : images.get(texture);
    }

    /** count (x, y) pairs from first of the position or the texture-coordinate array; null when unknown. */
    private static float[] vertices(boolean positions, int first, int count) {
        for (Map.Entry<Integer, Buffer> entry : attribArrays.entrySet()) {
            String name = String.valueOf(attribName.get(entry.getKey())).toLowerCase();
            boolean isPosition = name.contains("position");
            boolean isCoord = !isPosition && (name.contains("coord") || name.contains("tex"));
            if (!(positions ? isPosition : isCoord) || !(entry.getValue() instanceof FloatBuffer)) continue;
            FloatBuffer array = ((FloatBuffer) entry.getValue()).duplicate();
            array.rewind();
            if (array.remaining() < (first + count) * 2) continue;
            float[] out = new float[count * 2];
            array.position(first * 2);
            array.get(out);
            return out;
        }
        return null;
    }

    private static double[] affine(double x0, double y0, double x1, double y1, double x2, double y2, double det,
                                   double c0, double c1, double c2) {
        double a = ((c1 - c0) * (y2 - y0) - (c2 - c0) * (y1 - y0)) / det;
        double b = ((x1 - x0) * (c2 - c0) - (x2 - x0) * (c1 - c0)) / det;
        return new double[] {a, b, c0 - a * x0 - b * y0};
    }

    private static int over(int src, int dst) {
        int sa = src >>> 24;
        int out = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int s = src >> shift & 0xff;
            int d = dst >> shift & 0xff;
            int v = shift == 24 ? sa + d * (255 - sa) / 255 : (s * sa + d * (255 - sa)) / 255;
            out |= Math.min(255, v) << shift;
        }
        return out;
    }

    private static int channel(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255);
    }

    private static int clamp(int v, int size) {
        return v < 0 ? 0 : Math.min(v, size - 1);
    }
}
