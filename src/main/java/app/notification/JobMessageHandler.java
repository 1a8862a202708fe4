/*
 * Runs inactivity jobs that arrive as Handler messages whose obj holds the JobParameters. It picks
 * the notification callback by job id and then marks the job finished.
 */
package app.notification;

import android.app.job.JobParameters;
import android.os.Handler;
import android.os.Message;

import com.alnolix.midaza.utils.notification.InactivityJobService;

import logging.Logger2;

public final class JobMessageHandler implements Handler.Callback {
    public final InactivityJobService service;

    public JobMessageHandler(InactivityJobService service) {
        this.service = service;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        JobParameters jobParams = (JobParameters) msg.obj;
        if (jobParams == null) {
            Logger2.info("InactivityJobService", "JobParameters is null, cannot process job.");
            return false;
        }

        int jobId = jobParams.getJobId();
        Logger2.log("Job started with ID: ", "InactivityJobService", jobId);

        // Ids 1001 and 1002 use the first-push and second-push callbacks, and 1003 passes no
        // callback. Any other id builds nothing but is still finished.
        if (jobId == 1001) {
            service.buildNotification(jobParams, new FirstPushCallback(service, jobParams));
        } else if (jobId == 1002) {
            service.buildNotification(jobParams, new SecondPushCallback(service, jobParams));
        } else if (jobId == 1003) {
            service.buildNotification(jobParams, null);
        }
        // The job is finished without rescheduling as soon as buildNotification returns. A null
        // obj returns false earlier and skips this step.
        service.jobFinished((JobParameters) msg.obj, false);
        return true;
    }
}
