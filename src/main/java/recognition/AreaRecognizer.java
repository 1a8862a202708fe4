package recognition;

/** String building shared by the ad classes' toString methods. */
public final class AreaRecognizer {
    private AreaRecognizer() {}

    /** Appends the value and the closing character, and returns the whole text. */
    public static String concat(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
