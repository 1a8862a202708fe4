package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import app.coordinator.CoordinatorBodyFragment2;
import app.ui.edit.BodyEditFragment;
import app.ui.edit.BodyManualAdjustFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/** The manual body tools (Portrait > Body > Manual): the slider page, the adjust and its editor step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class BodyManualJobTest {

  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  org.robolectric.android.controller.ActivityController<ImageEditActivity> editor;

  @org.junit.After
  public void closeEditor() {
    if (editor != null) editor.pause().stop().destroy();
  }

  @Test
  public void tallSliderDrawsTheBodyFilterAndCheckKeepsOneUndoableStep() throws Exception {
    editor = EditorLauncher.openEditor();
    ImageEditActivity a = editor.get();
    app.history.CommandHistoryManager history = app.history.CommandHistoryManager.HOLDER.getInstance();
    int steps = history.getHistory().getSteps().size();
    String opened = BodyStickersTest.picture(a);

    // ✕, and back, after a Tall drag leave the tab (and its slider page); ✕, and back, leave the body page: no editor step.
    BodyEditFragment body = BodyToolsTest.bodyTab(a, 0);
    assertTrue("the Portrait menu and tab bar stayed under the body page", EditorLauncher.menuAside(a, true));
    BodyManualAdjustFragment manual = manualTab(a, body);
    dragSlider(a, 0.5f, 0.75f);
    BodyStickersTest.tapBodyBar(a, body, R.id.iv_btn_cancel);
    assertTrue("✕ left the tab open", BodyToolsTest.await(() -> !manual.isAdded()));
    assertTrue("the slider page stayed", BodyToolsTest.await(() -> EditorLauncher.find(a, CoordinatorBodyFragment2.class) == null));
    BodyToolsTest.clickRow(body.getView().findViewById(R.id.rv_menu_list), 0);
    BodyManualAdjustFragment again = manualTab(a, body);
    dragSlider(a, 0.5f, 0.75f);
    a.getOnBackPressedDispatcher().onBackPressed();
    // The tab leaves once its capture has been drawn.
    for (int i = 0; i < 20 && again.isAdded(); i++) BodyStickersTest.tapBodyBar(a, body, 0);
    assertFalse("back left the tab open", again.isAdded());
    BodyStickersTest.tapBodyBar(a, body, R.id.iv_btn_cancel);
    assertTrue("✕ left the body page open", BodyToolsTest.await(() -> !body.isAdded()));
    assertTrue("✕ left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(a, false));
    // Back on the body page's menu leaves it as ✕ does.
    BodyToolsTest.clickTool(a, 6);
    BodyEditFragment menu = BodyToolsTest.shown(a, BodyEditFragment.class);
    assertTrue(EditorLauncher.menuAside(a, true));
    Thread.sleep(350);
    a.getOnBackPressedDispatcher().onBackPressed();
    assertTrue("back left the body page open", BodyToolsTest.await(() -> !menu.isAdded()));
    assertTrue("back left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(a, false));
    assertEquals("✕ or back made a step", steps, history.getHistory().getSteps().size());
    assertEquals(opened, BodyStickersTest.picture(a));

    // Tall from the real slider: the layer's tall property, drawn by the renderer's body filter group.
    BodyEditFragment body2 = BodyToolsTest.bodyTab(a, 0);
    BodyManualAdjustFragment manual2 = manualTab(a, body2);
    app.model2.TextureLayer layer = app.editor2.EditorManager.getInstance(a).getContainerItem().getImageItem();
    dragSlider(a, 0.5f, 0.75f);
    // The tool's render task runs before the next frame is drawn.
    android.opengl.GLSurfaceView canvas = a.findViewById(R.id.surfaceview);
    EditorLauncher.drawFrame(canvas, 640, 800);
    app.body.TallProperty tall = layer.glow.tallProperty;
    assertTrue("the slider set no tall property " + layer.glow, tall.isAdjusted());
    assertTrue("taller by the slider's value", tall.dstTotalLength > tall.prevTotalLength);
    app.editor2.RenderSession session = org.robolectric.util.ReflectionHelpers.getField(canvas, "mRenderer");
    app.render2.ImageTextureRender renderer = session.render;
    app.imagefilter.LoggingTextureConverter stage = renderer.frameRenderer.state.cutoutRenderer.bodyAdjustConverter;
    assertNotNull("the frame drew no body stage", stage);
    assertEquals(layer.glow.tallProperty, stage.filter.bodyProperty.tallProperty);

    // The finished drag's frame is captured as the tab's next step. ✓ on the body page keeps it and
    // leaves the tab; ✓ again leaves the body page with one undoable editor step.
    for (int i = 0; i < 20 && (manual2.isBusy || !manual2.getAdjustManager().isDone()); i++) BodyStickersTest.tapBodyBar(a, body2, 0);
    assertTrue("the adjust made no step of the tab", manual2.getAdjustManager().isDone());
    BodyStickersTest.tapBodyBar(a, body2, R.id.iv_btn_apply);
    assertTrue("✓ left the tab open", BodyToolsTest.await(() -> !manual2.isAdded()));
    BodyStickersTest.tapBodyBar(a, body2, R.id.iv_btn_apply);
    assertTrue("✓ left the body page open", BodyToolsTest.await(() -> !body2.isAdded()));
    assertTrue("✓ left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(a, false));
    assertEquals(steps + 1, history.getHistory().getSteps().size());
    assertTrue("the editor step can't be undone", history.getHistory().canUndo());
    String kept = history.getCurrentStep().getContainerItem().getFirstLayer().getFilePath();
    assertFalse("the step holds the opened picture", opened.equals(kept));
    assertEquals(kept, BodyStickersTest.picture(a));

    // Save writes the picture.
    SaveShareJobTest.saveWrites(a);
  }

  @Test
  public void headAndSlimTakeTheShapesBoundOnThePhoto() throws Exception {
    editor = EditorLauncher.openEditor();
    ImageEditActivity a = editor.get();
    BodyEditFragment body = BodyToolsTest.bodyTab(a, 0);
    BodyManualAdjustFragment manual = manualTab(a, body);
    app.model2.TextureLayer layer = app.editor2.EditorManager.getInstance(a).getContainerItem().getImageItem();
    androidx.recyclerview.widget.RecyclerView tools = manual.getView().findViewById(R.id.rv_item_list);

    // Head: picking it binds its circle on the photo, which reports where it stands; the slider's
    // value goes to the layer's head property at that place, and the next frames draw it.
    BodyToolsTest.clickRow(tools, 2);
    assertTrue("head not picked", BodyToolsTest.await(() -> EditorLauncher.find(a, CoordinatorBodyFragment2.class).getCurrentMode() == 6103));
    Object shape = com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().getTouchData();
    assertTrue("no head circle on the photo: " + shape, shape instanceof sollelia.SolleLiaCircleWithArrow);
    sollelia.SolleLiaCircleWithArrow circle = (sollelia.SolleLiaCircleWithArrow) shape;
    float radius = circle.getRadius() / circle.getMappedPreviewRect().width();
    dragSlider(a, 0.5f, 0.75f);
    app.body.HeadProperty head = layer.glow.headProperty;
    assertTrue("head never drawn", drawUntil(a, group -> group.filters.contains(group.enlargeFilter)
        && group.bodyProperty.headProperty.intensity != 1f && group.bodyProperty.headProperty.equals(head)));
    assertEquals("the head is not the circle's", radius, head.radius, 1e-4f);
    assertEquals(0.5f, head.centerPoint.x, 0.01f);
    // A drag on the photo moves the circle; on release the head follows it.
    android.view.View touch = a.findViewById(R.id.touch_control_view);
    float x = circle.getCenterX() + 2 * circle.getRadius(), y = circle.getCenterY();
    EditorLauncher.drag(touch, x, y, -12, -12);
    assertTrue("the head stayed where the circle was: " + head.centerPoint, drawUntil(a, group -> group.bodyProperty.headProperty.centerPoint.y < 0.49f));
    for (int i = 0; i < 20 && manual.isBusy; i++) BodyStickersTest.tapBodyBar(a, body, 0);

    // Slim: its band on the photo gives the scope the slider stretches.
    BodyToolsTest.clickRow(tools, 1);
    assertTrue("slim not picked", BodyToolsTest.await(() -> EditorLauncher.find(a, CoordinatorBodyFragment2.class).getCurrentMode() == 6102));
    shape = com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().getTouchData();
    assertTrue("no slim band on the photo: " + shape, shape instanceof sollelia.ScopeMaskTouch);
    sollelia.ScopeMaskTouch band = (sollelia.ScopeMaskTouch) shape;
    // (The stretch then moves the band over the wider picture.)
    float start = band.getScopeStartRatio(), end = band.getScopeEndRatio();
    dragSlider(a, 0.5f, 0.75f);
    app.body.SlimProperty slim = layer.glow.slimProperty;
    assertTrue("slim never drawn", drawUntil(a, group -> group.bodyProperty.slimProperty.dstTotalLength != group.bodyProperty.slimProperty.prevTotalLength
        && group.bodyProperty.slimProperty.equals(slim)));
    assertEquals("the scope is not the band's", start, slim.srcStartRatio, 1e-4f);
    assertEquals(end, slim.srcEndRatio, 1e-4f);
    assertTrue("the band is the whole width", end - start < 0.9f);
  }

  /** Frames that draw the head circle, then the slim band, into the renderer's one selection canvas give back every save. */
  @Test
  public void headAndSlimFramesGiveBackEverySaveOnTheSelectionCanvas() throws Exception {
    editor = EditorLauncher.openEditor();
    ImageEditActivity a = editor.get();
    BodyManualAdjustFragment manual = manualTab(a, BodyToolsTest.bodyTab(a, 0));
    androidx.recyclerview.widget.RecyclerView tools = manual.getView().findViewById(R.id.rv_item_list);
    android.opengl.GLSurfaceView canvas = a.findViewById(R.id.surfaceview);
    app.render2.ImageTextureRender renderer =
        ((app.editor2.RenderSession) org.robolectric.util.ReflectionHelpers.getField(canvas, "mRenderer")).render;
    for (int mode : new int[] {6103, 6102}) {
      BodyToolsTest.clickRow(tools, mode == 6103 ? 2 : 1);
      assertTrue("tool " + mode + " not picked", BodyToolsTest.await(() -> EditorLauncher.find(a, CoordinatorBodyFragment2.class).getCurrentMode() == mode));
      for (int i = 0; i < 3; i++) {
        app.editor.EventLogger.requestRender();
        EditorLauncher.drawFrame(canvas, 640, 800);
        EditorLauncher.idle(1);
      }
      gpu.RenderTarget target = renderer.frameRenderer.state.renderTarget;
      assertNotNull("the shape of tool " + mode + " was never drawn", target);
      assertEquals("saves left on the selection canvas by tool " + mode, 1, target.canvas.getSaveCount());
    }
  }

  /** Draws the canvas's frames until the renderer's body filter group holds what [drawn] asks. */
  static boolean drawUntil(ImageEditActivity a, java.util.function.Predicate<app.bodyfilter.BodyFilterGroup> drawn) throws Exception {
    android.opengl.GLSurfaceView canvas = a.findViewById(R.id.surfaceview);
    app.render2.ImageTextureRender renderer =
        ((app.editor2.RenderSession) org.robolectric.util.ReflectionHelpers.getField(canvas, "mRenderer")).render;
    for (int i = 0; i < 60; i++) {
      app.editor.EventLogger.requestRender();
      EditorLauncher.drawFrame(canvas, 640, 800);
      EditorLauncher.idle(1);
      app.imagefilter.CutoutRenderer cutout = renderer.frameRenderer == null ? null : renderer.frameRenderer.state.cutoutRenderer;
      if (cutout != null && cutout.bodyAdjustConverter != null && drawn.test(cutout.bodyAdjustConverter.filter)) return true;
    }
    return false;
  }

  /** The body page's Manual tab with its first tool (Tall) picked and its slider page shown. */
  static BodyManualAdjustFragment manualTab(ImageEditActivity a, BodyEditFragment body) throws Exception {
    BodyManualAdjustFragment manual =
        (BodyManualAdjustFragment) body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    assertNotNull("manual tab not open", manual);
    assertTrue("no tool picked", BodyToolsTest.await(() -> manual.getCurrentNode() != null));
    assertTrue("no slider page", BodyToolsTest.await(() -> EditorLauncher.find(a, CoordinatorBodyFragment2.class) != null));
    assertEquals(6101, EditorLauncher.find(a, CoordinatorBodyFragment2.class).getCurrentMode());
    return manual;
  }

  /** Drags the slider page's bar from one fraction of its width to another and lifts the finger. */
  static void dragSlider(ImageEditActivity a, float from, float to) throws Exception {
    View bar = EditorLauncher.find(a, CoordinatorBodyFragment2.class).getBinding().seekbar;
    assertTrue("the slider is not laid out", BodyToolsTest.await(() -> bar.getWidth() > 0 && bar.isShown()));
    long t = android.os.SystemClock.uptimeMillis();
    float y = bar.getHeight() / 2f;
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    EditorLauncher.idle(3);
  }
}
