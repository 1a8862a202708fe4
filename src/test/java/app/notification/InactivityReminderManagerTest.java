/*
 * Schedules the same reminder job twice, each time with a different delay, and reads it back from
 * the Robolectric JobScheduler. It checks the job's service, its run window and its extras, then
 * cancels the job and checks that nothing is pending.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.PersistableBundle;
import com.alnolix.midaza.utils.notification.InactivityJobService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A reminder already pending keeps its run window: scheduling it again never moves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InactivityReminderManagerTest {

  @Test
  public void pendingReminderKeepsItsWindow() {
    Application app = RuntimeEnvironment.getApplication();
    PersistableBundle extras = new PersistableBundle();
    // The JSON config string must come back unchanged from the pending job's extras at the last
    // assertion.
    extras.putString("notification_config", "{\"title\":\"t\",\"content\":\"c\"}");

    InactivityReminderManager.scheduleJob(app, 1001, 60_000L, extras);
    // The shorter 5,000 ms delay must not replace the pending job, so every later assertion still
    // sees the first call's values.
    InactivityReminderManager.scheduleJob(app, 1001, 5_000L, extras);

    JobScheduler scheduler = (JobScheduler) app.getSystemService(Application.JOB_SCHEDULER_SERVICE);
    JobInfo job = scheduler.getPendingJob(1001);
    assertEquals(InactivityJobService.class.getName(), job.getService().getClassName());
    assertEquals(60_000L, job.getMinLatencyMillis());
    // The window's end is the latency plus 600,000 ms of slack: 60,000 + 600,000 = 660,000 ms.
    assertEquals(60_000L + 600_000L, job.getMaxExecutionDelayMillis());
    assertEquals("{\"title\":\"t\",\"content\":\"c\"}", job.getExtras().getString("notification_config"));

    InactivityReminderManager.cancelJob(1001, app);
    // After cancelJob, the scheduler reports no pending job for id 1001.
    assertNull(scheduler.getPendingJob(1001));
  }
}
