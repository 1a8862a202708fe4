package app.detect;

/**
 * Where the face detection of a page stands. Collectors match on the ordinal, so the order is
 * fixed: idle, finished (faces or none), failed, detecting.
 */
public enum DetectingState {
    IDLE,
    FINISHED,
    FAILED,
    DETECTING
}
