/*
 * Schedules and cancels reminder jobs for InactivityJobService through the platform JobScheduler,
 * which it gets from SystemServiceCache. Callers choose the job id, and JobMessageHandler later
 * uses that id to decide which notification to build.
 */
package app.notification;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PersistableBundle;
import android.util.Log;

import com.alnolix.midaza.utils.notification.InactivityJobService;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

public final class InactivityReminderManager {
    public static void cancelJob(int jobId, Context context) {
        Logger2.log(3, "InactivityReminderManager", "cancelJob: jobId = " + jobId);
        ((JobScheduler) SystemServiceCache.getCachedJobScheduler(context)).cancel(jobId);
    }

    public static void scheduleJob(Context context, int jobId, long startTime, PersistableBundle extras) {
        Logger2.info("InactivityReminderManager", "scheduleJob: jobId = " + jobId + ", startTime = " + startTime);
        JobScheduler jobScheduler = (JobScheduler) SystemServiceCache.getCachedJobScheduler(context);
        // A pending job with the same id is left as it is, so calling again neither restarts its
        // delay nor replaces its extras.
        if (jobScheduler.getPendingJob(jobId) != null) return;
        try {
            ComponentName componentName = new ComponentName(context, InactivityJobService.class);
            // startTime is a delay in milliseconds from now, not a clock time. With 3600000, the
            // job may run after one hour and must run by one hour ten minutes, because the
            // deadline adds 600000. Network type 0 sets no network requirement.
            JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId, componentName)
                    .setExtras(extras)
                    .setMinimumLatency(startTime)
                    .setOverrideDeadline(startTime + TimeUnit.MINUTES.toMillis(10))
                    .setRequiredNetworkType(0)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false);

            // Survival across reboots is requested only when the boot permission is held, because
            // JobScheduler rejects persisted jobs from apps that lack it.
            if (context.checkSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)
                    == PackageManager.PERMISSION_GRANTED) {
                jobBuilder.setPersisted(true);
            } else {
                jobBuilder.setPersisted(false);
                Logger2.log(Log.WARN, "InactivityReminderManager", "RECEIVE_BOOT_COMPLETED permission not granted");
            }

            jobScheduler.schedule(jobBuilder.build());
        } catch (Exception e) {
            // Any failure while building or scheduling is logged and swallowed, so callers get no
            // signal that nothing was scheduled.
            Logger2.error("InactivityReminderManager", "scheduleJob: Exception occurred while scheduling job", e);
        }
    }
}
