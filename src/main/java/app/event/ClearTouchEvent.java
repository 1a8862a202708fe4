package app.event;

/** Asks the open body page to forget the last preview touch. */
public final class ClearTouchEvent {
}
