package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.billing.BillingRepository;
import app.billing2.SubscriptionManager;
import app.purchase.ui.ProFragment;
import app.storage.prefs.PreferencesFactory;
import com.alnolix.midaza.ui.activity.MainActivity;
import com.android.billingclient.api.BillingClient;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * From the home screen: the Pro page with purchase and restore on the billing stand-in
 * (unpaid unless a test's own BillingClient.testSetOwned call makes a product owned), the discount
 * and retain offers, the rewarded-ad unlock and the ads/consent start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProAndAdsJobsTest {

  @Before
  public void freshInstall() {
    // The Pro page's gallery rows scroll without end (smoothScrollToPosition(Int.MAX_VALUE)); with
    // Robolectric's free-running choreographer every frame is due at once and idling never ends.
    // Paused, frames come with the clock as on a device (one per 16 ms).
    ShadowChoreographer.setPaused(true);
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    resetProcessState();
  }

  @After
  public void unpaidAgain() {
    resetProcessState();
  }

  /**
   * Singletons that outlive one test's Application: billing, Pro state, prefs holders (and the held
   * Application through which each activity's locale lookup reopens "AppData"), offer, back focus,
   * reward wait.
   */
  private static void resetProcessState() {
    BillingClient.testSetOwned(BillingClient.ProductType.SUBS, Collections.<String>emptyList());
    BillingClient.testSetOwned(BillingClient.ProductType.INAPP, Collections.<String>emptyList());
    ReflectionHelpers.setStaticField(SubscriptionManager.class, "instance", null);
    ReflectionHelpers.setStaticField(BillingRepository.class, "INSTANCE", null);
    ((Map<?, ?>) ReflectionHelpers.getStaticField(PreferencesFactory.class, "instances")).clear();
    app.image.ApplicationHolder.application = null;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("key_discount_config", null);
    app.billing2.DiscountManager.config = null;
    app.backpress.BackHandlerHelper.focusedFragment = null;
    app.ads.RewardedAds.instance.timeoutTask = null;
    app.ads.RewardedAds.instance.listener = null;
    ((Map<?, ?>) ReflectionHelpers.getStaticField(app.ads.InterstitialAdManager.class, "loadedAds")).clear();
    ads.interstitial.CachedMaxInterstitialAd.adCache.clear();
    app.ads.MediumAds.instance.mediumAd = null;
  }

  static FragmentActivity home() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(10);
    return activity;
  }

  static void idle(int ticks) throws Exception {
    EditorLauncher.idle(ticks, 100);
  }

  static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    return null;
  }

  /** Home's Pro card, clicked as a user does: the page it opens. */
  static <T extends Fragment> T openFromProCard(FragmentActivity activity, Class<T> page) throws Exception {
    View card = activity.findViewById(R.id.cv_pro);
    assertEquals(View.VISIBLE, card.getVisibility());
    card.performClick();
    idle(10);
    T fragment = shown(activity, page);
    assertNotNull(page.getSimpleName() + " not shown", fragment);
    return fragment;
  }

  static String texts(View view) {
    StringBuilder out = new StringBuilder();
    if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out.toString();
  }

  static int visibility(Fragment page, int id) {
    return page.getView().findViewById(id).getVisibility();
  }

  /** Taps the page's restore button (its clicks share a 300 ms wall-clock debounce). */
  static void restore(ProFragment pro) throws Exception {
    Thread.sleep(310);
    pro.getView().findViewById(R.id.restore_purchases).performClick();
    idle(10);
  }

  // ---- Pro page, purchase, restore ----

  @Test
  public void proCardOpensThePricedProPageAndABuyEndsUnpaid() throws Exception {
    FragmentActivity activity = home();
    ProFragment pro = openFromProCard(activity, ProFragment.class);
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));
    assertEquals(View.GONE, visibility(pro, R.id.layout_purchased));
    // The plans come from billing's product answer (the stand-in prices a yearly plan at $29.99, shown in the terms line).
    assertEquals("midaza.bodyeditor.yearly", pro.getSelectedProductId());
    String terms = texts(pro.getView().findViewById(R.id.layout_unpurchased));
    assertTrue(terms, terms.contains("$29.99"));

    pro.getView().findViewById(R.id.btn_launch_billing).performClick();
    idle(10);
    // Billing's flow came back without a purchase: the page got that answer and stays unpaid.
    assertEquals(BillingClient.BillingResponseCode.USER_CANCELED,
        pro.getProViewModel().getSubscribedStatus().getValue().getResponseCode());
    assertFalse(SubscriptionManager.getInstance(activity).isPro());
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));
    assertEquals(View.GONE, visibility(pro, R.id.layout_purchase_celebrate));
    assertEquals(View.VISIBLE, visibility(pro, R.id.restore_purchases));
    // The buy button's bounce (2 s wait, 1.8 s) starts again each time it ends.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertTrue(pro.getBillingAnimator().isStarted());
  }

  @Test
  public void restoreWithNothingBoughtSaysSo() throws Exception {
    FragmentActivity activity = home();
    ProFragment pro = openFromProCard(activity, ProFragment.class);
    restore(pro);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull("no restore answer shown", dialog);
    String shown = texts(dialog.getWindow().getDecorView());
    assertTrue(shown, shown.contains(activity.getString(R.string.pro_restore_failed)));
    assertTrue(shown, shown.contains(activity.getString(R.string.pro_restore_not_purchased)));
    assertFalse(SubscriptionManager.getInstance(activity).isPro());
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));
  }

  @Test
  public void aTestPaidPurchaseRestoresProAndHidesTheProCard() throws Exception {
    FragmentActivity activity = home();
    ProFragment pro = openFromProCard(activity, ProFragment.class);
    // Only this test call makes billing answer paid.
    BillingClient.testSetOwned(BillingClient.ProductType.SUBS, Arrays.asList("midaza.bodyeditor.yearly"));
    restore(pro);
    SubscriptionManager subs = SubscriptionManager.getInstance(activity);
    assertTrue(subs.isPro());
    assertEquals("yearly", subs.getSubscriptionType());
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_purchased));
    assertEquals(View.GONE, visibility(pro, R.id.layout_unpurchased));
    assertEquals(View.GONE, visibility(pro, R.id.restore_purchases));
    String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    assertTrue(shown, shown.contains(activity.getString(R.string.pro_restore_succeeded)));
    // Items gated by Pro open.
    assertTrue(subs.isFeatureAllowed(1, "sticker_a"));
    // Back (no retain offer for a Pro user) returns home, where the Pro card is gone.
    ShadowDialog.getLatestDialog().dismiss();
    activity.getOnBackPressedDispatcher().onBackPressed();
    idle(5);
    assertNull(shown(activity, ProFragment.class));
    assertEquals(View.GONE, activity.findViewById(R.id.cv_pro).getVisibility());
  }

  // ---- discount and retain offers ----

  /** A running discount: remote config's offer (on the stand-in's yearly base plan) for an eligible user. */
  static void discountOffer(FragmentActivity activity) {
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("key_discount_config",
        "{\"enabled\":true,\"discountPercent\":30,\"discount_duration_millis\":86400000,"
            + "\"basePlanId\":\"bp1y\",\"offerId\":\"offer30\"}");
    PreferencesFactory.getInstance(activity, "AppData").putBoolean("key_discount_eligible", true);
    // As SplashActivity does at the start (these tests enter at home).
    app.billing2.DiscountManager.initialize(activity.getApplicationContext());
  }

  @Test
  public void discountOfferOpensTheDiscountPageWhoseRetainOfferEndsUnpaid() throws Exception {
    FragmentActivity activity = home();
    discountOffer(activity);
    assertTrue(app.billing2.DiscountManager.INSTANCE.isDiscountActive());
    app.purchase.ui.ProDiscountFragment page = openFromProCard(activity, app.purchase.ui.ProDiscountFragment.class);
    assertEquals("30", ((TextView) page.getView().findViewById(R.id.tv_discount_value)).getText().toString());
    // The promo plan came from billing's product answer.
    assertNotNull(page.getPurchaseManager().findPurchase("midaza.bodyeditor.yearly.promo", false));

    // Back offers the retain dialog once; its confirm buys the yearly promo.
    activity.getOnBackPressedDispatcher().onBackPressed();
    idle(3);
    Fragment retain = page.getChildFragmentManager().findFragmentByTag("discount_retain");
    assertNotNull("no retain offer", retain);
    retain.getView().findViewById(R.id.btn_discount_retain_confirm).performClick();
    idle(10);
    assertEquals(BillingClient.BillingResponseCode.USER_CANCELED,
        page.getDiscountViewModel().getPurchaseState().getValue().getResponseCode());
    assertFalse(SubscriptionManager.getInstance(activity).isPro());
    assertEquals(View.VISIBLE, visibility(page, R.id.layout_unpurchased));
    assertTrue(app.billing2.DiscountManager.INSTANCE.isDiscountActive());

    // Shown once only: the next back leaves the page for home.
    activity.getOnBackPressedDispatcher().onBackPressed();
    idle(3);
    assertNull(shown(activity, app.purchase.ui.ProDiscountFragment.class));
  }

  // ---- ads and consent at the start ----

  @Test
  public void startAsksConsentAndStartsTheAdSdkWithTheBundledWaterfall() throws Exception {
    app.ads.MobileAdInitializer.initialized = false;
    app.ads.MobileAdInitializer.waterfallConfig = null;
    ads.mediation.MobileAdsInitializer.initialized = false;
    ads.mediation.MobileAdsInitializer.initializing = false;
    FragmentActivity activity = home();
    // UMP (stand-in) answers "not required": no consent form is gathered.
    assertEquals(com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED,
        app.ads.ConsentManager.instance.consentInformation.getConsentStatus());
    assertNull(app.ads.ConsentManager.instance.consentStore);
    // The mediation SDK was started once the main thread went idle, from the bundled waterfall.
    assertTrue(app.ads.MobileAdInitializer.initialized);
    for (int i = 0; i < 20 && !ads.mediation.MobileAdsInitializer.initialized; i++) idle(1);
    assertTrue(ads.mediation.MobileAdsInitializer.initialized);
    assertFalse(app.ads.MobileAdInitializer.waterfallConfig.isEmpty());
    assertFalse(app.ads.AdUnitIds.rewardVideoUnitId.startsWith("YOUR_"));
  }

  @Test
  public void anAdAttributedFreeUserGetsTheEditorBannerSlotWithTheProPromoWhileNoAdFills() throws Exception {
    FragmentActivity home = home();
    // What the attribution callback stores for an install that came from an ad.
    PreferencesFactory.getInstance(home, "AppData").putBoolean("Key_Is_User_From_AD", true);
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor(home);
    ViewGroup slot = editor.findViewById(R.id.banner_ad_view);
    assertEquals(View.VISIBLE, slot.getVisibility());
    // The banner was requested from the mediation stand-in, which serves none: the Pro promo fills the slot.
    assertNotNull(app.ads.BannerAds.instance.bannerAd);
    assertFalse(app.ads.BannerAds.instance.bannerAd.isAdReady());
    assertNotNull("no Pro promo in the banner slot", slot.findViewById(R.id.iv_midaza_pro));
    // ads/ScreenStateReceiver is registered only once an ad is shown: with no fill there is none, the
    // loader's no-ad retry timer runs, and the screen going off does not stop it.
    ads.AdLoader banner = app.ads.BannerAds.instance.bannerAd;
    assertNull(banner.currentAd);
    assertNull(banner.receiver);
    for (org.robolectric.shadows.ShadowApplication.Wrapper w
        : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      assertFalse(w.broadcastReceiver instanceof ads.ScreenStateReceiver);
    }
    assertTrue("no no-fill retry timer", banner.handler.hasCallbacks(banner.refreshRunnable));
    editor.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
    idle(1);
    assertTrue(banner.refreshEnabled);
    assertTrue(banner.handler.hasCallbacks(banner.refreshRunnable));
  }

  // ---- rewarded-ad unlock ----

  /** Home -> AI edit card -> hub's Enhance -> its gallery's pick -> the AI editor (it hosts the unlock page). */
  static com.alnolix.midaza.ui.activity.ImageAIEditActivity aiEditor() throws Exception {
    return aiEditor(home());
  }

  static com.alnolix.midaza.ui.activity.ImageAIEditActivity aiEditor(FragmentActivity home) throws Exception {
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
        android.Manifest.permission.READ_EXTERNAL_STORAGE);
    home.findViewById(R.id.cv_ai_edit).performClick();
    idle(10);
    app.ui.AiEditToolsFragment hub = shown(home, app.ui.AiEditToolsFragment.class);
    androidx.recyclerview.widget.RecyclerView tools = hub.getView().findViewById(R.id.rv_ai_edit_menu);
    tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    tools.layout(0, 0, 1080, 1920);
    tools.findViewHolderForAdapterPosition(0).itemView.performClick();
    idle(5);
    gallery.GalleryFragment gallery = shown(home, gallery.GalleryFragment.class);
    java.io.File photo = new java.io.File(home.getCacheDir(), "unlock.jpg");
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xff8090a0);
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
      bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
    }
    app.editor2.EditorManager.getInstance(home).openImage(gallery, gallery.getViewModel().getTargetActivity(),
        photo.getPath(), gallery.getViewModel().getPageMode(), false, false);
    idle(3);
    android.content.Intent next = shadowOf(home).getNextStartedActivity();
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor =
        Robolectric.buildActivity(com.alnolix.midaza.ui.activity.ImageAIEditActivity.class, next).setup().get();
    idle(5);
    return editor;
  }

  static Fragment inEditor(FragmentActivity activity, Class<?> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return f;
      for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return c;
    }
    return null;
  }

  /** The editor's unlock page after the enhance page's rewarded-unlock request (type 1), as a free user sees it. */
  static com.alnolix.midaza.widget.unlock.UnlockView rewardedUnlockShown(
      com.alnolix.midaza.ui.activity.ImageAIEditActivity editor) throws Exception {
    app.coordinator.CoordinatorFragment coordinator =
        (app.coordinator.CoordinatorFragment) inEditor(editor, app.coordinator.CoordinatorFragment.class);
    new androidx.lifecycle.ViewModelProvider(editor).get(app.viewmodel3.ImageEditingViewModel2.class)
        .setMenuItem(new app.makeup.state.RequestUnLockInfo(1, "ai_enhance", "ai_enhance", "ai_enhance", 18,
            "R_REWARDED_UNLOCK_ENHANCE", new app.makeup.state.UnlockStyle(editor.getString(R.string.ai_edit_enhance),
                editor.getString(R.string.unlock_try_once), editor.getResources().getDimension(R.dimen.dp_8), 0xFFFFFFFF,
                new int[] {0xFFFFCD30, 0xFFFFCD30}, new int[] {0x66FFFFFF, 0x66FFFFFF})));
    idle(5);
    return coordinator.getView().findViewById(R.id.unlock_view);
  }

  // ---- rules: the ad unlock offline and for a paid user ----

  @Test
  public void rule_offlineTheAdUnlockLoadsNothingAndSaysSo() throws Exception {
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor();
    com.alnolix.midaza.widget.unlock.UnlockView view = rewardedUnlockShown(editor);
    android.net.ConnectivityManager connectivity =
        (android.net.ConnectivityManager) editor.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    for (android.net.NetworkInfo info : connectivity.getAllNetworkInfo()) {
      shadowOf(connectivity).setNetworkInfo(info.getType(), org.robolectric.shadows.ShadowNetworkInfo.newInstance(
          android.net.NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, android.net.NetworkInfo.State.DISCONNECTED));
    }
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Thread.sleep(310);
    view.findViewById(R.id.btn_ad_unlock).performClick();
    idle(2);
    app.coordinator.CoordinatorFragment coordinator =
        (app.coordinator.CoordinatorFragment) inEditor(editor, app.coordinator.CoordinatorFragment.class);
    assertFalse(coordinator.getPresenter().loading);
    assertNull(app.ads.RewardedAds.instance.timeoutTask);
    android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
    assertNotNull("no toast", toast);
    assertTrue(texts(toast.getView()), texts(toast.getView()).contains(editor.getString(R.string.no_network)));
    assertNull(new androidx.lifecycle.ViewModelProvider(editor).get(app.viewmodel3.ImageEditingViewModel2.class)
        .getDialogState().getValue());
  }

  @Test
  public void rule_aPaidUserIsShownNoRewardedAd() throws Exception {
    FragmentActivity home = home();
    ProFragment pro = openFromProCard(home, ProFragment.class);
    BillingClient.testSetOwned(BillingClient.ProductType.INAPP, Arrays.asList("midaza.bodyeditor.lifetime"));
    restore(pro);
    assertTrue(SubscriptionManager.getInstance(home).isPro());
    assertEquals("lifeTime", SubscriptionManager.getInstance(home).getSubscriptionType());
    ShadowDialog.getLatestDialog().dismiss();
    home.getOnBackPressedDispatcher().onBackPressed();
    idle(5);
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor(home);
    com.alnolix.midaza.widget.unlock.UnlockView view = rewardedUnlockShown(editor);
    Thread.sleep(310);
    view.findViewById(R.id.btn_ad_unlock).performClick();
    idle(2);
    app.coordinator.CoordinatorFragment coordinator =
        (app.coordinator.CoordinatorFragment) inEditor(editor, app.coordinator.CoordinatorFragment.class);
    // Pro users get no rewarded ad: nothing loads, nothing waits.
    assertNull(coordinator.getPresenter().rewardAds);
    assertFalse(coordinator.getPresenter().loading);
    assertNull(app.ads.RewardedAds.instance.timeoutTask);
  }

  @Test
  public void rewardedUnlockWithoutAnAdEndsThroughTheCodesTimeout() throws Exception {
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor();
    app.coordinator.CoordinatorFragment coordinator =
        (app.coordinator.CoordinatorFragment) inEditor(editor, app.coordinator.CoordinatorFragment.class);
    assertNotNull("the editor has no unlock page", coordinator);
    app.viewmodel3.ImageEditingViewModel2 unlock =
        new androidx.lifecycle.ViewModelProvider(editor).get(app.viewmodel3.ImageEditingViewModel2.class);
    com.alnolix.midaza.widget.unlock.UnlockView view = rewardedUnlockShown(editor);
    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals(1, view.getUnlockType());
    assertEquals(View.VISIBLE, view.findViewById(R.id.ad_unlock_container).getVisibility());

    Thread.sleep(310); // the unlock buttons share a 300 ms wall-clock debounce
    view.findViewById(R.id.btn_ad_unlock).performClick();
    idle(2);
    app.ads.RewardAdsHelper ads = coordinator.getPresenter();
    assertNotNull(ads);
    assertTrue("no ad load started", ads.loading);
    assertNotNull("no ad was available, so the wait is armed", app.ads.RewardedAds.instance.timeoutTask);
    assertFalse(SubscriptionManager.getInstance(editor).isPro());
    // The stand-in serves no ad; after the code's 15 s wait it completes the reward itself.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    idle(2);
    assertFalse(ads.loading);
    assertNull(app.ads.RewardedAds.instance.timeoutTask);
    app.makeup.state.UnlockResponse answer = unlock.getDialogState().getValue();
    assertNotNull("no unlock answer", answer);
    assertEquals("ai_enhance", answer.getItemId());
    assertTrue("the reward was not granted", answer.getReward());
    assertFalse(SubscriptionManager.getInstance(editor).isPro());
  }

  // ---- the Pro page's free-trial retain offer ----

  @Test
  public void proPageBackOffersTheFreeTrialOnceAndItsStartEndsUnpaid() throws Exception {
    FragmentActivity activity = home();
    ProFragment pro = openFromProCard(activity, ProFragment.class);
    // Billing lists the yearly plan's 3-day trial: the page offers it.
    assertEquals("freetrial-3days", pro.getPurchaseManager().findPurchase("midaza.bodyeditor.yearly", true).getOfferId());
    assertTrue(pro.getRetainEnabled());

    activity.getOnBackPressedDispatcher().onBackPressed();
    idle(3);
    app.dialog4.RetainDialog retain = pro.getRetainDialog();
    assertNotNull("no free-trial retain offer", retain);
    assertTrue(retain.isAdded());
    retain.getView().findViewById(R.id.retain_btn_start).performClick();
    idle(10);
    // The trial purchase went to billing and came back unpaid; the page stays.
    assertTrue(pro.getTrailSelected());
    assertEquals(BillingClient.BillingResponseCode.USER_CANCELED,
        pro.getProViewModel().getSubscribedStatus().getValue().getResponseCode());
    assertFalse(SubscriptionManager.getInstance(activity).isPro());
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));

    // Offered once: the next back leaves the page for home.
    activity.getOnBackPressedDispatcher().onBackPressed();
    idle(5);
    assertNull(shown(activity, ProFragment.class));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_pro).getVisibility());
  }
  // ---- a locked item's Pro button leads to the Pro page ----

  @Test
  public void theUnlockPagesProButtonOpensTheProPageInTheEditor() throws Exception {
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor();
    com.alnolix.midaza.widget.unlock.UnlockView view = rewardedUnlockShown(editor);
    assertEquals(View.VISIBLE, view.getVisibility());
    Thread.sleep(310); // the unlock buttons share a 300 ms wall-clock debounce
    view.findViewById(R.id.btn_pro_unlock).performClick();
    idle(10);
    // The unlock view's Pro request opens the Pro page inside the editor's business page, unpaid.
    assertNotNull("no business page", inEditor(editor, app.coordinator.BusinessFragment.class));
    ProFragment pro = (ProFragment) inEditor(editor, ProFragment.class);
    assertNotNull("the Pro page did not open", pro);
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));
    assertFalse(SubscriptionManager.getInstance(editor).isPro());
    // The trial offer comes with billing's product answer, which arrives on its own thread.
    for (int tick = 0; tick < 50 && !pro.getRetainEnabled(); tick++) idle(1);
    assertTrue(pro.getRetainEnabled());
    // Back offers the free trial once; declining closes the Pro page (its close request) and the editor stays.
    editor.getOnBackPressedDispatcher().onBackPressed();
    for (int tick = 0; tick < 50 && (pro.getRetainDialog() == null || pro.getRetainDialog().getView() == null); tick++) idle(1);
    assertNotNull("no free-trial retain offer", pro.getRetainDialog());
    pro.getRetainDialog().getView().findViewById(R.id.retain_btn_decline).performClick();
    idle(5);
    assertNull("the Pro page did not close", inEditor(editor, ProFragment.class));
    assertFalse(editor.isFinishing());
  }

  @Test
  public void aProToolChangeInTheMainEditorLeadsToTheProPage() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = EditorLauncher.openEditor().get();
    // Adjust tab -> HSL (a Pro tool), red's hue dragged to +30: the page asks for the Pro unlock.
    assertTrue("no HSL item", EditorLauncher.openTool(editor, 2, 14012));
    app.ui.edit.HslFragment hsl = (app.ui.edit.HslFragment) inEditor(editor, app.ui.edit.HslFragment.class);
    assertNotNull("HSL page not opened", hsl);
    androidx.recyclerview.widget.RecyclerView colours = hsl.requireView().findViewById(R.id.color_list);
    colours.scrollToPosition(0);
    EditorLauncher.idle(2);
    colours.findViewHolderForAdapterPosition(0).itemView.performClick();
    EditorLauncher.idle(3);
    com.alnolix.midaza.widget.seekbar.BubbleSeekBar hue = hsl.requireView().findViewById(R.id.seek_bar_hue);
    app.ui.edit.BubbleSeekBarListener drag = new app.ui.edit.BubbleSeekBarListener(hsl);
    drag.onProgressStart(hue, 0, 0f);
    drag.onProgressChanged(hue, 30, 30f, true);
    drag.onProgressEnd(hue, 30, 30f);
    EditorLauncher.idle(5);
    app.coordinator.CoordinatorFragment coordinator =
        (app.coordinator.CoordinatorFragment) inEditor(editor, app.coordinator.CoordinatorFragment.class);
    assertNotNull("the editor has no unlock page", coordinator);
    com.alnolix.midaza.widget.unlock.UnlockView view = coordinator.getView().findViewById(R.id.unlock_view);
    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals(2, view.getUnlockType());
    View proButton = view.findViewById(R.id.btn_single_pro_unlock).getVisibility() == View.VISIBLE
        ? view.findViewById(R.id.btn_single_pro_unlock) : view.findViewById(R.id.btn_pro_unlock);
    Thread.sleep(310);
    proButton.performClick();
    idle(10);
    ProFragment pro = (ProFragment) inEditor(editor, ProFragment.class);
    assertNotNull("the Pro page did not open", pro);
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));
    assertFalse(SubscriptionManager.getInstance(editor).isPro());
  }

  /** The main editor's toolbar crown opens the Pro page; its back arrow and system back close it again. */
  @Test
  public void theEditorsCrownOpensAProPageThatItsBackArrowAndBackClose() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = EditorLauncher.openEditor().get();
    View crown = editor.findViewById(R.id.layout_pro_entry);
    assertEquals(View.VISIBLE, crown.getVisibility());
    crown.performClick();
    idle(10);
    ProFragment pro = (ProFragment) inEditor(editor, ProFragment.class);
    assertNotNull("the crown opened no Pro page", pro);
    assertEquals(View.VISIBLE, visibility(pro, R.id.layout_unpurchased));
    for (int tick = 0; tick < 50 && !pro.getRetainEnabled(); tick++) idle(1);
    // Back arrow: the free-trial offer once; declining it closes the page.
    Thread.sleep(310);
    pro.getView().findViewById(R.id.layout_toolbar).findViewById(R.id.btn_back).performClick();
    idle(5);
    assertNotNull("no free-trial retain offer", pro.getRetainDialog());
    pro.getRetainDialog().getView().findViewById(R.id.retain_btn_decline).performClick();
    idle(5);
    assertNull("the back arrow did not close the Pro page", inEditor(editor, ProFragment.class));
    // Crown again, then system back: the page closes (offered once), the editor stays open and in use.
    Thread.sleep(310);
    crown.performClick();
    idle(10);
    assertNotNull("the crown opened no Pro page again", inEditor(editor, ProFragment.class));
    editor.getOnBackPressedDispatcher().onBackPressed();
    idle(5);
    assertNull("back did not close the Pro page", inEditor(editor, ProFragment.class));
    assertFalse(editor.isFinishing());
    assertNull("back left the editor", shadowOf(editor).getNextStartedActivity());
    assertTrue("no HSL item after closing", EditorLauncher.openTool(editor, 2, 14012));
    assertNotNull("HSL page not opened after closing", inEditor(editor, app.ui.edit.HslFragment.class));
  }

  // ---- the after-save interstitial with no fill ----

  @Test
  public void theEditorsAfterSaveInterstitialWithNoFillRetriesWithBackoffAndShowsNothing() throws Exception {
    // Every editor preloads the after-save interstitial when it opens.
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor();
    String unit = app.ads.AdUnitIds.photoAfterSaveUnitId;
    ads.interstitial.InterstitialLoader loader = ((Map<String, ads.interstitial.InterstitialLoader>)
        ReflectionHelpers.getStaticField(app.ads.InterstitialAdManager.class, "loadedAds")).get(unit);
    assertNotNull("no after-save interstitial requested", loader);
    // MAX (stand-in) had no fill; the custom waterfall the code falls back to has no network for the
    // unit, so that failed too and the loader waits before the next try, longer each time.
    assertFalse(app.ads.InterstitialAdManager.INSTANCE.isAdReady(unit));
    assertTrue(loader.currentAd instanceof ads.interstitial.InternalInterstitialAdapter);
    long second = awaitAttempt(loader, 2);
    long third = awaitAttempt(loader, 3);
    assertTrue("retry after " + (third - second) + " ms", third - second >= 4000 && third - second < 4500);
    assertFalse(app.ads.InterstitialAdManager.INSTANCE.isAdReady(unit));
    // The save page's show finds nothing ready: no ad is shown (the show time stays unset).
    app.ads.InterstitialAdManager.INSTANCE.showAd(unit, "ImageSave");
    idle(2);
    assertEquals(0L, PreferencesFactory.getInstance(editor, "AppData").getLong("InterstitialAdShotTime", 0));
  }

  /** A network that reports its display with extras still records the show time of the frequency cap. */
  @Test
  public void anInterstitialDisplayedWithExtrasRecordsItsShowTime() throws Exception {
    FragmentActivity home = home();
    ads.interstitial.InternalInterstitialAdapter adapter = new ads.interstitial.InternalInterstitialAdapter(home, "unit");
    adapter.listener = new ads.interstitial.ForwardingAdEventListener(
        new app.ads.InterstitialAdListener(app.ads.InterstitialAdManager.INSTANCE)) {
      @Override public void onAdError(String adUnitId, ads.max.AdErrorCode errorCode) {}
    };
    adapter.onInterstitialAdDisplayed(new android.os.Bundle());
    idle(1);
    assertTrue(PreferencesFactory.getInstance(home, "AppData").getLong("InterstitialAdShotTime", 0) > 0);
  }

  /** A waterfall entry that is not an object is skipped; the units after it keep their waterfall. */
  @Test
  public void aWaterfallEntryThatIsNoObjectLeavesTheLaterUnitsServed() {
    String json = ads.mediation.AdUnitConfigCache.waterfallConfigJson;
    java.util.Map<Object, Object> saved = new java.util.HashMap<Object, Object>(ads.mediation.AdUnitConfigCache.cache);
    try {
      ads.mediation.AdUnitConfigCache.cache.clear();
      ads.mediation.AdUnitConfigCache.waterfallConfigJson =
          "[{\"ad_unit_id\":\"a\",\"waterfall\":[]},null,{\"ad_unit_id\":\"b\",\"waterfall\":[]}]";
      assertNotNull(ads.mediation.AdUnitConfigCache.getAdUnitConfig("b"));
    } finally {
      ads.mediation.AdUnitConfigCache.cache.clear();
      ads.mediation.AdUnitConfigCache.cache.putAll(saved);
      ads.mediation.AdUnitConfigCache.waterfallConfigJson = json;
    }
  }

  // ---- the medium (MREC) ad of the AI processing page ----

  /**
   * Medium ads load only on the AI processing pages. The hair one opens when the hair cloud task reports
   * state 1 (HairViewModel.onProgress); a free user's task needs a detected face (native model), so the test
   * posts that report. Free user: an MREC is requested into the page's ad card, the stand-in has no fill, the
   * code keeps its Pro promo there (its Pro button opens the Pro page), no screen-state receiver, retry armed.
   */
  @Test
  public void aFreeUsersHairProcessingPageRequestsAMediumAdAndKeepsTheProPromoWithNoFill() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = EditorLauncher.openEditor().get();
    EditorLauncher.openTool(editor, 0, 9);
    app.ui.edit.HairFragment hair = shown(editor, app.ui.edit.HairFragment.class);
    hair.getHairViewModel().getResultHolder().getProcessingState().setValue(1);
    idle(5);
    app.ui.aiprocessing.AiHairProcessingFragment page = shown(editor, app.ui.aiprocessing.AiHairProcessingFragment.class);
    assertNotNull("no processing page", page);
    ads.AdLoader mrec = app.ads.MediumAds.instance.mediumAd;
    assertTrue(mrec.config.mrec);
    assertEquals(app.ads.AdUnitIds.editRemoveUnitId, mrec.config.adUnitId);
    idle(5);
    assertFalse(mrec.isAdReady());
    assertEquals(0, ((ViewGroup) page.getView().findViewById(R.id.ll_adplaceholder)).getChildCount());
    assertEquals(View.VISIBLE, visibility(page, R.id.ad_container));
    assertEquals(View.VISIBLE, visibility(page, R.id.retain_container));
    assertNull(mrec.receiver);
    assertTrue("no retry armed", mrec.handler.hasCallbacks(mrec.refreshRunnable));
    Thread.sleep(310);
    page.getView().findViewById(R.id.btn_midaza_pro).performClick();
    idle(5);
    assertNotNull("the promo opened no Pro page", shown(editor, ProFragment.class));
  }

  /** Idles (100 ms steps of the clock) until the loader's retry counter reaches attempt; the clock then. */
  static long awaitAttempt(ads.interstitial.InterstitialLoader loader, int attempt) {
    for (int i = 0; i < 100 && loader.retryAttempt < attempt; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals(attempt, loader.retryAttempt);
    return android.os.SystemClock.uptimeMillis();
  }

  // ---- an ad view that fails to show after loading ----

  /** A network that loads its ad view and then fails to show it reports that failure to the loader. */
  @Test
  public void anAdViewDisplayFailureAfterItsLoadReachesTheLoader() {
    final java.util.List<com.applovin.mediation.adapter.MaxAdapterError> failures = new java.util.ArrayList<>();
    android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
    ads.AdViewListener adapterListener = new ads.AdViewListener(new ads.AdViewHolder(context, new ads.AdViewAdapterListenerBase() {
      @Override public void onAdViewAdLoaded(View view, android.os.Bundle extraInfo) {}
      @Override public void onAdViewAdLoadFailed(com.applovin.mediation.adapter.MaxAdapterError error) { failures.add(error); }
    }, null));
    adapterListener.onAdViewAdLoaded(new View(context));
    adapterListener.onAdViewAdDisplayFailed(com.applovin.mediation.adapter.MaxAdapterError.INTERNAL_ERROR, null);
    adapterListener.onAdViewAdDisplayFailed(com.applovin.mediation.adapter.MaxAdapterError.INTERNAL_ERROR);
    assertEquals(2, failures.size());
  }

  // ---- a rewarded ad already loaded when the unlock asks for one ----

  /** A network that fills: its rewarded ad loads at once, is ready, and counts the shows. */
  @org.robolectric.annotation.Implements(com.applovin.mediation.ads.MaxRewardedAd.class)
  public static class ShadowFilledRewardedAd {
    static int shows;
    @org.robolectric.annotation.RealObject com.applovin.mediation.ads.MaxRewardedAd real;

    @org.robolectric.annotation.Implementation protected void loadAd() {
      ((com.applovin.mediation.MaxRewardedAdListener) ReflectionHelpers.getField(real, "listener")).onAdLoaded(null);
    }

    @org.robolectric.annotation.Implementation protected boolean isReady() {
      return true;
    }

    @org.robolectric.annotation.Implementation protected void showAd(android.app.Activity activity) {
      shows++;
    }
  }

  @Test
  @Config(shadows = ShadowFilledRewardedAd.class)
  public void aRewardedAdAlreadyLoadedIsShownOnTheNextUnlockTap() throws Exception {
    com.alnolix.midaza.ui.activity.ImageAIEditActivity editor = aiEditor();
    com.alnolix.midaza.widget.unlock.UnlockView view = rewardedUnlockShown(editor);
    // The first tap's request loads the ad, which is shown once loaded; the next tap finds it loaded.
    Thread.sleep(310);
    view.findViewById(R.id.btn_ad_unlock).performClick();
    idle(2);
    assertEquals("the ad that loaded while the tap waited is not shown", 1, ShadowFilledRewardedAd.shows);
    assertTrue(app.ads.DetectAreaContinuation.instance.isAdAvailable("ai_enhance"));
    Thread.sleep(310);
    view.findViewById(R.id.btn_ad_unlock).performClick();
    idle(2);
    assertEquals(2, ShadowFilledRewardedAd.shows);
  }
}
