package app.image;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraces {

    /**
     * Returns String representation of the stack trace of the given throwable.
     */
    public static String stackTraceToString(final Throwable throwable) {
        // Any throwable during printing is swallowed and the partial text is returned. A null
        // argument gives an empty string.
        final StringWriter errors = new StringWriter();
        final PrintWriter pw = new PrintWriter(errors);
        try {
            throwable.printStackTrace(pw);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return errors.getBuffer().toString();
    }
}
