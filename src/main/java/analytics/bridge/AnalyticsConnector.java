/*
 * Holds the event source and event logger that analytics calls go through, starting with
 * NoopEventSource and UnavailableEventLogger. The constructor registers a
 * ConnectorAvailableHandler for this connector with the deferred AnalyticsService provider. Until
 * then AnalyticsForwarder records callbacks in pendingListeners.
 */
package analytics.bridge;

import app.ui.edit.ConnectorAvailableHandler;

import breadcrumbs.EventCallback;
import breadcrumbs.EventSource;
import breadcrumbs.NoopEventSource;

import components.LazyProvider;

import eventlog.EventLogger;
import eventlog.UnavailableEventLogger;

import inject.DeferredValue;

import java.util.ArrayList;

import measurement.AnalyticsService;

public final class AnalyticsConnector {
  /**
   * volatile, so a delegate set on another thread is seen by readers that hold no lock.
   */
  public volatile EventSource delegate = new NoopEventSource();

  public final ArrayList<EventCallback> pendingListeners = new ArrayList<>();
  public volatile EventLogger analytics = new UnavailableEventLogger();

  public AnalyticsConnector(final DeferredValue<AnalyticsService> deferredAnalyticsConnector) {
    ConnectorAvailableHandler listener = new ConnectorAvailableHandler(this);
    // Throws ClassCastException if the DeferredValue is not a LazyProvider.
    LazyProvider provider = (LazyProvider) deferredAnalyticsConnector;
    provider.whenAvailable(listener);
  }
}
