/*
 * Holds one mesh vertex as PointF values: its position, its texture coordinate and, when built
 * with the six-argument constructor, an integer index pair stored as floats. Getters return the
 * stored PointF objects, so changes made through them alter this struct.
 */
package com.taltenia.libshottools.entity;

import android.graphics.PointF;

public class MeshDeformationStruct {
    private PointF vertexCoordinate;
    private PointF coordinateIndex;
    private PointF textureCoordinate;

    /**
     * Leaves coordinateIndex null, so getCoordinateIndex returns null for structs made here.
     */
    public MeshDeformationStruct(float vx, float vy, float tx, float ty) {
        vertexCoordinate = new PointF(vx, vy);
        textureCoordinate = new PointF(tx, ty);
    }

    public MeshDeformationStruct(float vx, float vy, float tx, float ty, int cx, int cy) {
        vertexCoordinate = new PointF(vx, vy);
        textureCoordinate = new PointF(tx, ty);
        coordinateIndex = new PointF(cx, cy);
    }

    public PointF getCoordinateIndex() {
        return coordinateIndex;
    }

    public PointF getTextureCoordinate() {
        return textureCoordinate;
    }

    public PointF getVertexCoordinate() {
        return vertexCoordinate;
    }
}
