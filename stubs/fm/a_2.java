// Stand-in for the outside logging library's line format (obfuscated as fm.a_2): "date,level,tag,message" lines to the log strategy.
package fm;

import java.text.DateFormat;
import java.util.Date;

public final class a_2 {
    public static final String d = System.getProperty("line.separator");

    private final Date date;
    private final DateFormat dateFormat;
    private final c_2 logStrategy;

    public a_2(a_3 builder) {
        date = builder.a;
        dateFormat = builder.b;
        logStrategy = builder.c;
    }

    public void log(int priority, String tag, String message) {
        date.setTime(System.currentTimeMillis());
        String level;
        switch (priority) {
            case 2: level = "VERBOSE"; break;
            case 3: level = "DEBUG"; break;
            case 4: level = "INFO"; break;
            case 5: level = "WARN"; break;
            case 6: level = "ERROR"; break;
            case 7: level = "ASSERT"; break;
            default: level = "UNKNOWN"; break;
        }
        String text = message == null ? "" : message.replace(d, " ");
        logStrategy.log(priority, tag, dateFormat.format(date) + "," + level + "," + tag + "," + text + d);
    }

    /** Builder: a = date, b = its format, c = where lines go. */
    public static final class a_3 {
        public Date a;
        public DateFormat b;
        public c_2 c;
    }
}
