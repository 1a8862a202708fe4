/*
 * Lets an activity's window draw into the display cutout along the screen's short edges.
 */
package build;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;

/**
 * Marker class compiled against API level 28.
 */
@TargetApi(28)
public final class ApiLevel28Marker implements INotchScreen {
    @Override
    public void setDisplayInCutout(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Changing the attributes object alone has no effect until it is set back on the window.
        activity.getWindow().setAttributes(attributes);
    }
}
