/*
 * Checks resources by loading them. The first test lists the compiled binding classes in
 * target/classes and calls each one's static inflate(LayoutInflater) reflectively with an AppTheme
 * inflater, collecting every failure before asserting that there are none. The second test gathers
 * URIs from the default tool items and from the curve bottom items, then opens each one through
 * the content resolver and requires a readable first byte.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.host.ShadowActivityThreadBeforeAttach;

/** Each view binding in the build inflates its layout and finds every view it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class LayoutBindingTest {

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    File bindings = new File("target/classes/com/alnolix/midaza/databinding");
    List<String> failures = new ArrayList<>();
    int checked = 0;
    // list() returns null when the folder does not exist; then nothing is checked and the final
    // assertion fails with "no binding was checked".
    String[] names = bindings.list();
    if (names != null) for (String name : names) {
      if (!name.endsWith("Binding.class")) continue;
      Class<?> c = Class.forName("com.alnolix.midaza.databinding." + name.replace(".class", ""));
      Method inflate;
      try {
        inflate = c.getMethod("inflate", LayoutInflater.class);
      } catch (NoSuchMethodException e) {
        continue; // merge-root bindings inflate only into a parent
      }
      // Layouts are inflated under AppTheme so the theme attributes they reference can resolve.
      LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
          RuntimeEnvironment.getApplication(), R.style.AppTheme));
      try {
        ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
        assertTrue(binding.getRoot() != null);
        checked++;
      } catch (Exception e) {
        // Method.invoke wraps what inflate throws in an InvocationTargetException, so the cause
        // carries the real inflation error.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        failures.add(c.getSimpleName() + ": " + cause);
      }
    }
    // The message lists every failing binding, one per line, instead of stopping at the first
    // failure.
    assertEquals(String.join("\n", failures), 0, failures.size());
    assertTrue("no binding was checked", checked > 0);
  }

  /** Pictures the code opens by resource name (what's new cards, cutout outline previews) are there. */
  @Test
  public void picturesNamedByTheCodeOpen() throws Exception {
    android.content.Context c = RuntimeEnvironment.getApplication();
    List<android.net.Uri> uris = new ArrayList<>();
    for (app.edit2.ToolItem t : app.edit2.ToolItem.createDefaultItems(c)) uris.add(t.whatsNewUri);
    for (app.curve.BottomItemData.Item i : app.curve.BottomItemData.items)
      uris.add(android.net.Uri.parse(
          com.alnolix.midaza.utils.normal.ResourceUrlResolver.resolve(c, i.getImageUrl())));
    for (android.net.Uri u : uris)
      try (java.io.InputStream in = c.getContentResolver().openInputStream(u)) {
        // read() returns -1 on an empty stream, so only a stream with at least one byte passes.
        assertTrue(u + " is empty", in.read() >= 0);
      }
  }
}
