package app.webview;

import recognition.AreaRecognitionCoordinator;

import java.util.Objects;

/**
 * Wrapper for the message passed to
 * {@link WebViewCompat.OnPostMessageListener#onPostMessage}.
 */
public final class MessagePayload {
    public final String stringData;
    /**
     * 0 marks String data and 1 byte-array data; getString accepts only 0.
     */
    public final int dataType;

    /**
     * A null String is accepted, and getString then returns null.
     */
    public MessagePayload(String data) {
        this.stringData = data;
        this.dataType = 0;
    }

    /**
     * The bytes are not retained; only the data type is recorded.
     */
    public MessagePayload(byte[] data) {
        // Only the null check uses the array; byte-array payloads therefore can never be read
        // back.
        Objects.requireNonNull(data);
        this.stringData = null;
        this.dataType = 1;
    }

    /**
     * Returns the payload data as a String. If this message was created using byte[] array
     * data this will throw IllegalStateException.
     *
     * @return The data this object holds.
     * @throws IllegalStateException If the data was not set as a String.
     */
    public final String getString() {
        // Byte-array payloads always fail here.
        if (dataType != 0) {
            throw new IllegalStateException(AreaRecognitionCoordinator.concat(
                    new StringBuilder("Wrong data accessor type detected. "),
                    dataType != 0 ? (dataType != 1 ? "Unknown" : "ArrayBuffer")
                            : "String",
                    " expected, but got ", "String"));
        }
        return stringData;
    }

}
