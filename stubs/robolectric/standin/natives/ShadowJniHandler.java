package standin.natives;

import android.graphics.PointF;
import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.MeshDeformationStruct;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libshotTools, the mesh builder. Grid meshes: width x height cells, two triangles
 * (six vertices) a cell, vertex in clip space, texture in 0..1 (v = 0 at y = +1, as the program's
 * full-frame quad), index the grid point. Point meshes: a Delaunay triangulation of the given
 * points (three vertices a triangle, index the point's number), normalised by the size given.
 * The face and body warp offsets are the library's own maths: the precompute data it gives is all
 * zero, so the mesh stays unmoved.
 * Arguments the meshes can't be computed from (ratio, angle, direction, grid choice) go unused.
 */
@Implements(value = JniHandler.class, isInAndroidSdk = false)
public class ShadowJniHandler {

    @Implementation
    protected static MeshDeformationStruct[] createReshapeMesh(int width, int height, float ratio) {
        return grid(width, height);
    }

    @Implementation
    protected static MeshDeformationStruct[] createDeformMesh(int width, int height, float ratio,
            int leftCoordCount, int rightCoordCount) {
        return grid(width, height);
    }

    @Implementation
    protected static MeshDeformationStruct[] createPupilTriangulationMesh(int width, int height,
            PointF[] mappedCoords) {
        return triangulate(mappedCoords, mappedCoords, width, height);
    }

    @Implementation
    protected static MeshDeformationStruct[] createTriangulationMesh(int width, int height,
            int gridSize, PointF[] sourcePoints, PointF[] targetPoints) {
        return triangulate(sourcePoints, targetPoints, width, height);
    }

    @Implementation
    protected static MeshDeformationStruct[] createEyeTriangulationMesh(int leftEyeIndex,
            int rightEyeIndex, int eyePairIndex, PointF[] leftEyePoints, PointF[] rightEyePoints,
            boolean isLower) {
        // Callers pass the output width and height first, then the points twice.
        return triangulate(leftEyePoints, rightEyePoints, leftEyeIndex, rightEyeIndex);
    }

    @Implementation
    protected static MeshDeformationStruct[] createContourBlushTriangulationMesh(int width,
            int height, PointF[] mappedCoords, float angle) {
        return triangulate(mappedCoords, mappedCoords, width, height);
    }

    @Implementation
    protected static MeshDeformationStruct[] createAITouchTriangulationMesh(int width, int height,
            PointF[] processedCoords, float rotationRadians) {
        return triangulate(processedCoords, processedCoords, width, height);
    }

    @Implementation
    protected static MeshDeformationStruct[] createPupilLocationTriangulationMesh(int width,
            int height, PointF[] coords, float direction, boolean useAlternateGrid) {
        return triangulate(coords, coords, width, height);
    }

    /** A width x height texture of RGBA float offsets, all zero. */
    @Implementation
    protected static float[] createFacePrecomputeData(int width, int height, int numRanges,
            int numBoxes, float deformationRatio1, float deformationRatio2,
            float deformationRatio3, float deformationRatio4, float temporalWeight,
            float[] precomputedData) {
        return new float[Math.max(0, width) * Math.max(0, height) * 4];
    }

    @Implementation
    protected static float[] createBodyPrecomputeData(int width, int height, int numRanges,
            int numBoxes, float deformationRatio1, float deformationRatio2,
            float deformationRatio3, float deformationRatio4, float temporalWeight,
            float[] precomputedData) {
        return new float[Math.max(0, width) * Math.max(0, height) * 4];
    }

    static MeshDeformationStruct[] grid(int cols, int rows) {
        if (cols <= 0 || rows <= 0) {
            return new MeshDeformationStruct[0];
        }
        MeshDeformationStruct[] out = new MeshDeformationStruct[cols * rows * 6];
        int k = 0;
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                int[][] corners = {{i, j}, {i + 1, j}, {i, j + 1}, {i + 1, j}, {i + 1, j + 1}, {i, j + 1}};
                for (int[] c : corners) {
                    float u = c[0] / (float) cols;
                    float v = c[1] / (float) rows;
                    out[k++] = new MeshDeformationStruct(u * 2f - 1f, 1f - v * 2f, u, v, c[0], c[1]);
                }
            }
        }
        return out;
    }

    static MeshDeformationStruct[] triangulate(PointF[] vertices, PointF[] texture, int width, int height) {
        if (vertices == null || vertices.length < 3) {
            return new MeshDeformationStruct[0];
        }
        if (texture == null || texture.length < vertices.length) {
            texture = vertices;
        }
        List<int[]> triangles = delaunay(vertices);
        float sx = width > 0 ? width : 1f;
        float sy = height > 0 ? height : 1f;
        boolean toClip = width > 0 && height > 0;
        MeshDeformationStruct[] out = new MeshDeformationStruct[triangles.size() * 3];
        int k = 0;
        for (int[] t : triangles) {
            for (int p : t) {
                float vx = vertices[p].x / sx;
                float vy = vertices[p].y / sy;
                if (toClip) {
                    vx = vx * 2f - 1f;
                    vy = vy * 2f - 1f;
                }
                out[k++] = new MeshDeformationStruct(vx, vy, texture[p].x / sx, texture[p].y / sy, p, 0);
            }
        }
        return out;
    }

    /** Bowyer-Watson: counter-clockwise triangles over the points (null points are skipped). */
    static List<int[]> delaunay(PointF[] pts) {
        int n = pts.length;
        double[] x = new double[n + 3];
        double[] y = new double[n + 3];
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            if (pts[i] == null) continue;
            x[i] = pts[i].x;
            y[i] = pts[i].y;
            minX = Math.min(minX, x[i]);
            minY = Math.min(minY, y[i]);
            maxX = Math.max(maxX, x[i]);
            maxY = Math.max(maxY, y[i]);
        }
        List<int[]> triangles = new ArrayList<>();
        if (minX > maxX) {
            return triangles;
        }
        double d = Math.max(maxX - minX, maxY - minY) * 20 + 1;
        double cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
        x[n] = cx - d; y[n] = cy - d;
        x[n + 1] = cx + d; y[n + 1] = cy - d;
        x[n + 2] = cx; y[n + 2] = cy + d;
        triangles.add(new int[]{n, n + 1, n + 2});
        for (int p = 0; p < n; p++) {
            if (pts[p] == null) continue;
            List<int[]> bad = new ArrayList<>();
            for (int[] t : triangles) {
                if (inCircle(x, y, t, x[p], y[p])) bad.add(t);
            }
            List<int[]> edges = new ArrayList<>();
            for (int[] t : bad) {
                for (int e = 0; e < 3; e++) {
                    int a = t[e], b = t[(e + 1) % 3];
                    boolean shared = false;
                    for (int[] o : bad) {
                        if (o != t && hasEdge(o, a, b)) {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared) edges.add(new int[]{a, b});
                }
            }
            triangles.removeAll(bad);
            for (int[] e : edges) {
                triangles.add(ccw(x, y, new int[]{e[0], e[1], p}));
            }
        }
        triangles.removeIf(t -> t[0] >= n || t[1] >= n || t[2] >= n);
        return triangles;
    }

    private static boolean hasEdge(int[] t, int a, int b) {
        for (int e = 0; e < 3; e++) {
            int u = t[e], v = t[(e + 1) % 3];
            if ((u == a && v == b) || (u == b && v == a)) return true;
        }
        return false;
    }

    private static int[] ccw(double[] x, double[] y, int[] t) {
        double cross = (x[t[1]] - x[t[0]]) * (y[t[2]] - y[t[0]]) - (y[t[1]] - y[t[0]]) * (x[t[2]] - x[t[0]]);
        return cross < 0 ? new int[]{t[0], t[2], t[1]} : t;
    }

    /** Whether (px, py) lies inside the circumcircle of the counter-clockwise triangle t. */
    private static boolean inCircle(double[] x, double[] y, int[] t, double px, double py) {
        double ax = x[t[0]] - px, ay = y[t[0]] - py;
        double bx = x[t[1]] - px, by = y[t[1]] - py;
        double cx = x[t[2]] - px, cy = y[t[2]] - py;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        return det > 0;
    }
}
