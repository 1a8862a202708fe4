package request;

/** A request waiting to be handed on: its payload and the dispatcher that takes it (none drops it). */
public class RequestHolder {
    public Dispatcher dispatcher;
    public Object payload;
}
