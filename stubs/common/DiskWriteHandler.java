// Stand-in for the outside logging library's disk writer: appends each posted line to logs.csv in the folder.
package common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class DiskWriteHandler extends Handler {
    private final String folder;

    public DiskWriteHandler(Looper looper, String folder) {
        super(looper);
        this.folder = folder;
    }

    @Override
    public void handleMessage(Message msg) {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "logs.csv"), true)) {
            writer.append(String.valueOf(msg.obj));
        } catch (IOException ignored) {
            // A failed write drops the line.
        }
    }
}
