package app.billing2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.storage.prefs.PreferencesFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pro state: a new user pays nothing and gets no Pro; a redeemed code grants Pro until it expires; one-off unlocks open only their item, for 24 hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionManagerTest {

  @Test
  public void proOnlyFromARedeemedCodeAndUnlocksStayPerItem() {
    Application app = RuntimeEnvironment.getApplication();
    SubscriptionManager subs = SubscriptionManager.getInstance(app);
    // The preference holders are process-wide: start from a new install whatever ran before.
    PreferencesFactory.getInstance(app, "AppData").remove("key_redeem_code_start_time_millis")
        .remove("key_redeem_code_expiry_time_millis");
    BillingManagerFactory.createBillingManager().remove("Unlocked_OnceForFree_ai_enhance");
    subs.setPro(false);
    subs.setUnlocked("sticker_a", false);

    // Unpaid: locked items (unlock type != 0) stay locked, free ones open.
    assertFalse(subs.isPro());
    assertFalse(subs.isFeatureAllowed(1, "sticker_a"));
    assertFalse(subs.canAccessMakeup(2));
    assertTrue(subs.isFeatureAllowed(0, "sticker_a"));

    // A rewarded unlock opens that item only, and grants no Pro.
    subs.markUnlockTime("sticker_a");
    assertTrue(subs.isFeatureAllowed(1, "sticker_a"));
    assertFalse(subs.isFeatureAllowed(1, "sticker_b"));
    assertFalse(subs.canAccessMakeup(1));
    // It lasts 24 hours from the unlock.
    app.getSharedPreferences("subscription_state", 0).edit()
        .putLong("unlock_time_sticker_a", System.currentTimeMillis() - 86_400_001L).commit();
    assertFalse(subs.isFeatureAllowed(1, "sticker_a"));

    // The one free use of a tool is spent once billing's prefs record it.
    assertTrue(subs.canAccessOnceForFree(5, "ai_enhance"));
    BillingManagerFactory.createBillingManager().putBoolean("Unlocked_OnceForFree_ai_enhance", true);
    assertFalse(subs.canAccessOnceForFree(5, "ai_enhance"));

    // A redeemed code (what the redeem dialog stores on success) makes the user Pro.
    long now = System.currentTimeMillis();
    PreferencesFactory.getInstance(app, "AppData").putLong("key_redeem_code_start_time_millis", now - 60_000L);
    PreferencesFactory.getInstance(app, "AppData").putLong("key_redeem_code_expiry_time_millis", now + 86_400_000L);
    assertTrue(subs.isPro());
    assertTrue(subs.isFeatureAllowed(1, "sticker_b"));
    assertTrue(subs.canAccessMakeup(2));

    // Once the code's period has ended it grants nothing.
    PreferencesFactory.getInstance(app, "AppData").putLong("key_redeem_code_expiry_time_millis", now - 1L);
    assertFalse(subs.isPro());
    assertFalse(subs.isFeatureAllowed(1, "sticker_b"));
  }
}
