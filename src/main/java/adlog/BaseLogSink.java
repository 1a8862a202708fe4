package adlog;

import android.util.Log;

/**
 * A log sink that writes to logcat under the "MobileAds" tag.
 */
public abstract class BaseLogSink implements LogSink {
    @Override
    public void log(String level, String tag, String message) {
        Log.d("MobileAds", "[" + level + "][" + tag + "] " + message);
    }
}
