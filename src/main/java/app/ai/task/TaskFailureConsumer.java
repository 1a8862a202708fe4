/*
 * Handles an RxJava error for the wrapped processor: it records the query duration under the
 * error's simple class name, logs, sets task status 9 and reports a custom HTTP failure carrying
 * the error message.
 */
package app.ai.task;

import logging.Logger2;
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode;

public final class TaskFailureConsumer implements io.reactivex.functions.Consumer {
    public final BaseAiTaskProcessor processor;

    public TaskFailureConsumer(BaseAiTaskProcessor baseAiTaskProcessor) {
        this.processor = baseAiTaskProcessor;
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        BaseAiTaskProcessor baseAiTaskProcessor = this.processor;
        baseAiTaskProcessor.logQueryDuration(error.getClass().getSimpleName());
        Logger2.log("BaseAiTaskProcessor", "taskFailedConsumer");
        baseAiTaskProcessor.setTaskStatus(9);
        // String.valueOf turns a null message into the text "null".
        baseAiTaskProcessor.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_HTTP_EXCEPTION, String.valueOf(error.getMessage()), null);
    }
}
