package app.ui.edit;

import android.graphics.PointF;

import app.container.ContainerMatrixState;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler;

import logging.Logger;
import touchmode.TouchMode;

// (Firebase's executor factory lambda, merged in here by the shrinker, reads a package-private
// ExecutorsRegistrar field; Firebase keeps its own copy, so it is left out.)
public final class ExecutorProvider {

    /**
     * Binds the mode on the given manager with default ConfigParams, but returns
     * GLTouchManager.getInstance(), not the argument.
     */
    public static GLTouchManager applyTouch(GLTouchManager gLTouchManager, TouchMode touchMode) {
        gLTouchManager.bindTouchOperation(touchMode, new PreviewTouchHandler.ConfigParams());
        return GLTouchManager.getInstance();
    }

    /**
     * Message is label1, value1, label2, value2 joined, logged under tag. ("x=", 1.5, " y=", 2.0, "T")
     * logs "x=1.5 y=2.0" under "T".
     */
    public static void logFloats(String label1, float value1, String label2, float value2, String tag) {
        Logger.debug(tag, new StringBuilder(label1).append(value1).append(label2).append(value2).toString());
    }

    /** The screen point (x, y) in item space: mapped through the container's inverse matrix. */
    public static PointF screenToItem(float x, float y) {
        float[] point = {x, y};
        ContainerMatrixState.INSTANCE.getInvertMatrix().mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** The item point (x, y) on screen: mapped through the container matrix. */
    public static PointF pointAt(float x, float y) {
        float[] point = {x, y};
        ContainerMatrixState.INSTANCE.getRectMatrix().mapPoints(point);
        return new PointF(point[0], point[1]);
    }
}
