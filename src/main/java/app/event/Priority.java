package app.event;

// The priority an Event is sent with (Event keeps it and compares it in equals/hashCode).
public enum Priority {
    DEFAULT,
    LOW,
    HIGH
}
