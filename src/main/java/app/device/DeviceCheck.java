/*
 * Returns Boolean true when the device config type read with the application context is 3072 or
 * 4096.
 */
package app.device;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.DeviceConfigUtils;

public final class DeviceCheck implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        int type = DeviceConfigUtils.getDeviceConfigType(AppApplication.appContext);
        return type == 3072 || type == 4096;
    }
}
