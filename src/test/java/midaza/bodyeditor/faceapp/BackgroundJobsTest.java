package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midaza.bodyeditor.faceapp.EditorLauncher.idle;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import analytics.EventLogger;
import app.image.request.AnalyticsTracker;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.alnolix.midaza.MyFirebaseMessagingService;
import com.alnolix.midaza.startup.InitializePreferredSettingsTask;
import com.alnolix.midaza.utils.normal.CrashHandler;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PersistableBundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.notification.SystemServiceCache;
import app.storage.prefs.PreferencesFactory;
import com.alnolix.midaza.ui.activity.MainActivity;
import com.alnolix.midaza.ui.activity.NotificationActivity;
import com.alnolix.midaza.utils.notification.InactivityJobService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import com.google.firebase.messaging.RemoteMessage;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * The background jobs: the inactivity reminder from its
 * scheduling to the opened app, the push token service, and the start-up's analytics, crash
 * reporting and attribution (install referrer, Adjust).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class BackgroundJobsTest {

  private static final String[] MEDIA = {
    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
  };

  /** The reminder list as the remote config serves it (inactivity_remind_push_config_android). */
  private static String reminders(boolean enabled) {
    return "[{\"id\":\"inactive_1\",\"notificationId\":1001,\"channelId\":\"channel_message\",\"notificationSwitch\":"
        + enabled + ",\"time\":60000,\"notificationInfo\":{\"title\":\"We miss you\",\"content\":\"Come back\","
        + "\"textMap\":{\"en\":{\"title\":\"Your photos wait\",\"content\":\"Open the editor again\"}}}},"
        + "{\"id\":\"inactive_2\",\"notificationId\":1002,\"notificationSwitch\":true,\"time\":120000,"
        + "\"notificationInfo\":{\"title\":\"Second\",\"content\":\"Second reminder\"}}]";
  }

  private static void serveReminders(String json) {
    FirebaseRemoteConfig.setRemoteValue("inactivity_remind_push_config_android", json);
    FirebaseRemoteConfig.setRemoteValue("inactivity_remind_push_config_android_debug", json);
  }

  /** Firebase's own calls (installations, token, Crashlytics settings) reach the stand-in server, not the network. */
  @org.junit.BeforeClass
  public static void startServer() {
    standin.server.StandInServerRule.start();
  }

  @Before
  public void dropStaleProcessCaches() {
    // Process-wide caches (prefs files, the JobScheduler) may hold an earlier test's Application's
    // objects (another class in this sandbox); this class drops its own after each test.
    Map<?, ?> prefs = ReflectionHelpers.getStaticField(PreferencesFactory.class, "instances");
    Object appData = prefs.get("AppData");
    if (appData != null && ReflectionHelpers.getField(appData, "prefs") != app().getSharedPreferences("AppData", Context.MODE_PRIVATE)) {
      prefs.clear();
    }
    SystemServiceCache.cache.evictAll();
    // The prefs file is shared by the tests of this sandbox: flags a late task of the previous
    // test wrote after its clean-up are dropped.
    SharedPreferences.Editor flags = app().getSharedPreferences("AppData", Context.MODE_PRIVATE).edit();
    for (String key : new String[] {"inactivity_remind_push_opened", "inactivity_remind_schedule_first_push",
        "inactivity_remind_schedule_second_push", "InstallReferrerGeted", "Key_Is_User_From_AD"}) {
      flags.remove(key);
    }
    flags.commit();
  }

  @After
  public void clearServed() {
    serveReminders(null);
    for (com.google.firebase.FirebaseApp firebase : com.google.firebase.FirebaseApp.getApps(app())) firebase.delete();
    // The prefs file outlives the test's Application in this sandbox: the next test starts clean.
    app().getSharedPreferences("AppData", Context.MODE_PRIVATE).edit().clear().commit();
    ReflectionHelpers.<Map<?, ?>>getStaticField(PreferencesFactory.class, "instances").clear();
    app.image.ApplicationHolder.application = null; // the held Application reopens "AppData" for activities
    SystemServiceCache.cache.evictAll();
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Runs the main looper while real time passes (Rx io threads), until done or ~20 s. */
  private static <T> T await(Supplier<T> value) throws Exception {
    for (int tick = 0; tick < 400; tick++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      T v = value.get();
      if (v != null) return v;
      Thread.sleep(50);
    }
    return null;
  }

  private static boolean shows(FragmentActivity activity, Class<?> page) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (page.isInstance(f)) return true;
    }
    return false;
  }

  private static JobScheduler jobs() {
    return (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
  }

  private static NotificationManager notifications() {
    return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** Home -> gallery card, as a user opens the gallery (its start schedules the first reminder). */
  private static ActivityController<MainActivity> homeThenGallery() throws Exception {
    shadowOf(app()).grantPermissions(MEDIA);
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    idle(10);
    home.get().findViewById(R.id.cv_gallery).performClick();
    assertNotNull("the gallery did not open", await(() -> shows(home.get(), gallery.GalleryFragment.class) ? home : null));
    return home;
  }

  /** The parameters the system hands the job service for a pending job (its id and extras). */
  private static JobParameters paramsOf(JobInfo job) {
    return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
  }

  /** The user leaves the app: the home screen goes to the background and is closed. */
  private static void leave(ActivityController<MainActivity> home) throws Exception {
    home.pause().stop().destroy();
    idle(2);
  }

  // ---- inactivity reminder ----

  @Test
  public void inactivityReminderIsScheduledPostedAndItsTapOpensHome() throws Exception {
    serveReminders(reminders(true));
    ActivityController<MainActivity> home = homeThenGallery();
    JobInfo job = await(() -> jobs().getPendingJob(1001));
    assertNotNull("opening the gallery scheduled no reminder", job);
    assertEquals(InactivityJobService.class.getName(), job.getService().getClassName());
    assertEquals(60_000L, job.getMinLatencyMillis());
    assertTrue(job.getExtras().getString("notification_config").contains("Open the editor again"));
    leave(home);

    // The scheduler runs the job once the app has been idle.
    InactivityJobService service = Robolectric.buildService(InactivityJobService.class).create().get();
    assertTrue(service.onStartJob(paramsOf(job)));
    Notification posted = await(() -> notifications().getActiveNotifications().length == 1
        ? notifications().getActiveNotifications()[0].getNotification() : null);
    assertNotNull("no reminder posted", posted);
    assertEquals("channel_message", posted.getChannelId());
    assertEquals("Your photos wait", shadowOf(posted).getContentTitle().toString());
    assertEquals("Open the editor again", shadowOf(posted).getContentText().toString());
    assertEquals(1001, notifications().getActiveNotifications()[0].getId());

    // The tap fires the notification's intent: NotificationActivity, which opens home.
    PendingIntent tap = posted.contentIntent;
    tap.send();
    Intent opened = shadowOf(app()).getNextStartedActivity();
    assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
    ActivityController<NotificationActivity> relay = Robolectric.buildActivity(NotificationActivity.class, opened).setup();
    assertTrue(relay.get().isFinishing());
    Intent main = shadowOf(relay.get()).getNextStartedActivity();
    assertNotNull("the reminder opened nothing", main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals("first_push", main.getStringExtra("key.Route.Info.From"));
    assertEquals(0, notifications().getActiveNotifications().length);
    assertTrue(PreferencesFactory.getInstance(app(), "AppData").getBoolean("inactivity_remind_push_opened", false));
    MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    idle(5);
    assertFalse(again.isFinishing());
    assertNotNull(again.findViewById(R.id.cv_gallery));
  }

  @Test
  public void noReminderWhileTheUserIsInTheApp() throws Exception {
    serveReminders(reminders(true));
    ActivityController<MainActivity> home = homeThenGallery();
    JobInfo job = await(() -> jobs().getPendingJob(1001));
    assertNotNull(job);
    // The app is still on screen when the job comes due: it ends at once, nothing is posted.
    InactivityJobService service = Robolectric.buildService(InactivityJobService.class).create().get();
    assertFalse(service.onStartJob(paramsOf(job)));
    idle(5);
    assertEquals(0, notifications().getActiveNotifications().length);
    home.pause().stop();
  }

  @Test
  public void anOpenedReminderStopsFurtherReminders() throws Exception {
    serveReminders(reminders(true));
    PreferencesFactory.getInstance(app(), "AppData").putBoolean("inactivity_remind_push_opened", true);
    ActivityController<MainActivity> home = homeThenGallery();
    assertNotNull("the scheduler never ran", await(() -> {
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NotificationRepository")) {
        if (item.msg.startsWith("Already handled inactivity remind notification")) return item;
      }
      return null;
    }));
    assertNull("a reminder was scheduled again", jobs().getPendingJob(1001));
    leave(home);
    // A job left from before ends without posting.
    PersistableBundle extras = new PersistableBundle();
    extras.putString("notification_config", "{\"title\":\"t\",\"content\":\"c\"}");
    JobInfo old = new JobInfo.Builder(1001, new android.content.ComponentName(app(), InactivityJobService.class))
        .setExtras(extras).setMinimumLatency(1).build();
    InactivityJobService service = Robolectric.buildService(InactivityJobService.class).create().get();
    assertFalse(service.onStartJob(paramsOf(old)));
    idle(5);
    assertEquals(0, notifications().getActiveNotifications().length);
  }

  @Test
  public void aSwitchedOffReminderIsNeverScheduled() throws Exception {
    serveReminders(reminders(false));
    ActivityController<MainActivity> home = homeThenGallery();
    // Handled once: the switch-off is remembered, the config is not read again.
    assertNotNull(await(() -> PreferencesFactory.getInstance(app(), "AppData")
        .getBoolean("inactivity_remind_schedule_first_push", false) ? home : null));
    assertNull(jobs().getPendingJob(1001));
    home.pause().stop();
  }

  // ---- analytics, crash reporting, attribution at start-up ----

  @Test
  public void theStartUpSetsUpAnalyticsCrashReportingAndTheReferrerCheck() throws Exception {
    // AppApplication ran its start-up tasks (InitializeApmTask, InitializePreferredSettingsTask...).
    assertTrue(EventLogger.logger instanceof AnalyticsTracker);
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    // No Play Store on this device: the referrer service answers "feature not supported" (2), the
    // one retry a second later gets the same, and no more are made (the next start asks again).
    assertNotNull("the referrer was not retried", await(() -> referrerAnswers().size() >= 2 ? app() : null));
    Thread.sleep(1500);
    idle(3);
    int answered = referrerAnswers().size();
    Thread.sleep(1500);
    idle(3);
    assertEquals("retried again", answered, referrerAnswers().size());
    for (String answer : referrerAnswers()) assertEquals("onInstallReferrerSetupFinished 2", answer);
  }

  private static List<String> referrerAnswers() {
    List<String> answers = new java.util.ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InstallReferrerHandler")) {
      if (item.msg.startsWith("onInstallReferrerSetupFinished")) answers.add(item.msg);
    }
    return answers;
  }

  /** Waits out the start-up's own referrer check (answered "not supported", retried once after 1 s). */
  private static void startUpReferrerCheckDone() throws Exception {
    Thread.sleep(1200);
    assertNotNull(await(() -> referrerAnswers().size() >= 2 ? app() : null));
  }

  /** The device's Play Store, as the referrer library binds it: version and the referrer service. */
  private static int[] installPlayStore(String referrer) {
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    store.versionCode = 83000000;
    store.applicationInfo = new ApplicationInfo();
    store.applicationInfo.packageName = store.packageName;
    shadowOf(app().getPackageManager()).installPackage(store);
    Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        .setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
    ResolveInfo info = new ResolveInfo();
    info.serviceInfo = new ServiceInfo();
    info.serviceInfo.packageName = "com.android.vending";
    info.serviceInfo.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    info.serviceInfo.applicationInfo = store.applicationInfo;
    shadowOf(app().getPackageManager()).addOrUpdateService(info.serviceInfo);
    shadowOf(app().getPackageManager()).addIntentFilterForService(bind.getComponent(), new IntentFilter(bind.getAction()));
    final int[] asked = {0};
    shadowOf(app()).setComponentNameAndServiceForBindService(bind.getComponent(), new IGetInstallReferrerService.Stub() {
      @Override
      public Bundle c(Bundle request) {
        asked[0]++;
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        return answer;
      }
    });
    return asked;
  }

  @Test
  public void aReferrerFromAnAdClickMarksTheUserOnce() throws Exception {
    startUpReferrerCheckDone();
    int[] asked = installPlayStore("utm_source=google-play&gclid=Cj0KCQ");
    // The next start runs the settings task again; the referrer is still unread.
    new InitializePreferredSettingsTask(app()).run(app().getPackageName());
    assertNotNull("the referrer was never read",
        await(() -> PreferencesFactory.getInstance(app(), "AppData").getBoolean("InstallReferrerGeted", false) ? app() : null));
    assertTrue(PreferencesFactory.getInstance(app(), "AppData").getBoolean("Key_Is_User_From_AD", false));
    assertEquals(1, asked[0]);
    // Read once: later starts no longer ask the Play Store.
    new InitializePreferredSettingsTask(app()).run(app().getPackageName());
    idle(3);
    assertEquals(1, asked[0]);
  }

  @Test
  public void aPlainStoreReferrerIsNotAnAd() throws Exception {
    startUpReferrerCheckDone();
    installPlayStore("utm_source=google-play&utm_medium=organic");
    new InitializePreferredSettingsTask(app()).run(app().getPackageName());
    assertNotNull(await(() -> PreferencesFactory.getInstance(app(), "AppData").getBoolean("InstallReferrerGeted", false) ? app() : null));
    assertFalse(PreferencesFactory.getInstance(app(), "AppData").getBoolean("Key_Is_User_From_AD", false));
  }

  private static AdjustAttribution attribution(String network, String tracker) {
    AdjustAttribution a = new AdjustAttribution();
    a.network = network;
    a.trackerName = tracker;
    a.campaign = "spring";
    return a;
  }

  @Test
  public void anAdjustAttributionFromAnAdNetworkMarksTheUserButAnOrganicOneDoesNot() throws Exception {
    // The start-up gave Adjust its listener (InitializeApmTask -> PurchaseTracker); attributions arrive.
    Adjust.testDeliverAttribution(attribution("Organic", "Organic"));
    assertFalse(PreferencesFactory.getInstance(app(), "AppData").getBoolean("Key_Is_User_From_AD", false));
    Adjust.testDeliverAttribution(attribution("Non-Organic", "Google Ads ACI"));
    assertTrue(PreferencesFactory.getInstance(app(), "AppData").getBoolean("Key_Is_User_From_AD", false));
    Adjust.testDeliverAttribution(null);
  }

  // ---- push token and messages ----

  @Test
  public void aNewPushTokenIsHandedToAdjust() throws Exception {
    // Firebase started with the app (FirebaseInitProvider, the project values in res/values).
    assertEquals("local-standin", com.google.firebase.FirebaseApp.getInstance().getOptions().getProjectId());
    // FCM's events reach the service the manifest gives their action (MESSAGING_EVENT).
    ResolveInfo target = app().getPackageManager().resolveService(
        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()), 0);
    assertNotNull("no service takes FCM events", target);
    assertEquals(MyFirebaseMessagingService.class.getName(), target.serviceInfo.name);
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    // The start's token fetch fails here (no Play services): nothing is handed on.
    assertNotNull("the token fetch never ended", await(() -> {
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMessagingService")) {
        if (item.msg.equals("DeviceToken received = false")) return item;
      }
      return null;
    }));
    assertFalse("fcm-token-42".equals(Adjust.testPushToken()));
    // FCM rotates the token: the service hands the new one to Adjust.
    service.onNewToken("fcm-token-42");
    assertEquals("fcm-token-42", Adjust.testPushToken());
    // A data message (Adjust's uninstall check) is taken without a notification of the app's own.
    service.onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
        .addData("adjust_purpose", "uninstall detection").build());
    assertEquals(0, notifications().getActiveNotifications().length);
  }
}
