/*
 * Returns a new GetTopicsRequest.Builder from the Android ad services topics API on each call.
 */
package app.topics;

import android.adservices.topics.GetTopicsRequest;

public final class TopicsRequestFactory {

    public static GetTopicsRequest.Builder newBuilder() {
        return new GetTopicsRequest.Builder();
    }
}
