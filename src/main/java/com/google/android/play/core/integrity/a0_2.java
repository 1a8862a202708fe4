package com.google.android.play.core.integrity;

import app.ai.task.BaseAiTaskProcessor;
import logging.Logger2;

/**
 * A cloud task's upload callback: holds the processor (first) and the task params (second); an
 * upload error fails the task as an upload failure (state 3, code -10004).
 */
public final class a0_2 {
    public final Object first;
    public final Object second;

    public a0_2(Object processor, Object params) {
        this.first = processor;
        this.second = params;
    }

    public Object first() {
        return first;
    }

    public void uploadFailed(String message) {
        Logger2.log("BaseAiTaskProcessor", "uploadFailed: " + message);
        BaseAiTaskProcessor processor = (BaseAiTaskProcessor) first;
        processor.setTaskStatus(3);
        processor.notifyFailure(-10004, message == null ? "" : message, null);
    }

    public void onError(String message) {
        uploadFailed(message);
    }
}
