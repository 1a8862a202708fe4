package standin.natives;

import android.graphics.Bitmap;
import com.android.algo.portraitmatting.ContoursApproxPolyPoints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libportrait_matting_jni's contour finder. Foreground is alpha above 127; each
 * 8-connected foreground region gives its outline (pixel-corner points, clockwise on screen),
 * holes too when depth is above 1. Outlines with area under minArea are dropped; period above 1
 * keeps every period-th point. The polygon is the outline simplified within epsilon pixels
 * (Douglas-Peucker). A contour is {x0, y0, x1, y1, ...}.
 */
@Implements(className = "com.android.algo.portraitmatting.Contours", isInAndroidSdk = false)
public class ShadowContours {

    @Implementation
    protected static Object[] getContours(Bitmap bitmap, Bitmap binaryBitmap, int period, int depth, int minArea, boolean isInt) {
        return toArrays(outlines(bitmap, period, depth, minArea));
    }

    @Implementation
    protected static Object[] getContoursApproxPoly(Bitmap bitmap, Bitmap binaryBitmap, int period, int depth, int minArea, float epsilon, boolean isInt) {
        return toArrays(simplify(outlines(bitmap, 1, depth, minArea), epsilon));
    }

    @Implementation
    protected static Object getContoursAndApproxPoly(Bitmap bitmap, Bitmap binaryBitmap, int period, int depth, int minArea, float epsilon, boolean isInt) {
        List<int[]> all = outlines(bitmap, 1, depth, minArea);
        return new ContoursApproxPolyPoints(toArrays(subsample(all, period)), toArrays(simplify(all, epsilon)));
    }

    /** Closed outlines as point lists {x0, y0, x1, y1, ...}. */
    static List<int[]> outlines(Bitmap bitmap, int period, int depth, int minArea) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean[] fg = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                fg[y * w + x] = (bitmap.getPixel(x, y) >>> 24) > 127;
            }
        }
        // Crack edges with the foreground on their right: E, S, W, N.
        Map<Long, List<int[]>> outgoing = new HashMap<>();
        List<int[]> edges = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!fg[y * w + x]) continue;
                if (y == 0 || !fg[(y - 1) * w + x]) addEdge(outgoing, edges, x, y, 0);
                if (x == w - 1 || !fg[y * w + x + 1]) addEdge(outgoing, edges, x + 1, y, 1);
                if (y == h - 1 || !fg[(y + 1) * w + x]) addEdge(outgoing, edges, x + 1, y + 1, 2);
                if (x == 0 || !fg[y * w + x - 1]) addEdge(outgoing, edges, x, y + 1, 3);
            }
        }
        int[] dx = {1, 0, -1, 0};
        int[] dy = {0, 1, 0, -1};
        List<int[]> result = new ArrayList<>();
        for (int[] first : edges) {
            if (first[3] != 0) continue;
            List<Integer> pts = new ArrayList<>();
            int[] e = first;
            while (e != null && e[3] == 0) {
                e[3] = 1;
                pts.add(e[0]);
                pts.add(e[1]);
                int ex = e[0] + dx[e[2]], ey = e[1] + dy[e[2]];
                int[] next = null;
                // At a corner two regions touch diagonally: the left turn keeps them one region.
                for (int turn : new int[]{3, 0, 1}) {
                    int want = (e[2] + turn) % 4;
                    for (int[] c : outgoing.getOrDefault(key(ex, ey), List.of())) {
                        if (c[2] == want && c[3] == 0) {
                            next = c;
                            break;
                        }
                    }
                    if (next != null) break;
                }
                e = next;
            }
            int[] loop = new int[pts.size()];
            for (int i = 0; i < loop.length; i++) loop[i] = pts.get(i);
            double area = area(loop);
            if (area < 0 && depth <= 1) continue; // a hole
            if (Math.abs(area) < minArea) continue;
            result.add(loop);
        }
        return subsample(result, period);
    }

    private static void addEdge(Map<Long, List<int[]>> outgoing, List<int[]> edges, int x, int y, int dir) {
        int[] e = {x, y, dir, 0};
        outgoing.computeIfAbsent(key(x, y), k -> new ArrayList<>()).add(e);
        edges.add(e);
    }

    private static long key(int x, int y) {
        return ((long) x << 32) | (y & 0xffffffffL);
    }

    /** Shoelace area, positive for outlines (clockwise on screen), negative for holes. */
    private static double area(int[] p) {
        long sum = 0;
        int n = p.length / 2;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            sum += (long) p[2 * i] * p[2 * j + 1] - (long) p[2 * j] * p[2 * i + 1];
        }
        return sum / 2.0;
    }

    private static List<int[]> subsample(List<int[]> loops, int period) {
        if (period <= 1) return loops;
        List<int[]> out = new ArrayList<>();
        for (int[] p : loops) {
            int n = (p.length / 2 + period - 1) / period;
            int[] q = new int[n * 2];
            for (int i = 0; i < n; i++) {
                q[2 * i] = p[2 * i * period];
                q[2 * i + 1] = p[2 * i * period + 1];
            }
            out.add(q);
        }
        return out;
    }

    private static List<int[]> simplify(List<int[]> loops, float epsilon) {
        List<int[]> out = new ArrayList<>();
        for (int[] p : loops) {
            int n = p.length / 2;
            if (n < 3) {
                out.add(p);
                continue;
            }
            // Split the closed outline at its first point and the point farthest from it.
            int far = 0;
            double best = -1;
            for (int i = 1; i < n; i++) {
                double d = Math.hypot(p[2 * i] - p[0], p[2 * i + 1] - p[1]);
                if (d > best) {
                    best = d;
                    far = i;
                }
            }
            boolean[] keep = new boolean[n + 1];
            keep[0] = keep[far] = keep[n] = true;
            douglasPeucker(p, n, 0, far, epsilon, keep);
            douglasPeucker(p, n, far, n, epsilon, keep);
            List<Integer> q = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                if (keep[i]) {
                    q.add(p[2 * i]);
                    q.add(p[2 * i + 1]);
                }
            }
            int[] arr = new int[q.size()];
            for (int i = 0; i < arr.length; i++) arr[i] = q.get(i);
            out.add(arr);
        }
        return out;
    }

    /** Marks the points kept between a and b (index n is point 0 again). */
    private static void douglasPeucker(int[] p, int n, int a, int b, double epsilon, boolean[] keep) {
        if (b - a < 2) return;
        double ax = p[2 * (a % n)], ay = p[2 * (a % n) + 1];
        double bx = p[2 * (b % n)], by = p[2 * (b % n) + 1];
        double len = Math.hypot(bx - ax, by - ay);
        int index = -1;
        double best = -1;
        for (int i = a + 1; i < b; i++) {
            double px = p[2 * i], py = p[2 * i + 1];
            double d = len == 0 ? Math.hypot(px - ax, py - ay)
                    : Math.abs((bx - ax) * (ay - py) - (ax - px) * (by - ay)) / len;
            if (d > best) {
                best = d;
                index = i;
            }
        }
        if (best > epsilon) {
            keep[index] = true;
            douglasPeucker(p, n, a, index, epsilon, keep);
            douglasPeucker(p, n, index, b, epsilon, keep);
        }
    }

    private static int[][] toArrays(List<int[]> loops) {
        return loops.toArray(new int[0][]);
    }
}
