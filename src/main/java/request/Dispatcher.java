package request;

/** Takes the payload of a held request when the request is let through. */
public interface Dispatcher {
    void dispatch(Object payload);
}
