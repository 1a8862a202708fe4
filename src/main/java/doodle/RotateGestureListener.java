/*
 * Turns a rotation gesture into an angle change in degrees and forwards it to the view's touch
 * callback and, unless the gesture mode is None, to the current shape's onScaleStep.
 */
package doodle;

import com.alnolix.midaza.widget.gl_touch.GLTouchView;
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler;
import gesture.RotationDetector;
import touchmode.GestureMode;
import sollelia.MaskTouchBase;

public final class RotateGestureListener extends RotationDetector.RotationListener {
    public final GLTouchView touchView;
    public RotateGestureListener(GLTouchView touchView) {
        this.touchView = touchView;
    }
    @Override
    public void onRotate(RotationDetector detector){
        double radian = Math.atan2(detector.curY, detector.curX) - Math.atan2(detector.prevY, detector.prevX);
        float deg = (float)(radian * 180.0 / Math.PI);
        TouchHandler2 handler2 = touchView.touchCallback;
        if(handler2 != null) {
            handler2.onRotate(deg);
        }
        TouchHandler callback = touchView.glDoodleCallback;
        if(callback != null) {
            ShapeTouchHandler glDoodleMask = (ShapeTouchHandler) callback;
            if (glDoodleMask.getShapeType() == GestureMode.None) {
                return;
            }
            MaskTouchBase shape = glDoodleMask.getShape();
            if(shape != null) {
                shape.onScaleStep(deg);
            }
        }
    }

}
