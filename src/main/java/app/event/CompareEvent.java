package app.event;

/** The compare view's preview moved: the AI enhance page recomputes its viewport and split. */
public final class CompareEvent {
}
