/*
 * Boots the home activity under Robolectric, clicks one card by its view id and reports which
 * activity class the click started, so each test compares it with the expected page. The AI edit
 * card must start no activity and instead add an AiEditToolsFragment to the home activity's
 * fragment manager.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.alnolix.midaza.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.host.ShadowActivityThreadBeforeAttach;

/** The home screen's cards open their pages: settings and the AI edit hub. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class HomeCardsTest {

  private static Activity home() throws Exception {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Ten idle ticks through EditorLauncher let the activity's posted start-up work run before a
    // card is clicked.
    idle(10);
    return activity;
  }

  private static void idle(int ticks) throws Exception {
    EditorLauncher.idle(ticks, 100);
  }

  private static String afterClick(Activity activity, int card) throws Exception {
    View view = activity.findViewById(card);
    assertNotNull(view);
    view.performClick();
    idle(10);
    Intent next = shadowOf(activity).getNextStartedActivity();
    // Null when nothing was started or the intent has no component, so a card that swaps in a
    // fragment can be checked with null.
    return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void settingsCardOpensSettings() throws Exception {
    assertEquals("com.alnolix.midaza.ui.activity.SettingActivity", afterClick(home(), R.id.cv_setting));
  }

  @Test
  public void aiEditCardOpensTheAiEditHub() throws Exception {
    Activity activity = home();
    // Null means the card started no activity; the hub has to be found among the fragments below.
    assertEquals(null, afterClick(activity, R.id.cv_ai_edit));
    boolean shown = false;
    for (androidx.fragment.app.Fragment f :
        ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      shown |= f instanceof app.ui.AiEditToolsFragment;
    }
    org.junit.Assert.assertTrue(shown);
  }
}
