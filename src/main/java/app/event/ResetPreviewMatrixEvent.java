package app.event;

/** Asks the open page to animate the preview transform back to matrixValues (tx, ty, scale). */
public final class ResetPreviewMatrixEvent {
    public final float[] matrixValues;

    public ResetPreviewMatrixEvent(float[] matrixValues) {
        this.matrixValues = matrixValues;
    }

    public final float[] getMatrixValues() {
        return matrixValues;
    }
}
