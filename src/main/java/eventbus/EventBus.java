package eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * A small bus for cloud task operators; subscribers add and remove themselves under its monitor.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();

    public final List<EventSubscriber> subscribers = new ArrayList<>();

    public synchronized void register(EventSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    /** Receives cancel and reset requests. */
    public interface EventSubscriber {
        void onCancelRequested();

        void onReset();
    }
}
