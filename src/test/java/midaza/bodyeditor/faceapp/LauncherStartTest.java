/*
 * Boots the app from its manifest's launcher intent and follows each activity the current one
 * starts until none follows. It then saves a PNG of the last window and a text dump of its view
 * tree, and checks that the chain ended on MainActivity with its fragment container. start()
 * builds each activity from the class named in its intent, save() renders the decor view, and
 * dump() walks it recursively. The output folder comes from the start.out system property.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * The start: boots the program as Android does (the Application from the manifest, then the
 * launcher intent's activity, following each activity it starts) and saves what the screen shows
 * (screen.png and the view tree as text) to the folder named by -Dstart.out (default out/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class LauncherStartTest {

  /** The stand-in server is up and the settings point at it before the Application starts. */
  @org.junit.BeforeClass
  public static void server() {
    standin.server.StandInServerRule.start();
  }

  @Test
  public void launcherIntentReachesHome() throws Exception {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertNotNull("no launcher activity in the manifest", intent);
    Activity activity = start(intent);
    // At most ten hops are followed. Each hop waits up to 100 ticks of 100 ms, about 10 s of real
    // and looper time, for the current activity to start another.
    for (int hop = 0; hop < 10; hop++) {
      Intent next = null;
      // The splash waits on wall-clock timers, so the main looper is run while real time passes.
      for (int tick = 0; tick < 100 && next == null; tick++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next = shadowOf(activity).getNextStartedActivity();
      }
      // No further start, or an intent with no component, ends the chain at the current activity.
      if (next == null || next.getComponent() == null) break;
      activity = start(next);
    }
    // About two more seconds, in both real time and looper time, let the last activity's posted
    // work settle before the screenshot.
    for (int tick = 0; tick < 20; tick++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    save(activity);
    assertEquals("com.alnolix.midaza.ui.activity.MainActivity", activity.getClass().getName());
    assertNotNull(activity.findViewById(R.id.fragment_container));
  }

  private static Activity start(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static void save(Activity activity) throws Exception {
    File dir = new File(System.getProperty("start.out", "out/start"));
    dir.mkdirs();
    View root = activity.getWindow().getDecorView();
    // Before layout the decor view can report a size of zero, which createBitmap rejects, so a
    // 1080 by 1920 canvas is used instead.
    int w = root.getWidth() > 0 ? root.getWidth() : 1080;
    int h = root.getHeight() > 0 ? root.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    StringBuilder tree = new StringBuilder(activity.getClass().getName()).append('\n');
    dump(root, "  ", tree);
    Files.write(new File(dir, "view-tree.txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static void dump(View v, String indent, StringBuilder out) {
    out.append(indent).append(v.getClass().getName());
    if (v.getId() != View.NO_ID) {
      try {
        // getResourceEntryName throws a RuntimeException for ids that are not resource entries,
        // such as generated ids; the raw number is printed in that case.
        out.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException e) {
        out.append(" id=").append(v.getId());
      }
    }
    // Only hidden views get a flag; a VISIBLE view prints nothing extra.
    if (v.getVisibility() != View.VISIBLE) out.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
    if (v instanceof TextView) out.append(" text=\"").append(((TextView) v).getText()).append('"');
    out.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      // Each level indents two more spaces, so nesting depth can be read from the indent.
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
    }
  }
}
