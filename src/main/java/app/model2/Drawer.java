/*
 * Declares a single callback that renders content onto a given Canvas.
 */
package app.model2;

import android.graphics.Canvas;

public interface Drawer {

     /**
     * 绘制
     */
    void draw(Canvas canvas);
}
