package org.renrerix.gl;

/**
 * Where the origin of a GL surface lies; the native engine takes the ordinal.
 */
public enum GLSurfaceOrientation {
    kTopLeft_GrSurfaceOrigin,
    kBottomLeft_GrSurfaceOrigin
}
