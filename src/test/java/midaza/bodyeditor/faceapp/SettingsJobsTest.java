/*
 * Drives the app's settings screens through Robolectric the way a user would. Each test builds the
 * home activity and clicks its settings card, then builds SettingActivity from the intent that
 * click started. It then taps rows and checks the fragments, dialogs and outgoing intents that
 * result. The helpers chain: settings() yields the activity; row() and laidOut() find a row by
 * laying the list out at a position; tap() and tapItem() click and then run queued work; top()
 * finds a shown fragment; dialog() returns the latest MaterialDialog. State that lives for the
 * whole process is reset before and after each test, so one test's results do not leak into the
 * next.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midaza.bodyeditor.faceapp.EditorLauncher.idle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alnolix.midaza.ui.activity.MainActivity;
import com.alnolix.midaza.ui.activity.SettingActivity;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/**
 * Settings, reached as a user does: the home screen's settings card starts
 * SettingActivity, then the settings rows are tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class SettingsJobsTest {

  /** The stand-in server (redeem API, configs) on loopback, the device online. */
  @Rule public final StandInServerRule server = new StandInServerRule();

  /**
   * Default locale captured before each test and put back in restore(), because picking a language
   * changes it for the whole process.
   */
  private Locale locale;

  @Before
  public void keepLocale() {
    locale = Locale.getDefault();
    // Also run before the test, so even the first test of a run starts with preferences opened on
    // its own Application.
    freshPreferences();
  }

  /**
   * PreferencesFactory keeps each preferences file it opened for the process; Robolectric gives
   * every test a new Application. Dropped so each test reads and writes its own Application's
   * preferences (a redeemed code must not make later tests Pro). The Pro state and the held
   * Application keep an earlier test's Application, through which they would reopen its "AppData".
   */
  static void freshPreferences() {
    // Reads the factory's private static map of opened files by reflection; only clear() is used,
    // so the wildcard key and value types do not matter.
    java.util.Map<?, ?> open = org.robolectric.util.ReflectionHelpers.getStaticField(
        app.storage.prefs.PreferencesFactory.class, "instances");
    open.clear();
    org.robolectric.util.ReflectionHelpers.setStaticField(app.billing2.SubscriptionManager.class, "instance", null);
    app.image.ApplicationHolder.application = null;
  }

  @After
  public void restore() {
    // Picking a language sets the process default locale; release/debug and the settings lists
    // are process-wide too.
    Locale.setDefault(locale);
    // Release is the state the other tests expect: the hub test asserts there is no Test row. The
    // test-mode test sets this to false, and without this reset later hubs could list the Test
    // row.
    report.DebugFlags.isRelease = true;
    app.billing.LazyImageFilterHolder.Companion.setInstance(null);
    // Removes the offer that the discount test put into remote config, and the manager's own copy
    // of it, so the banner stays hidden for later tests.
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("key_discount_config", null);
    app.billing2.DiscountManager.config = null;
    // The explore test replaces this loader with one holding the served config; nulling it keeps
    // that config from reaching later tests.
    com.alnolix.midaza.server.ExploreMoreInfoLoader.instance = null;
    freshPreferences();
  }

  // ---- helpers ----

  /** Home, then its settings card: the activity the card starts. */
  static FragmentActivity settings() throws Exception {
    // setup() runs the activity through create, start, resume and visible, so the settings card is
    // attached and can take a click.
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(10);
    home.findViewById(R.id.cv_setting).performClick();
    idle(3);
    // Robolectric queues started activities instead of launching them; the intent is taken from
    // that queue so that its extras reach the SettingActivity built below.
    Intent next = shadowOf(home).getNextStartedActivity();
    assertNotNull("the settings card started nothing", next);
    assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    FragmentActivity a = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    idle(5);
    return a;
  }

  /** The settings row titled title, or null. */
  static View row(FragmentActivity a, String title) {
    // Every adapter position is visited, not only the visible children, because RecyclerView binds
    // only the rows that fit in the laid-out height.
    RecyclerView list = a.findViewById(R.id.setting_list);
    for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
      View r = laidOut(list, p);
      TextView t = r == null ? null : r.findViewById(R.id.tv_setting_category);
      // Compared with contentEquals because getText returns a CharSequence that may be styled; the
      // first match wins, and a row lacking tv_setting_category is skipped.
      if (t != null && title.contentEquals(t.getText())) return r;
    }
    return null;
  }

  /** The row view at position of a list, scrolled into view. */
  static View laidOut(RecyclerView list, int position) {
    // Scrolling has no effect until a layout pass, so measure and layout are called here directly:
    // exactly 1080 wide and at most 1920 tall, with the height kept as measured.
    list.scrollToPosition(position);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    // Null when the position was not bound in that pass; row() then moves on and tapItem() fails
    // its assertion.
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    return holder == null ? null : holder.itemView;
  }

  /**
   * Finds the titled row and fails the test if it is missing, then clicks it and runs queued work;
   * the row is returned so callers can look inside it.
   */
  static View tap(FragmentActivity a, String title) throws Exception {
    Thread.sleep(350); // the rows ignore taps closer than 300 ms
    View r = row(a, title);
    assertNotNull("no settings row " + title, r);
    r.performClick();
    idle(5);
    return r;
  }

  /**
   * Looks at the activity's fragments and one level of their child fragments only. Each match
   * overwrites found, so the last match in getFragments order wins; a miss fails the test instead
   * of returning null.
   */
  static <T extends Fragment> T top(FragmentActivity a, Class<T> type) {
    T found = null;
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) found = type.cast(f);
      for (Fragment c : f.getChildFragmentManager().getFragments()) {
        if (type.isInstance(c)) found = type.cast(c);
      }
    }
    assertNotNull(type.getSimpleName() + " not shown", found);
    return found;
  }

  /** Taps the row at position of a list (scrolled into view first). */
  static View tapItem(RecyclerView list, int position) throws Exception {
    View item = laidOut(list, position);
    assertNotNull("row " + position + " not laid out", item);
    item.performClick();
    idle(5);
    return item;
  }

  /**
   * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
   * id is absent.
   */
  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  static MaterialDialog dialog() {
    android.app.Dialog d = ShadowDialog.getLatestDialog();
    // ShadowDialog keeps only the most recently created dialog, so a newer dialog, even a
    // dismissed one, hides any older dialog that is still showing.
    assertTrue("no dialog shown", d instanceof MaterialDialog && d.isShowing());
    return (MaterialDialog) d;
  }

  // ---- the settings hub ----

  @Test
  public void hubListsItsGroupsAndHidesTheBannerWithoutAnOffer() throws Exception {
    FragmentActivity a = settings();
    // Used here only for its assertion that the settings fragment is showing.
    top(a, app.settings2.SettingFragment.class);
    assertEquals(View.GONE, a.findViewById(R.id.layout_discount_banner).getVisibility());
    for (String title : new String[] {"Midaza Pro", "Restore purchases", "Language", "Help", "Feedback",
        "Follow us", "Share", "About"}) {
      assertNotNull(title, row(a, title));
    }
    // The About row's value column shows the version name, "1.0" in this build.
    assertEquals("1.0", text(row(a, "About"), R.id.tv_category_value));
    assertNull("test row in a release build", row(a, "Test"));
  }

  @Test
  public void discountOfferShowsItsBannerAndLeadsToTheDiscountPage() throws Exception {
    // The offer gives 30% off for 86400000 ms, which is 24 hours, hence the 24 or 23 hours check
    // below.
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("key_discount_config",
        "{\"enabled\":true,\"discountPercent\":30,\"discount_duration_millis\":86400000,"
            + "\"basePlanId\":\"bp1y-p\",\"offerId\":\"offer30\"}");
    FragmentActivity a = settings();
    // Eligibility is written to this Application's AppData before DiscountManager is initialized
    // from it.
    app.storage.prefs.PreferencesFactory.getInstance(a, "AppData").putBoolean("key_discount_eligible", true);
    // As SplashActivity does at the start (these tests enter at home).
    app.billing2.DiscountManager.initialize(a.getApplicationContext());
    // Called directly because the fragment laid out its banner before the offer existed.
    top(a, app.settings2.SettingFragment.class).refreshDiscountBanner(true);
    idle(1);
    View banner = a.findViewById(R.id.layout_discount_banner);
    assertEquals(View.VISIBLE, banner.getVisibility());
    // The 30 from discountPercent must appear in the banner title.
    assertTrue(text(a.getWindow().getDecorView(), R.id.tv_discount_banner_title).contains("30%"));
    // 24 h offer, not yet visited: 24:00:00, or 23:59:5x once the countdown has ticked
    String hours = text(banner, R.id.tv_discount_banner_hours);
    assertTrue(hours, hours.equals("24") || hours.equals("23"));
    // With the banner shown the list has no Pro row, so row() returns null.
    assertNull("the Pro row gives way to the banner", row(a, "Midaza Pro"));
    banner.performClick();
    // Runs the fragment transaction the click committed, so top() can find the discount page
    // without idling.
    a.getSupportFragmentManager().executePendingTransactions();
    top(a, app.purchase.ui.ProDiscountFragment.class);
  }

  // ---- language ----

  @Test
  public void pickingALanguageRestartsSettingsInThatLocale() throws Exception {
    FragmentActivity a = settings();
    // Robolectric's default locale is English, which the row shows as its value.
    assertEquals("English", text(row(a, "Language"), R.id.tv_category_value));
    tap(a, "Language");
    app.settings2.LanguageFragment page = top(a, app.settings2.LanguageFragment.class);
    RecyclerView list = page.getView().findViewById(R.id.language_item_list);
    assertEquals(19, list.getAdapter().getItemCount());
    tapItem(list, 6); // Deutsch
    // A language choice does not recreate in place: a fresh SettingActivity is started and this
    // one finishes, and both are checked.
    Intent next = shadowOf(a).getNextStartedActivity();
    assertNotNull("no restart", next);
    assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(a.isFinishing());
    FragmentActivity again = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    idle(5);
    // The rebuilt activity's configuration shows the choice took effect, and its Language row now
    // reads Deutsch.
    assertEquals(Locale.GERMANY, again.getResources().getConfiguration().getLocales().get(0));
    assertEquals("Deutsch", text(row(again, "Language"), R.id.tv_category_value));
  }

  // ---- help and guides ----

  @Test
  public void helpListsGuidesAndATapOpensOne() throws Exception {
    FragmentActivity a = settings();
    tap(a, "Help");
    app.settings2.HelpFragment page = top(a, app.settings2.HelpFragment.class);
    RecyclerView categories = page.getView().findViewById(R.id.help_list);
    assertTrue("no guide categories", categories.getAdapter().getItemCount() > 0);
    // tapItem returns the tapped category row; after the tap, its nested rv_category_list holds
    // that category's guides.
    View category = tapItem(categories, 0);
    RecyclerView guides = category.findViewById(R.id.rv_category_list);
    assertTrue("no guides", guides.getAdapter().getItemCount() > 0);
    View guide = tapItem(guides, 0);
    // Opening a guide fills its expandLayout; zero children means nothing was inflated.
    ViewGroup content = guide.findViewById(R.id.expandLayout);
    assertTrue("the guide shows nothing", content.getChildCount() > 0);
  }

  // ---- feedback, follow, share ----

  @Test
  public void feedbackFollowAndShareStartTheirIntents() throws Exception {
    FragmentActivity a = settings();
    tap(a, "Feedback");
    MaterialDialog feedback = dialog();
    ((EditText) feedback.findViewById(R.id.feedback_et)).setText("Crash when saving");
    DialogActionExtKt.getActionButton(feedback, WhichButton.POSITIVE).performClick();
    idle(3);
    Intent mail = shadowOf(a).getNextStartedActivity();
    assertNotNull("feedback sent nothing", mail);
    // The mail may be wrapped in a chooser, so it is unwrapped and the same SEND_MULTIPLE check
    // applies either way. This two-argument getParcelableExtra needs API 33 or later.
    if (Intent.ACTION_CHOOSER.equals(mail.getAction())) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
    // startsWith leaves room for anything the app adds after the typed text.
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crash when saving"));

    // Each tap() sleeps first, so the row's tap guard has passed since the Feedback tap.
    tap(a, "Follow us");
    Intent follow = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, follow.getAction());
    assertTrue(follow.getData().toString().startsWith("https://www.instagram.com/"));

    tap(a, "Share");
    Intent chooser = shadowOf(a).getNextStartedActivity();
    // Share always goes through a chooser; the SEND inside it carries the share_content string.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(a.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
  }

  // ---- about, privacy and terms ----

  @Test
  public void aboutOpensPrivacyAndTermsPages() throws Exception {
    FragmentActivity a = settings();
    tap(a, "About");
    app.settings2.AboutFragment about = top(a, app.settings2.AboutFragment.class);
    RecyclerView items = about.getView().findViewById(R.id.about_item_list);
    // Lets the About list fill before its rows are counted.
    idle(3);
    // privacy, terms, redeem code (a user who is not Pro); no ad-consent row: consent not obtained
    assertEquals(3, items.getAdapter().getItemCount());
    tapItem(items, 0);
    app.settings2.WebViewFragment privacy = top(a, app.settings2.WebViewFragment.class);
    assertEquals(a.getString(R.string.about_item_privacy_policy), text(privacy.getView(), R.id.tv_title));
    WebView web = privacy.getView().findViewById(R.id.webview);
    // Robolectric's WebView loads nothing; its shadow records the requested URL, which is checked
    // here by file name.
    assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("privacy_policy.html"));
    // Back returns to the About list, and the test keeps using the same items view for the second
    // tap.
    privacy.getView().findViewById(R.id.btn_back).performClick();
    idle(5);
    Thread.sleep(1000); // the about rows ignore taps closer than 1 s
    tapItem(items, 1);
    app.settings2.WebViewFragment terms = top(a, app.settings2.WebViewFragment.class);
    assertEquals(a.getString(R.string.about_item_terms_of_use), text(terms.getView(), R.id.tv_title));
    assertTrue(shadowOf((WebView) terms.getView().findViewById(R.id.webview)).getLastLoadedUrl()
        .endsWith("terms_of_use.html"));
  }

  /**
   * A user in a consent region who gave ad consent (UMP status OBTAINED, set on the UMP stand-in): About also
   * lists "Ad personalization"; its tap loads the consent form again and, closed with consent kept, the
   * code records it (admobHasUserConsentType 0).
   */
  @Test
  public void aConsentingUserReopensTheAdConsentFormFromAbout() throws Exception {
    // Set before the About page reads it. The finally block restores NOT_REQUIRED, so a failure
    // here cannot leave later tests seeing four About rows.
    com.google.android.ump.ConsentInformation.testSetConsentStatus(
        com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED);
    try {
      FragmentActivity a = settings();
      tap(a, "About");
      app.settings2.AboutFragment about = top(a, app.settings2.AboutFragment.class);
      RecyclerView items = about.getView().findViewById(R.id.about_item_list);
      idle(3);
      // With consent there are four rows, and Ad personalization sits at index 2, ahead of the
      // redeem row.
      assertEquals(4, items.getAdapter().getItemCount());
      assertEquals(a.getString(R.string.ad_personalization), text(laidOut(items, 2), R.id.tv_about_category));
      // Preset to -1 so that a 0 read afterwards can only have been written by this tap.
      app.storage.prefs.PreferencesFactory.getInstance(a, "AppData").putInt("admobHasUserConsentType", -1);
      Thread.sleep(1000); // the about rows ignore taps closer than 1 s
      tapItem(items, 2);
      assertEquals(0, app.storage.prefs.PreferencesFactory.getInstance(a, "AppData").getInt("admobHasUserConsentType", -1));
    } finally {
      com.google.android.ump.ConsentInformation.testSetConsentStatus(
          com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED);
    }
  }

  // ---- redeem code ----

  /** About -> "Redeem code": the dialog with the code typed in, Redeem tapped, the answer awaited. */
  static MaterialDialog redeem(FragmentActivity a, String code) throws Exception {
    tap(a, "About");
    app.settings2.AboutFragment about = top(a, app.settings2.AboutFragment.class);
    RecyclerView items = about.getView().findViewById(R.id.about_item_list);
    idle(3);
    // Redeem is expected at index 2, so this helper fits only a user without consent, whose About
    // page has three rows.
    TextView last = laidOut(items, 2).findViewById(R.id.tv_about_category);
    assertEquals(a.getString(R.string.about_item_redeem_code), last.getText().toString());
    tapItem(items, 2);
    MaterialDialog dialog = dialog();
    ((EditText) dialog.findViewById(R.id.et_redeem_code)).setText(code);
    View redeem = DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE);
    assertTrue("Redeem stays off with a code typed", redeem.isEnabled());
    redeem.performClick();
    // Polls for up to 60 idle rounds and stops early once getDisposable() is null, which the test
    // takes to mean the request has ended.
    for (int tick = 0; tick < 60 && about.getDisposable() != null; tick++) idle(1);
    assertNull("no answer to the redeem request", about.getDisposable());
    return dialog;
  }

  @Test
  public void aValidRedeemCodeMakesTheUserProUntilItsExpiry() throws Exception {
    // Thirty days ahead: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. The 30L makes this long
    // arithmetic, since the total exceeds int's 2,147,483,647.
    long expiry = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    // The local server will accept this code and answer with this expiry.
    StandInServer.addRedeemCode("MIDAZA-2027", expiry);
    FragmentActivity a = settings();
    assertFalse(app.billing2.SubscriptionManager.getInstance(a).isPro());
    // The spaces around the code check that the app trims input, since the server knows the code
    // only without them.
    MaterialDialog dialog = redeem(a, " MIDAZA-2027 ");
    assertFalse("the dialog stays open after a success", dialog.isShowing());
    assertTrue(app.billing2.SubscriptionManager.getInstance(a).isPro());
    // The stored expiry must equal the server's value exactly.
    assertEquals(expiry, app.storage.prefs.PreferencesFactory.getInstance(a, "AppData")
        .getLong("key_redeem_code_expiry_time_millis", 0L));
    // The server's request log proves the redeem endpoint was actually reached.
    assertTrue(StandInServer.requests().toString().contains("redeem"));
  }

  @Test
  public void aRefusedRedeemCodeKeepsTheDialogAndGrantsNothing() throws Exception {
    FragmentActivity a = settings();
    // The server has no such code, so it refuses it.
    MaterialDialog dialog = redeem(a, "NOT-A-CODE");
    assertTrue("the dialog closed on a refused code", dialog.isShowing());
    // The input stays enabled so the user can try another code.
    assertTrue(dialog.findViewById(R.id.et_redeem_code).isEnabled());
    assertFalse(app.billing2.SubscriptionManager.getInstance(a).isPro());
    assertEquals(0L, app.storage.prefs.PreferencesFactory.getInstance(a, "AppData")
        .getLong("key_redeem_code_expiry_time_millis", 0L));
  }

  @Test
  public void redeemOfflineSendsNothing() throws Exception {
    StandInServer.addRedeemCode("MIDAZA-2027", System.currentTimeMillis() + 3600_000L);
    FragmentActivity a = settings();
    android.net.ConnectivityManager cm = a.getSystemService(android.net.ConnectivityManager.class);
    // An empty capability set replaces the one the rule gave the active network, dropping
    // NET_CAPABILITY_INTERNET, so the app sees no internet.
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
        org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
    MaterialDialog dialog = redeem(a, "MIDAZA-2027");
    assertTrue(dialog.isShowing());
    // Nothing reached the server, so the check must have happened on the device.
    assertFalse(StandInServer.requests().toString().contains("redeem"));
    assertFalse(app.billing2.SubscriptionManager.getInstance(a).isPro());
  }

  @Test
  public void redeemAnswerWhoseOrderHasExpiredIsAFailure() throws Exception {
    String answer = "{\"code\":0,\"message\":\"success\",\"data\":{\"orderInfo\":{\"productId\":\"y\","
        + "\"purchaseToken\":\"t\",\"startTimeMillis\":1,\"expiryTimeMillis\":"
        + (System.currentTimeMillis() - 1000) + "}}}";
    // The parser is called directly on a code 0, success body; the order still yields no info
    // because its expiry is one second in the past.
    app.billing.RedeemCodeUtil.RedeemCodeSubmitResult result = new app.billing.FunctionSearchResponseParser2()
        .invoke(okhttp3.ResponseBody.create(answer, okhttp3.MediaType.parse("application/json")));
    assertNull(result.getOrderInfo());
  }

  // ---- explore more apps ----

  @Test
  public void exploreMoreListsTheServedAppsAndOpensOne() throws Exception {
    // The config server publishes explore config version 2 (the app has version 1 built in) with
    // the settings list switched on.
    java.io.File data = java.nio.file.Files.createTempDirectory("explore").toFile();
    // Both files sit under the directory the server serves once DATA_PROPERTY points at it; the
    // small config announces explore version 2.
    java.io.File small = new java.io.File(data, "midaza/android/config_update_android.json");
    java.io.File explore = new java.io.File(data, "midaza/android/explore_more/explore_more_android.json");
    explore.getParentFile().mkdirs();
    java.nio.file.Files.write(small.toPath(), "{\"exploreMore\": 2}".getBytes("UTF-8"));
    // settingEnable 1 with one settings app, whose link the last tap must open; enable is 0 and
    // appList is empty.
    java.nio.file.Files.write(explore.toPath(), ("{\"version\":2,\"enable\":0,\"settingEnable\":1,\"appList\":[],"
        + "\"settingAppList\":[{\"id\":1,\"appPackageName\":\"com.example.notes\",\"title\":\"Notes\","
        + "\"link\":\"https://apps.example/notes\",\"textMap\":{\"en\":{\"title\":\"Notes\","
        + "\"description\":\"Quick notes\",\"action\":\"Get\"}}}]}").getBytes("UTF-8"));
    // The start's own fetch of the small config lands first (landing after the reset below, it would
    // keep the version of the data it read).
    for (int tick = 0; tick < 200 && app.storage.prefs.PreferencesFactory.getInstance(
        org.robolectric.RuntimeEnvironment.getApplication(), "AppData").getLong("SmallConfigUpdateTime", 0) == 0; tick++) idle(1);
    // The previous value is saved so that finally can restore it, or clear it if it was unset.
    String before = System.getProperty(StandInServer.DATA_PROPERTY);
    System.setProperty(StandInServer.DATA_PROPERTY, data.getPath());
    try {
      // The start's config loads settle; the small config is due again (the start may have fetched it
      // before the server published version 2).
      idle(10);
      app.storage.prefs.PreferencesFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), "AppData")
          .putLong("SmallConfigUpdateTime", 0);
      // Nulled so that settings() creates a fresh loader, which is read just below.
      com.alnolix.midaza.server.ExploreMoreInfoLoader.instance = null;
      FragmentActivity first = settings();
      com.alnolix.midaza.server.ExploreMoreInfoLoader loader = com.alnolix.midaza.server.ExploreMoreInfoLoader.instance;
      // Polls for up to 200 idle rounds until the loader holds a config with settingEnable 1.
      for (int tick = 0; tick < 200 && (loader.config == null || loader.config.getSettingEnable() != 1); tick++) idle(1);
      assertEquals(1, loader.config.getSettingEnable());
      // The next visit of the settings shows the group.
      FragmentActivity a = settings();
      tap(a, a.getString(R.string.explore_more));
      app.settings2.ExploreAppsFragment page = top(a, app.settings2.ExploreAppsFragment.class);
      RecyclerView apps = page.getView().findViewById(R.id.app_list);
      // Up to 30 rounds for the list to show its single served app.
      for (int tick = 0; tick < 30 && apps.getAdapter().getItemCount() != 1; tick++) idle(1);
      assertEquals(1, apps.getAdapter().getItemCount());
      Thread.sleep(600); // taps closer than 500 ms are ignored
      tapItem(apps, 0);
      // The test reads the Application's queue of started activities, not the activity's own
      // queue.
      Intent open = shadowOf(a.getApplication()).getNextStartedActivity();
      assertNotNull("the app's page did not open", open);
      assertEquals("https://apps.example/notes", String.valueOf(open.getData()));
    } finally {
      if (before == null) System.clearProperty(StandInServer.DATA_PROPERTY);
      else System.setProperty(StandInServer.DATA_PROPERTY, before);
    }
  }

  // ---- test mode ----

  @Test
  public void testModeOpensInADebugBuildAndItsMockProMakesNoOnePro() throws Exception {
    // The first visit lets start-up work run and set the flag, which the next line then overrides.
    settings();
    // A debug build (its version name does not end in a digit; the start-up task has set the
    // flag by now): the next settings page offers the test row.
    report.DebugFlags.isRelease = false;
    // Cleared after the flag flips; restore() clears it again when the test ends.
    app.billing.LazyImageFilterHolder.Companion.setInstance(null);
    FragmentActivity a = settings();
    tap(a, "Test");
    app.settings2.TestModeFragment page = top(a, app.settings2.TestModeFragment.class);
    // This control switches mock Pro on.
    page.getView().findViewById(R.id.user_config_pro).performClick();
    idle(2);
    // Mock_Pro is stored in AppPrefs, yet SubscriptionManager still reports a user who is not Pro.
    assertTrue(app.billing.AppPrefs.Companion.getInstance().getBoolean("Mock_Pro"));
    assertFalse("mock Pro made the user Pro",
        app.billing2.SubscriptionManager.getInstance(a).isPro());
  }

  @Test
  public void releaseBuildHasNoTestRowAndStoresNoMockPro() throws Exception {
    FragmentActivity a = settings();
    assertNull(row(a, "Test"));
    // Called directly, since a release build offers no Test row to reach it; with isRelease true
    // nothing is stored.
    new app.viewmodel3.TestViewModel().setMockPro(true);
    assertFalse(app.billing.AppPrefs.Companion.getInstance().getBoolean("Mock_Pro"));
    assertFalse(app.billing2.SubscriptionManager.getInstance(a).isPro());
  }
}
