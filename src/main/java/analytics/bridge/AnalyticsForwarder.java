/*
 * EventSource that passes each callback to the connector's current delegate and also records it in
 * pendingListeners while that delegate is a NoopEventSource. Locking the connector keeps the
 * check, the add and the forward together.
 */
package analytics.bridge;

import breadcrumbs.EventCallback;
import breadcrumbs.EventSource;
import breadcrumbs.NoopEventSource;

public final class AnalyticsForwarder implements EventSource {
  public final AnalyticsConnector broker;

  public AnalyticsForwarder(AnalyticsConnector broker) {
    this.broker = broker;
  }

  @Override
  public final void publishEvent(EventCallback event) {
    synchronized (broker) {
      if (broker.delegate instanceof NoopEventSource) {
        broker.pendingListeners.add(event);
      }
      broker.delegate.publishEvent(event);
    }
  }
}
