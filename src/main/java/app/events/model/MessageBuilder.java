/*
 * Joins its five arguments in order into a new StringBuilder; for example ("a=", 1.5f, ",b=",
 * true, "") gives "a=1.5,b=true", and the caller may keep appending.
 */
package app.events.model;

public final class MessageBuilder {

    public static StringBuilder buildMessage(String prefix, float x, String separatorOne, boolean y, String suffix) {
        return new StringBuilder(prefix)
                .append(x)
                .append(separatorOne)
                .append(y)
                .append(suffix);
    }
}
