/*
 * Builds a ribbon mesh along closed, smoothed outlines for a glow effect. Each polygon vertex
 * becomes a quadratic Bezier from the midpoint of its incoming edge through the vertex to the
 * midpoint of its outgoing edge, so neighbouring curves meet at edge midpoints. Each sample gives
 * two vertices pushed to either side along the normal, in the -1..1 range, and texture coordinates
 * carry the curve's index fraction and the side. Positions and texture coordinates are packed into
 * native-order direct FloatBuffers inside a MeshData.
 */
package app.glow;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public final class GlowMeshGenerator {
    /**
     * Maps a point in pixels to the -1..1 range.
     */
    public static PointF normalize(final PointF pointF, final int n, final int n2) {
        // y is not flipped. For example, (250, 600) in a 1000x2000 area gives (0.25, 0.3), which
        // maps to (-0.5, -0.4).
        final PointF pointF2 = new PointF(pointF.x / n, pointF.y / n2);
        return new PointF(pointF2.x * 2.0f - 1.0f, pointF2.y * 2.0f - 1.0f);
    }

    /**
     * ctrlPoints holds closed polygons in pixels. Each polygon is treated as wrapping around, and
     * all curves from all polygons go into one flat list. An empty ctrlPoints gives empty buffers.
     */
    public static MeshData genMeshData(ArrayList<List<PointF>> ctrlPoints, int segments, int width, int height, float lineWidth) {
        ArrayList<CurvePoints> curves = new ArrayList<>();
        for (int polygonIndex = 0; polygonIndex < ctrlPoints.size(); ++polygonIndex) {
            List<PointF> polygon = ctrlPoints.get(polygonIndex);
            ArrayList<CurvePoints> polygonCurves = new ArrayList<>();
            int size = polygon.size();
            for (int pointIndex = 0; pointIndex < size; ++pointIndex) {
                PointF point = polygon.get(pointIndex);
                CurvePoints curve = new CurvePoints();
                // Modulo wrapping makes the first vertex use the last one as its predecessor. A
                // one-point polygon gets itself as both neighbours.
                PointF prev = polygon.get((pointIndex - 1 + size) % size);
                PointF next = polygon.get((pointIndex + 1) % size);
                PointF prevMid = new PointF((prev.x + point.x) / 2.0F, (prev.y + point.y) / 2.0F);
                PointF nextMid = new PointF((point.x + next.x) / 2.0F, (point.y + next.y) / 2.0F);
                curve.prevMid = prevMid;
                curve.nextMid = nextMid;
                curve.point = point;
                polygonCurves.add(curve);
            }
            curves.addAll(polygonCurves);
        }

        // The indices expand a strip into separate triangles: (0,1,2), (1,2,3) and so on, so each
        // curve gets 3*segments vertices.
        ArrayList<Integer> indices = new ArrayList<>();
        for (int index = 0; index < segments; ++index) {
            indices.add(index);
            indices.add(index + 1);
            indices.add(index + 2);
        }

        // The ribbon width is measured in x units. For example, width 1000, height 2000 and
        // lineWidth 0.01 give a thickness of 0.02.
        float thickness = Math.max(width, height) * 1.0F / (float) width * lineWidth;
        long startTime = System.currentTimeMillis();
        int vertexCount = indices.size() * curves.size();
        int verLength = vertexCount * 2;
        float[] verArray = new float[verLength];
        int texCount = indices.size() * curves.size();
        float[] texArray = new float[texCount * 2];
        int verIndex = 0;
        int texIndex = 0;

        for (int curveIndex = 0; curveIndex < curves.size(); ++curveIndex) {
            CurvePoints curve = curves.get(curveIndex);
            for (int k = 0; k < indices.size(); ++k) {
                int index = indices.get(k);
                int side = index % 2;
                // Even indices go on one side and odd indices on the other, with both at the same
                // t. With segments 4, indices 0..5 give t = 0, 0, 0.5, 0.5, 1, 1, so t moves in
                // steps of 2/segments.
                float t = (float) (index - side) / segments;
                PointF start = normalize(curve.prevMid, width, height);
                PointF end = normalize(curve.nextMid, width, height);
                // Side 0 gives +thickness and side 1 gives -thickness. Halving this below makes
                // the two sides thickness apart in total.
                float offset = (1.0F - side * 2.0F) * thickness;
                PointF control = normalize(curve.point, width, height);
                float u = 1.0F - t;
                float uu = u * u;
                float tt = t * t;
                float ut2 = t * 2.0F * u;
                // Point on the quadratic Bezier curve
                PointF position = new PointF(end.x * tt + (control.x * ut2 + start.x * uu), tt * end.y + (ut2 * control.y + uu * start.y));
                // This is (1-t)(control-start)+t(end-control), half the curve's derivative. Only
                // its direction is used.
                PointF tangent = new PointF(end.x * t + u * control.x - (control.x * t + start.x * u), end.y * t + u * control.y - (t * control.y + u * start.y));
                PointF normal = new PointF(-tangent.y, tangent.x);
                double powX = Math.pow(normal.x, 2.0D);
                // If prevMid, the vertex and nextMid coincide, the length is 0 and the division
                // yields NaN coordinates.
                float length = (float) Math.sqrt(Math.pow(normal.y, 2.0D) + powX);
                PointF unitNormal = new PointF(normal.x / length, normal.y / length);
                // The y offset is scaled by width/height so the offset covers the same pixel
                // distance on both axes.
                unitNormal.y = width * 1.0F / height * unitNormal.y;
                float halfOffset = offset / 2.0F;
                verArray[verIndex] = unitNormal.x * halfOffset + position.x;
                verArray[verIndex + 1] = unitNormal.y * halfOffset + position.y;
                verIndex += 2;
                // s is the curve's fraction of the list, in [0, 1). t is +0.5 or -0.5 to tell the
                // two sides apart.
                texArray[texIndex] = curveIndex * 1.0F / curves.size();
                texArray[texIndex + 1] = side == 0 ? 0.5F : -0.5F;
                texIndex += 2;
            }
        }

        Logger2.print(4, "GlowMeshUtil", "genMeshData dua = " + (System.currentTimeMillis() - startTime) + ", verArray.size = " + verLength);
        MeshData meshData = new MeshData();
        // vertexCount * 8 bytes means two floats of 4 bytes each per vertex.
        FloatBuffer vertices = ByteBuffer.allocateDirect(vertexCount * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(verArray);
        ((Buffer) vertices).position(0);
        meshData.vertices = vertices;
        FloatBuffer texCoords = ByteBuffer.allocateDirect(texCount * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoords.put(texArray);
        ((Buffer) texCoords).position(0);
        meshData.texCoords = texCoords;
        return meshData;
    }
}
