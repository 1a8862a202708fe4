/*
 * Log sink that adds nothing to BaseLogSink and serves as the Builder's default analytics
 * listener.
 */
package ads.mediation;

import adlog.BaseLogSink;

public final class DefaultLogger extends BaseLogSink {
}
