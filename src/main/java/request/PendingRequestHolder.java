package request;

/** A request held back until a posted task (ImageEditTask) lets it through. */
public class PendingRequestHolder extends RequestHolder {
}
