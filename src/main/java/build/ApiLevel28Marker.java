package build;

import android.annotation.TargetApi;

/**
 * Marker class compiled against API level 28.
 */
@TargetApi(28)
public final class ApiLevel28Marker {
}
