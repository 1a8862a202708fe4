package midaza.bodyeditor.faceapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.editor2.EditorManager;
import app.types.EditMode;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the photo editor the way the gallery does (EditorManager.openImage: a fresh scene, then
 * ImageEditActivity with "Key.Edit.File.Paths" = [path] and "Key.Edit.From" = "normal") on a real
 * JPEG written with Bitmap.compress into the app's files dir. Use under
 * {@code @Config(shadows = ShadowActivityThreadBeforeAttach.class)}.
 */
public final class EditorLauncher {

  private EditorLauncher() {}

  /** A real w x h JPEG (two colour halves) in the app's files dir. */
  public static File writePhoto(String name, int w, int h) throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.rgb(200, 160, 140));
    Paint paint = new Paint();
    paint.setColor(Color.rgb(40, 60, 120));
    canvas.drawRect(0, h / 2f, w, h, paint);
    File file = new File(context.getFilesDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  /**
   * The intent the gallery's pick starts: EditorManager.openImage (as GalleryDetailsFragment calls
   * it for a NORMAL edit) run from a fragment in a host activity; it also installs the fresh scene
   * the editor loads into. Returns the host's next started intent.
   */
  public static Intent editIntent(String path) throws Exception {
    ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    Fragment picker = new Fragment();
    host.get().getSupportFragmentManager().beginTransaction().add(picker, "picker").commitNow();
    EditorManager.getInstance(host.get())
        .openImage(picker, ImageEditActivity.class, path, EditMode.NORMAL, false, false);
    idle(1);
    Intent intent = shadowOf(host.get()).getNextStartedActivity();
    if (intent == null) throw new AssertionError("EditorManager.openImage started nothing for " + path);
    host.pause().stop().destroy();
    return intent;
  }

  /** Starts the editor on intent (created, started, resumed, visible) and idles its loading. */
  public static ActivityController<ImageEditActivity> openEditor(Intent intent) throws Exception {
    ActivityController<ImageEditActivity> controller =
        Robolectric.buildActivity(ImageEditActivity.class, intent).setup();
    idle(10);
    return controller;
  }

  /** Writes a 640x480 photo and opens the editor on it as the gallery does. */
  /** A finger drag on [touch] from (x, y): five moves of (stepX, stepY), 20 ms apart, then the release. */
  public static void drag(android.view.View touch, float x, float y, float stepX, float stepY) {
    long now = android.os.SystemClock.uptimeMillis();
    touch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 5; i++)
      touch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + stepX * i, y + stepY * i, 0));
    touch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 140, android.view.MotionEvent.ACTION_UP, x + stepX * 5, y + stepY * 5, 0));
  }

  public static ActivityController<ImageEditActivity> openEditor() throws Exception {
    return openEditor(editIntent(writePhoto("picked.jpg", 640, 480).getAbsolutePath()));
  }

  /** Lets the main looper run, ticks x 100 ms (background work gets wall-clock time too). */
  public static void idle(int ticks) throws Exception {
    idle(ticks, 50);
  }

  /** As idle(ticks), with sleepMs of wall-clock time a tick for the background threads. */
  public static void idle(int ticks, long sleepMs) throws Exception {
    for (int tick = 0; tick < ticks; tick++) {
      Thread.sleep(sleepMs);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** Idles (idle(1) a tick) until done holds, at most ticks; answers done. */
  public static boolean await(java.util.function.BooleanSupplier done, int ticks) throws Exception {
    for (int tick = 0; tick < ticks && !done.getAsBoolean(); tick++) idle(1);
    return done.getAsBoolean();
  }

  /**
   * Waits (at most 20 ticks) for the editor's menu pager and tab bar to stand aside (pager gone, tab
   * bar faded out) for an open page, or to be back (both shown); answers whether they do.
   */
  public static boolean menuAside(ImageEditActivity a, boolean aside) throws Exception {
    android.view.View menu = a.findViewById(R.id.edit_bottom_view_pager), tabs = a.findViewById(R.id.edit_bottom_navigation);
    return await(() -> aside ? menu.getVisibility() == android.view.View.GONE && tabs.getAlpha() == 0f
        : menu.getVisibility() == android.view.View.VISIBLE && menu.getAlpha() == 1f && tabs.getAlpha() == 1f, 20);
  }

  /** Clicks the bottom navigation tab at index (0 portrait, 1 tools, 2 adjust, ...). */
  public static void clickTab(ImageEditActivity activity, int index) throws Exception {
    RecyclerView nav = activity.findViewById(R.id.edit_bottom_navigation);
    RecyclerView.ViewHolder holder = nav.findViewHolderForAdapterPosition(index);
    if (holder == null) {
      nav.scrollToPosition(index);
      idle(2);
      holder = nav.findViewHolderForAdapterPosition(index);
    }
    if (holder == null) throw new AssertionError("no tab view at " + index);
    holder.itemView.performClick();
    idle(3);
  }

  /** The menu page (fragment) of bottom tab index; the tab's pager page has tag "f" + index. */
  public static Fragment tabPage(ImageEditActivity activity, int index) {
    return activity.getSupportFragmentManager().findFragmentByTag("f" + index);
  }

  /**
   * Clicks tab, then the menu item whose feature id is menuId (EditMenuConfig's node ids: the
   * item's getId()/getMinWidth()) in that tab's menu list, as a user taps it. Returns false when
   * the tab's list holds no such item (e.g. filtered out on this device).
   */
  public static boolean openTool(ImageEditActivity activity, int tab, int menuId) throws Exception {
    clickTab(activity, tab);
    Fragment page = tabPage(activity, tab);
    if (page == null || page.getView() == null) throw new AssertionError("no menu page for tab " + tab);
    RecyclerView list = firstList(page.getView());
    if (list == null) throw new AssertionError("no menu list in tab " + tab);
    java.util.List<?> items = (java.util.List<?>) list.getAdapter().getClass().getMethod("getItems").invoke(list.getAdapter());
    for (int position = 0; position < items.size(); position++) {
      if (featureId(items.get(position)) != menuId) continue;
      clickRow(list, position);
      idle(2);
      return true;
    }
    return false;
  }

  /** Scrolls list to row position, clicks it as a user does, idles 3 ticks. */
  public static void clickRow(RecyclerView list, int position) throws Exception {
    list.scrollToPosition(position);
    idle(2);
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    if (holder == null) throw new AssertionError("row " + position + " not laid out");
    holder.itemView.performClick();
    idle(3);
  }

  /** The fragment of type among the activity's fragments or their children (one level), or null. */
  public static <T> T find(FragmentActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
      for (Fragment child : f.getChildFragmentManager().getFragments()) {
        if (type.isInstance(child)) return type.cast(child);
      }
    }
    return null;
  }

  /**
   * The host's part: the window system gives the editor canvas a w x h surface and its GL thread
   * draws one frame through the canvas's renderer. (GLSurfaceView's own GL thread can't run here:
   * Robolectric loads javax.microedition.khronos.opengles.GL in its sandbox but EGL outside it.)
   */
  public static void drawFrame(android.opengl.GLSurfaceView view, int w, int h) throws Exception {
    android.opengl.GLSurfaceView.Renderer renderer =
        org.robolectric.util.ReflectionHelpers.getField(view, "mRenderer");
    if (renderer == null) throw new AssertionError("no renderer on the canvas");
    Throwable[] failure = new Throwable[1];
    Thread gl = new Thread(() -> {
      try {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, w, h);
        renderer.onDrawFrame(null);
      } catch (Throwable t) {
        failure[0] = t;
      }
    }, "GLThread stand-in");
    gl.start();
    gl.join(10_000);
    if (failure[0] != null) throw new AssertionError("frame failed", failure[0]);
  }

  private static int featureId(Object item) {
    for (String getter : new String[] {"getId", "getMinWidth"}) {
      try {
        Object id = item.getClass().getMethod(getter).invoke(item);
        if (id instanceof Integer) return (Integer) id;
      } catch (ReflectiveOperationException ignored) {
        // try the next name
      }
    }
    return Integer.MIN_VALUE;
  }

  private static RecyclerView firstList(android.view.View view) {
    if (view instanceof RecyclerView) return (RecyclerView) view;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        RecyclerView found = firstList(group.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
