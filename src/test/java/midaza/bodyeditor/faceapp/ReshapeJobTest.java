/*
 * Robolectric tests with native graphics that open the image editor on a prepared GL device, open
 * the Reshape tool and work it by touch: drag, undo and redo, a slider, ✓, ✕ and back. openReshape
 * stores the activity controller in the editor field; the tests read that field, and closeEditor
 * tears it down after each test. Reshape steps are read from the ReshapeHistoryManager singleton's
 * step cursor and editor steps from the CommandHistoryManager singleton. Each count is taken
 * before an action, so the checks are relative. Results appear only as GL frames are drawn, so
 * frames draws and idles until a condition holds. apply is static so its ✓ checks can be reused.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.coordinator.CoordinatorReshapeFragment;
import app.data2.PointArrayStep;
import app.edit.ReshapeProperty;
import app.editor4.ReshapeController;
import app.history.CommandHistoryManager;
import app.history.ReshapeHistoryManager;
import app.ui.edit.ReshapeFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/** Reshape (Portrait > Reshape [5]) on a GLES 3.1 device, from the editor as a user works it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class ReshapeJobTest {

  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  /**
   * Set only by openReshape; aCopiedMeshKeepsItsPoints never opens the editor, so the field stays
   * null in that test.
   */
  org.robolectric.android.controller.ActivityController<ImageEditActivity> editor;

  @org.junit.After
  public void closeEditor() {
    // The lifecycle is unwound in order pause, stop, destroy; the null check covers tests that
    // never opened the editor.
    if (editor != null) editor.pause().stop().destroy();
  }

  /** One drag on the photo, then ✓ at once: one undoable editor step with the photo's picture; Save writes it. */
  @Test
  public void dragApplyAndSave() throws Exception {
    ReshapeFragment page = openReshape();
    ImageEditActivity a = editor.get();
    ReshapeHistoryManager history = ReshapeHistoryManager.Companion.getINSTANCE_HOLDER().getInstance();
    // The cursor is taken before the drag so the check is relative: a cursor of 3 must reach 4.
    int before = history.getStepCache().getCursor();
    View touch = a.findViewById(R.id.touch_control_view);
    EditorLauncher.drag(touch, touch.getWidth() / 2f, touch.getHeight() / 2f, 10, 5);
    // The step may not exist straight after the touch events, so frames keeps drawing until the
    // cursor moves or 100 tries pass.
    assertTrue("the drag made no reshape step", frames(a, () -> history.getStepCache().getCursor() == before + 1));
    float moved = 0;
    // Sums the absolute values of the step's points. A mesh of all zeros sums to 0, while e.g. {0,
    // -0.2, 0.1} gives 0.3 and passes.
    for (float v : ((PointArrayStep) history.getStepCache().getNowOperationStep(0)).getPoints()) moved += Math.abs(v);
    assertTrue("the drag's step holds an all-zero mesh", moved > 0);
    apply(a, page);

    // Saving goes through SaveShareJobTest.saveWrites, which expects a success status and a
    // non-empty file.
    SaveShareJobTest.saveWrites(a);
  }

  /** A drag undo takes back and redo restores, Bloat's slider, then ✓. */
  @Test
  public void dragUndoRedoSliderApply() throws Exception {
    ReshapeFragment page = openReshape();
    ImageEditActivity a = editor.get();
    ReshapeController controller = page.getReshapeViewModel().reshapeController;
    CoordinatorReshapeFragment sliders = EditorLauncher.find(a, CoordinatorReshapeFragment.class);
    assertNotNull("no reshape slider page", sliders);
    // The first tool, 5001, must be picked in both the controller and the slider page before the
    // drag.
    assertEquals(5001, controller.getNowPropertyKey());
    assertEquals(5001, sliders.getMode());
    // Kept as a reference so the checks after drag and undo read the same mesh object's fields.
    ReshapeProperty mesh = controller.getCurrentItem().border;
    ReshapeHistoryManager history = ReshapeHistoryManager.Companion.getINSTANCE_HOLDER().getInstance();
    int before = history.getStepCache().getCursor();

    View touch = a.findViewById(R.id.touch_control_view);
    EditorLauncher.drag(touch, touch.getWidth() / 2f, touch.getHeight() / 2f, 10, 5);
    assertTrue("the drag made no reshape step", frames(a, () -> history.getStepCache().getCursor() == before + 1));
    // The drag must leave the mesh with reshapeType 1.
    assertEquals(1, mesh.reshapeType);
    assertTrue("undo not offered after the drag", a.findViewById(R.id.container_control_undo).isEnabled());
    BodyStickersTest.tap(a, a.findViewById(R.id.container_control_undo));
    assertEquals(before, history.getStepCache().getCursor());
    // Undo must restore useInput and reshapeType 0; redo then moves the cursor forward again.
    assertTrue("undo didn't put the mesh back", mesh.useInput && mesh.reshapeType == 0);
    BodyStickersTest.tap(a, a.findViewById(R.id.container_control_redo));
    assertEquals(before + 1, history.getStepCache().getCursor());

    // Bloat: its slider's value reaches the controller through the page.
    RecyclerView tools = page.getView().findViewById(R.id.rv_master_list);
    // Scans the adapter for the item whose getMinWidth is 5003, the test's Bloat row; the last
    // match wins, and -1 stays if there is none.
    int bloat = -1;
    for (int i = 0; i < page.masterAdapter.getItems().size(); i++)
      if (page.masterAdapter.getItems().get(i).getMinWidth() == 5003) bloat = i;
    BodyToolsTest.clickRow(tools, bloat);
    assertEquals(5003, controller.getNowPropertyKey());
    assertEquals(5003, sliders.getMode());
    BubbleSeekBar bar = sliders.getView().findViewById(R.id.seekbar);
    // The touch points below are fractions of the bar's width, so a zero width would put them all
    // at the left edge.
    assertTrue("slider not laid out", bar.getWidth() > 0);
    long now = android.os.SystemClock.uptimeMillis();
    // A down and an up at three quarters of the width and mid-height, 50 ms apart, act as a tap on
    // the slider track.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, bar.getHeight() / 2f, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, bar.getHeight() / 2f, 0));
    EditorLauncher.idle(3);
    // mapProgress turns the bar's float progress for mode 5003 into the intensity the controller
    // should hold; it must be above 0 and match within 0.001.
    float mapped = CoordinatorReshapeFragment.Companion.mapProgress(bar.getProgressFloat(), 5003);
    assertTrue("the slider did not move", mapped > 0f);
    assertEquals(mapped, controller.getBeautyIntensity(), 0.001f);
    apply(a, page);
  }

  /** A copied mesh (an undo step) keeps its drag points when the live mesh is dragged on. */
  @Test
  public void aCopiedMeshKeepsItsPoints() throws Exception {
    // If copy shared the live nowPoint object, moving the live point to (0.7, 0.2) would move the
    // step's point too; the asserts demand exactly 0.5 with no tolerance.
    ReshapeProperty live = new ReshapeProperty();
    live.nowPoint.set(0.5f, 0.5f);
    ReshapeProperty step = live.copy();
    live.nowPoint.set(0.7f, 0.2f);
    assertEquals(0.5f, step.nowPoint.x, 0f);
    assertEquals(0.5f, step.nowPoint.y, 0f);
  }

  /** Opens the editor on a GLES 3.1 device and Portrait > Reshape; answers the page once its mesh loaded. */
  ReshapeFragment openReshape() throws Exception {
    // The GL device is set up before openEditor so the editor starts on it; tool 5 is then clicked
    // in the Portrait menu.
    BodyToolsTest.glesDevice(0x30001);
    editor = EditorLauncher.openEditor();
    BodyToolsTest.clickTool(editor.get(), 5);
    ReshapeFragment page = BodyToolsTest.shown(editor.get(), ReshapeFragment.class);
    assertNotNull("reshape page not open", page);
    // frames draws until the view model reports it is initialised, since the drag tests need the
    // mesh loaded.
    assertTrue("the mesh never loaded", frames(editor.get(), () -> page.getReshapeViewModel().isInitialized()));
    assertTrue("the Portrait menu and tab bar stayed under the reshape page", EditorLauncher.menuAside(editor.get(), true));
    return page;
  }

  /** ✓ makes one undoable editor step whose picture is the photo's, reshaped (not black); the page and its slider page leave. */
  static void apply(ImageEditActivity a, ReshapeFragment page) throws Exception {
    // Both the step count and the displayed picture path are captured before ✓ so the checks after
    // it compare against them.
    CommandHistoryManager commands = CommandHistoryManager.HOLDER.getInstance();
    int editorSteps = commands.getHistory().getSteps().size();
    String photo = BodyStickersTest.picture(a);
    BodyStickersTest.tap(a, page.requireView().findViewById(R.id.layout_bottom_toolbar).findViewById(R.id.iv_btn_apply));
    // ✓ must add exactly one step, remove the page and its slider page, and leave something to
    // undo.
    assertTrue("✓ left no editor step", frames(a, () -> commands.getHistory().getSteps().size() == editorSteps + 1));
    assertTrue("the page stayed", frames(a, () -> !page.isAdded()));
    assertTrue("✓ left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(a, false));
    assertTrue("the slider page stayed", frames(a, () -> EditorLauncher.find(a, CoordinatorReshapeFragment.class) == null));
    assertTrue("the editor step can't be undone", commands.getHistory().canUndo());
    // The displayed picture path must change, and it must match the file path of the current
    // editor step's first layer.
    assertTrue("✓ kept the photo as it was", !photo.equals(BodyStickersTest.picture(a)));
    assertEquals(BodyStickersTest.picture(a), commands.getCurrentStep().getContainerItem().getFirstLayer().getFilePath());
    // Checked again after the waits above, so a second, late step would still fail the test.
    assertEquals(editorSteps + 1, commands.getHistory().getSteps().size());
    // The photo's two halves (EditorLauncher.writePhoto) stay at its edges.
    Bitmap shot = BitmapFactory.decodeFile(BodyStickersTest.picture(a));
    // Pixels two in from the left, near the top and bottom edges. The thresholds demand a red-rich
    // top and a blue-rich bottom, which an all-black picture fails.
    int top = shot.getPixel(2, 2), bottom = shot.getPixel(2, shot.getHeight() - 3);
    assertTrue("✓'s picture is not the photo's", Color.red(top) > 150 && Color.blue(bottom) > 90 && Color.red(bottom) < 100);
  }

  /** ✕, and back, leave the page and its slider page with no editor step. */
  @Test
  public void cancelAndBackLeaveNoStep() throws Exception {
    ReshapeFragment page = openReshape();
    ImageEditActivity a = editor.get();
    CommandHistoryManager commands = CommandHistoryManager.HOLDER.getInstance();
    int editorSteps = commands.getHistory().getSteps().size();
    BodyStickersTest.tap(a, page.requireView().findViewById(R.id.layout_bottom_toolbar).findViewById(R.id.iv_btn_cancel));
    assertTrue("the page stayed", frames(a, () -> !page.isAdded()));
    assertTrue("✕ left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(a, false));
    assertTrue("the slider page stayed", frames(a, () -> EditorLauncher.find(a, CoordinatorReshapeFragment.class) == null));
    assertEquals(editorSteps, commands.getHistory().getSteps().size());
    // Cancelling must leave PendingCache with no float listener.
    assertNull(cache.PendingCache.floatListener);
    // The tool is reopened on the same editor to check that back leaves it the same way as ✕.
    BodyToolsTest.clickTool(a, 5);
    ReshapeFragment again = BodyToolsTest.shown(a, ReshapeFragment.class);
    assertTrue("the mesh never loaded", frames(a, () -> again.getReshapeViewModel().isInitialized()));
    assertTrue(EditorLauncher.menuAside(a, true));
    // A real wall-clock pause of 350 ms before back, separate from the idles on Robolectric's
    // clock.
    Thread.sleep(350);
    a.getOnBackPressedDispatcher().onBackPressed();
    assertTrue("back left the page open", frames(a, () -> !again.isAdded()));
    assertTrue("back left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(a, false));
    assertTrue("the slider page stayed", frames(a, () -> EditorLauncher.find(a, CoordinatorReshapeFragment.class) == null));
    // Neither ✕ nor back may change the editor step count captured before the first cancel.
    assertEquals(editorSteps, commands.getHistory().getSteps().size());
  }

  /** Draws frames and idles until done holds, at most 100 times; answers done. */
  static boolean frames(ImageEditActivity a, java.util.function.BooleanSupplier done) throws Exception {
    GLSurfaceView canvas = a.findViewById(R.id.surfaceview);
    // done is tested before each frame, so a condition already true draws nothing; otherwise each
    // try draws one 640 by 800 frame and idles once.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      EditorLauncher.drawFrame(canvas, 640, 800);
      EditorLauncher.idle(1);
    }
    // The last evaluation is the answer, so a condition met on the hundredth frame still counts.
    return done.getAsBoolean();
  }
}
