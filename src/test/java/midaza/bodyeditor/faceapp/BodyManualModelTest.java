package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import app.body.BodyManualAdjustController;
import app.body.BodyManualAdjustProperty;
import app.bodyfilter.BodyFilterGroup;
import app.geom.FloatSize;
import app.image.FaceBoundsCalculator;
import app.imagefilter.CutoutRenderer;
import app.render2.ImageTextureRender;
import app.ui.edit.BodyEditFragment;
import app.ui.edit.BodyManualAdjustFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/**
 * The manual body tools' model: a tool's render task puts its value on the photo layer's
 * BodyManualAdjustProperty, and the next drawn frame's body filter group draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class BodyManualModelTest {

  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  ActivityController<ImageEditActivity> editor;

  @org.junit.After
  public void closeEditor() {
    if (editor != null) editor.pause().stop().destroy();
  }

  /** The editor on a 700x1000 photo, Portrait > Body > Manual: the page's controller. */
  BodyManualAdjustController manualController() throws Exception {
    editor = EditorLauncher.openEditor(EditorLauncher.editIntent(
        EditorLauncher.writePhoto("body.jpg", 700, 1000).getAbsolutePath()));
    BodyEditFragment body = BodyToolsTest.bodyTab(editor.get(), 0);
    BodyManualAdjustFragment manual = (BodyManualAdjustFragment)
        body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    return manual.getScopeViewModel().getAdjustController();
  }

  /** Draws the canvas's frames until the renderer's body filter group holds what [drawn] asks. */
  boolean drawUntil(java.util.function.Predicate<BodyFilterGroup> drawn) throws Exception {
    GLSurfaceView canvas = editor.get().findViewById(R.id.surfaceview);
    ImageTextureRender renderer =
        ((app.editor2.RenderSession) ReflectionHelpers.getField(canvas, "mRenderer")).render;
    for (int i = 0; i < 60; i++) {
      app.editor.EventLogger.requestRender();
      EditorLauncher.drawFrame(canvas, 640, 800);
      EditorLauncher.idle(1);
      CutoutRenderer cutout = renderer.frameRenderer == null ? null : renderer.frameRenderer.state.cutoutRenderer;
      if (cutout != null && cutout.bodyAdjustConverter != null
          && drawn.test(cutout.bodyAdjustConverter.filter)) return true;
    }
    return false;
  }

  @Test
  public void tallStretchesItsScopeIntoATallerPicture() throws Exception {
    BodyManualAdjustController controller = manualController();
    assertEquals(0.7f, controller.imageRatio, 1e-4f);
    // The default scope is the middle half of the height: at 1.2 the picture grows by 0.5 x 0.2.
    Pair<Float, Float> scope = controller.getAdjustScope(1);
    float ratio = BodyManualAdjustController.calculateRatio(controller.imageRatio, scope, 1.2f, 1);
    assertEquals(0.7f / 1.1f, ratio, 1e-4f);
    // The handler's steps for a tall change (ActionDispatcher5 kind 1): the output and display
    // sizes at the new ratio, then the tool's render task.
    int width = (int) controller.originalSize.width;
    controller.outputWidth = width;
    controller.outputHeight = Math.round(width / ratio);
    FloatSize display = controller.getDisplaySize();
    controller.setAdjustedSize(new FloatSize(display.width, Math.round(display.width / ratio)));
    RectF rect = FaceBoundsCalculator.fitRect(controller.getContainerSize(), ratio);
    controller.resetAdjust(6101);
    controller.renderQueue.invoke(
        new app.editor4.UpdateFaceLandmarksTask(controller, new float[] {0f, 0f, 1f}, ratio, rect));
    assertTrue("tall never drawn", drawUntil(group -> group.filters.contains(group.blurFilter)
        && group.bodyProperty.tallProperty.srcStartRatio == 0.25f
        && group.bodyProperty.tallProperty.srcEndRatio == 0.75f));
    BodyManualAdjustProperty glow = controller.getCurrentItem().glow;
    assertEquals(1.1f, glow.tallProperty.dstTotalLength / glow.tallProperty.prevTotalLength, 0.01f);
    assertEquals(controller.outputHeight, controller.getCurrentItem().height);
    // The slider back at 1.0: the handler queues no task, and the change starts from the photo.
    controller.resetAdjust(6101);
    assertTrue("tall still drawn", drawUntil(group -> !group.filters.contains(group.blurFilter)));
    assertEquals((int) controller.originalSize.height, controller.getCurrentItem().height);
  }

  @Test
  public void headBulgesWhereItsCircleStands() throws Exception {
    BodyManualAdjustController controller = manualController();
    controller.currentType = 6103;
    controller.resetAdjust(6103);
    // The head circle reports its centre and radius in 0..1 of the photo.
    controller.onScale(0.5f, 0.2f, 0.15f);
    controller.renderQueue.invoke(new app.editor4.EffectAlphaUpdate(controller, 1.05f));
    assertTrue("head never drawn", drawUntil(group -> group.filters.contains(group.enlargeFilter)
        && group.bodyProperty.headProperty.intensity == 1.05f
        && group.bodyProperty.headProperty.centerPoint.y == 0.2f
        && group.bodyProperty.headProperty.radius == 0.15f));
  }
}
