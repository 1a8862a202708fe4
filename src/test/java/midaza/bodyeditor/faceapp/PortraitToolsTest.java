package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.belleria.EditBottomState;
import app.coordinator.CoordinatorRetouchFragment;
import app.dialog4.CloudDownloadDialogFragment;
import app.edit.viewmodel.BrushViewModel;
import app.facedetect.FaceDetectProcessorWrapper;
import app.ui.edit.BodyRouteFragment;
import app.ui.edit.BottomEditFragment;
import app.ui.edit.BottomToneFragment;
import app.ui.edit.BrushFragment;
import app.ui.edit.PortraitMenuFragment;
import app.ui.edit.SkinDetailFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * The Portrait tab's tools, each reached as a user does: the editor opened
 * on a photo, the Portrait tab, the tool's menu item (PortraitMenuFragment.handleMenuClick by
 * menu id), then a control of the page it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class PortraitToolsTest {

  /** Opens the editor on a photo and taps the Portrait tool with this menu id. */
  private static ImageEditActivity openTool(int menuId) throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    tapTool(activity, menuId);
    return activity;
  }

  /**
   * Taps the Portrait tab's menu item with this menu id (the tab the editor opens on). The menu
   * drops taps within 300 ms (wall clock) of the last one, so a real pause comes first.
   */
  private static void tapTool(ImageEditActivity activity, int menuId) throws Exception {
    PortraitMenuFragment menu = portraitMenu(activity);
    List<?> items = menu.getAdapter().getItems();
    int position = -1;
    for (int i = 0; i < items.size(); i++) {
      if (((app.collage.NavigationNode) items.get(i)).getId() == menuId) position = i;
    }
    assertTrue("no Portrait item " + menuId, position >= 0);
    tapRow(menu.getView(), R.id.menu_list, position);
  }

  private static PortraitMenuFragment portraitMenu(ImageEditActivity activity) {
    return (PortraitMenuFragment) EditorLauncher.tabPage(activity, 0);
  }

  /** The tool page shown in the editor's bottom panel, or null. */
  private static Fragment toolPage(ImageEditActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_fragment);
  }

  private static <T extends Fragment> T shown(ImageEditActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && f.isAdded()) return type.cast(f);
    }
    return null;
  }

  /**
   * Taps row position of the list with this id inside root, as a user taps it. The lists drop taps
   * within up to 1 s (wall clock, one timestamp shared by all of them) of the last tap, so a real
   * pause comes first.
   */
  private static void tapRow(View root, int listId, int position) throws Exception {
    Thread.sleep(1050);
    RecyclerView list = root.findViewById(listId);
    assertNotNull(list);
    EditorLauncher.clickRow(list, position);
    EditorLauncher.idle(7);
  }

  /**
   * The tool asked for its model and, with no model server here, the download failed:
   * ModelDownloadController closed its progress dialog and shows "download failed" (retry / cancel).
   */
  private static void assertModelDownloadFailed(ImageEditActivity activity) throws Exception {
    android.app.Dialog dialog = null;
    for (int tick = 0; tick < 60 && dialog == null; tick++) {
      android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      if (latest != null && latest.isShowing() && latest.findViewById(R.id.md_text_message) != null) dialog = latest;
      else EditorLauncher.idle(1);
    }
    assertNotNull("no download-failed dialog", dialog);
    assertEquals(activity.getString(R.string.network_download_failed_detail),
        ((TextView) dialog.findViewById(R.id.md_text_message)).getText().toString());
    assertNull("the progress dialog stayed", shown(activity, CloudDownloadDialogFragment.class));
  }

  /** Text of the last toast (ToastHelper shows its own toast view). */
  private static String lastToast() {
    android.widget.Toast toast = ShadowToast.getLatestToast();
    if (toast == null) return null;
    if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
    return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
  }

  private static void offline() {
    ConnectivityManager cm = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    shadowOf(cm).setDefaultNetworkActive(false);
  }

  // ---- One test a job ----

  /**
   * AI touch [1] needs its model first: its download starts and, with no model server
   * here, ends in the "download failed" dialog. The page does not open without the model.
   */
  @Test
  public void aiTouchFetchesItsModelAndReportsAFailedDownload() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    PortraitMenuFragment menu = portraitMenu(activity);
    tapTool(activity, 1);
    assertModelDownloadFailed(activity);
    assertNull("the page opened without its model", toolPage(activity));
    assertEquals(-1, menu.getAdapter().getSelectedPosition());
  }

  /** Retouch [2] opens its page with the retouch tools; cancel leaves it for the menu, and so does back. */
  @Test
  public void retouchOpensWithItsToolsAndCancelLeaves() throws Exception {
    ImageEditActivity activity = openTool(2);
    BottomEditFragment page = (BottomEditFragment) toolPage(activity);
    assertNotNull("retouch page not shown", page);
    assertTrue(EditBottomState.INSTANCE.getCurrentPage() == page);
    RecyclerView tools = page.getView().findViewById(R.id.rv_master_list);
    assertEquals(app.edit2.EditMenuData.INSTANCE.getRetouchItems().size(), tools.getAdapter().getItemCount());
    page.getView().findViewById(R.id.iv_btn_cancel).performClick();
    EditorLauncher.idle(10);
    assertNull("cancel left the retouch page open", toolPage(activity));
    assertEquals(-1, portraitMenu(activity).getAdapter().getSelectedPosition());
    int steps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    tapTool(activity, 2);
    assertTrue(toolPage(activity) instanceof BottomEditFragment);
    Thread.sleep(350);
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue("back left the retouch page open", EditorLauncher.await(() -> toolPage(activity) == null, 40));
    assertFalse(activity.isFinishing());
    assertEquals("back made a step", steps, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
  }

  /**
   * Retouch (tools): the retouch page's ready step shows its slider page in the editor's coordinator;
   * a tool tap (Smooth) sets the sliders up for that tool, and a drag on the strength slider gives
   * its value to the retouch controller: the photo layer's retouch strength.
   */
  @Test
  public void retouchToolThenStrengthSliderSetsTheRetouchStrength() throws Exception {
    ImageEditActivity activity = openTool(2);
    BottomEditFragment page = (BottomEditFragment) toolPage(activity);
    CoordinatorRetouchFragment sliders = find(activity.getSupportFragmentManager(), CoordinatorRetouchFragment.class);
    assertNotNull("no retouch slider page", sliders);
    tapRow(page.getView(), R.id.rv_master_list, 1);
    assertEquals(2002, sliders.getRequestId());
    BubbleSeekBar strength = sliders.getView().findViewById(R.id.seekbar_strength);
    assertEquals(60f, strength.getProgressFloat(), 0.5f);
    drag(strength, 0.25f);
    EditorLauncher.idle(5);
    float value = strength.getProgressFloat() / 100f;
    assertTrue("the drag did not move the slider", Math.abs(value - 0.6f) > 0.1f);
    app.edit.RetouchProperty property =
        app.editor2.EditorManager.getInstance(activity).containerItem.getFirstLayer().getRetouchProperty();
    assertEquals(value, property.alpha, 0.01f);
  }

  /**
   * Retouch (stroke): a finger stroke on the photo with a retouch tool ends in a capture request;
   * the next frame answers it and the retouched frame becomes a retouch step the page can undo.
   * Apply then makes the retouched photo an editor step and closes the page.
   */
  @Test
  public void retouchStrokeBecomesAnUndoStep() throws Exception {
    ImageEditActivity activity = openTool(2);
    BottomEditFragment page = (BottomEditFragment) toolPage(activity);
    android.opengl.GLSurfaceView canvas = activity.findViewById(R.id.surfaceview);
    drawFrame(canvas);
    tapRow(page.getView(), R.id.rv_master_list, 1);
    app.history.RetouchHistoryManager history = page.getHistoryManager();
    int steps = history.getOperationStack().getCursor(), pictures = history.getGraphicsStack().getCursor();
    View touch = com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().view;
    float x = touch.getWidth() / 2f, y = touch.getHeight() / 2f;
    EditorLauncher.drag(touch, x, y, 12, 6);
    EditorLauncher.idle(2);
    assertNotNull("the stroke asked for no capture", app.capture2.CaptureHolder.renderer.pendingFrame);
    drawFrame(canvas);
    for (int tick = 0; tick < 60 && history.getOperationStack().getCursor() == steps; tick++) EditorLauncher.idle(1);
    assertEquals("the stroke gave no retouch step", steps + 1, history.getOperationStack().getCursor());
    assertEquals("no retouched picture kept", pictures + 1, history.getGraphicsStack().getCursor());
    assertTrue("the step can't be undone", history.isActive());
    int editorSteps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    Thread.sleep(350);
    page.getView().findViewById(R.id.iv_btn_apply).performClick();
    drawFrame(canvas);
    assertTrue("apply left the retouch page open", EditorLauncher.await(() -> toolPage(activity) == null, 40));
    assertEquals("apply made no editor step", editorSteps + 1, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
    assertTrue("the editor step can't be undone", app.history.CommandHistoryManager.HOLDER.getInstance().isActive());
  }

  /** Presses the seek bar at this fraction of its width and lets go there, as a finger does. */
  private static void drag(View bar, float fraction) throws Exception {
    assertTrue("slider not laid out", bar.getWidth() > 0);
    float x = bar.getWidth() * fraction;
    float y = bar.getHeight() / 2f;
    long now = android.os.SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** The added fragment of this type anywhere in the fragment tree, or null. */
  private static <T extends Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
    for (Fragment f : fm.getFragments()) {
      if (type.isInstance(f) && f.isAdded()) return type.cast(f);
      T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
      if (child != null) return child;
    }
    return null;
  }

  /**
   * Face [3] needs the faces of the photo first: the menu turns busy and puts a capture
   * request on the editor's renderer (the face detector works on a captured frame). The next frame
   * answers it, the face detector (its stand-in finds no face in the plain test photo) answers, and
   * the menu shows "no face detected"; the page does not open and the menu is free again.
   */
  @Test
  public void faceCapturesAFrameThenSaysNoFaceDetected() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    android.opengl.GLSurfaceView canvas = activity.findViewById(R.id.surfaceview);
    drawFrame(canvas);
    tapTool(activity, 3);
    assertTrue(portraitMenu(activity).isFaceDetectProcessing());
    assertTrue(activity.isProcessing);
    assertNotNull("no capture request", app.capture2.CaptureHolder.renderer.pendingFrame);
    assertNull(toolPage(activity));
    drawFrame(canvas);
    assertNoFaceDialog(activity);
    assertNull(toolPage(activity));
    assertFalse(portraitMenu(activity).isFaceDetectProcessing());
  }

  /**
   * Face (page): past the face check the Face page opens with its slider page. The detector's
   * engine is refused here, so the test gives the menu the answer a found face gives (its own tap
   * callback, true). A drag on the slider goes to FaceProgressListener: the release posts the
   * slider's value as a step to the page's slider state (which shows the edit panel) and vibrates.
   */
  @Test
  public void faceSliderDragPostsItsValueAsAStep() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    PortraitMenuFragment menu = portraitMenu(activity);
    List<?> items = menu.getAdapter().getItems();
    int position = 0;
    while (((app.collage.NavigationNode) items.get(position)).getId() != 3) position++;
    new app.ui.edit.ConditionalApplyCallback(menu, (app.collage.NavigationNode) items.get(position), position).accept(true);
    EditorLauncher.idle(10);
    app.coordinator.FaceAdjustFragment sliders = find(activity.getSupportFragmentManager(), app.coordinator.FaceAdjustFragment.class);
    assertNotNull("no face slider page", sliders);
    BubbleSeekBar bar = sliders.getView().findViewById(R.id.seekbar);
    drag(bar, 0.75f);
    EditorLauncher.idle(5);
    app.makeup.state.SeekbarControlInfo info = sliders.getViewModel().getParamLive().getValue();
    assertNotNull("the drag reached nothing", info);
    assertEquals(bar.getProgress() / 100f, info.getIntensity(), 0.001f);
    assertTrue("the release made no step", info.getAddToHistory() && info.getFromUser());
    assertTrue("no feedback", shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
  }

  /** Face presets: stored presets that don't decode (a field of another version) stay stored when an older user's list loads. */
  @Test
  public void facePresetsKeepStoredPresetsTheyCannotRead() throws Exception {
    String stored = "{\"presetInfo\":[{\"id\":\"p1\",\"name\":\"Mine\",\"progressInfo\":{},\"thumbnail\":\"p1.jpg\"}]}";
    android.content.SharedPreferences presets = RuntimeEnvironment.getApplication().getSharedPreferences("CloudStorage", Context.MODE_PRIVATE);
    presets.edit().putString("FacePresetInfoContainer", stored).commit();
    RuntimeEnvironment.getApplication().getSharedPreferences("AppData", Context.MODE_PRIVATE).edit().putInt("NewUserVersion", 7).commit();
    kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> com.alnolix.midaza.ui.edit_bottom.data.preset.FacePresetRepository.Companion.getInstance().retrievePresetList(false, cont));
    assertEquals(stored, presets.getString("FacePresetInfoContainer", ""));
  }

  /** Makeup presets: stored presets that don't decode stay stored when a new preset is saved. */
  @Test
  public void makeupPresetsKeepStoredPresetsTheyCannotRead() throws Exception {
    String stored = "{\"presetInfo\":[{\"id\":\"p1\",\"thumbnail\":\"p1.jpg\",\"other\":1}]}";
    android.content.SharedPreferences presets = RuntimeEnvironment.getApplication().getSharedPreferences("CloudStorage", Context.MODE_PRIVATE);
    presets.edit().putString("MakeupPresetInfoContainer", stored).commit();
    com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity added = kotlinx.serialization.json.Json.Default.decodeFromString(
        com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity.Companion.serializer(), "{\"id\":\"p2\",\"thumbnail\":\"p2.jpg\"}");
    Object repository = com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetRepository.Companion.getInstance();
    // insertPresetInfo returns a Result, so its JVM name is mangled.
    java.lang.reflect.Method insert = java.util.Arrays.stream(repository.getClass().getMethods())
        .filter(m -> m.getName().startsWith("insertPresetInfo") && m.getParameterCount() == 2).findFirst().get();
    kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) -> {
      try { return insert.invoke(repository, added, cont); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    });
    assertEquals(stored, presets.getString("MakeupPresetInfoContainer", ""));
  }

  /** Face (history): a copied face setting (an undo step) keeps its strength when the live one is dragged on. */
  @Test
  public void aCopiedFaceSettingKeepsItsStrength() throws Exception {
    app.detect.FaceAdjustProperty live = new app.detect.FaceAdjustProperty();
    live.strengths[2].value = 0.4f;
    app.detect.FaceAdjustProperty step = live.copy();
    assertEquals(live, step);
    live.strengths[2].value = 0.9f;
    assertEquals(0.4f, step.strengths[2].value, 0f);
  }

  /** Plays the canvas renderer for one frame on a thread of its own (the GL thread can't run here). */
  private static void drawFrame(android.opengl.GLSurfaceView view) throws Exception {
    EditorLauncher.drawFrame(view, 1080, 1400);
    EditorLauncher.idle(2);
  }

  /** The menu's "no face detected" message shows (the detector answers on its own thread). */
  private static void assertNoFaceDialog(ImageEditActivity activity) throws Exception {
    String shown = null;
    for (int tick = 0; tick < 60 && shown == null; tick++) {
      android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      TextView message = latest != null && latest.isShowing() ? latest.findViewById(R.id.md_text_message) : null;
      if (message != null) shown = message.getText().toString();
      else EditorLauncher.idle(1);
    }
    assertEquals(activity.getString(R.string.no_face), shown);
  }

  /**
   * Makeup [4] loads its makeup config, then asks the face detector like Face: on a photo
   * without faces it ends in "no face detected" and its page does not open.
   */
  @Test
  public void makeupLoadsItsConfigThenSaysNoFaceDetected() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    android.opengl.GLSurfaceView canvas = activity.findViewById(R.id.surfaceview);
    drawFrame(canvas);
    tapTool(activity, 4);
    assertTrue(portraitMenu(activity).isFaceDetectProcessing());
    drawFrame(canvas);
    assertNoFaceDialog(activity);
    assertNull(toolPage(activity));
  }

  /**
   * Plump / lift [22] fetch the beauty model first, as AI touch does; the page does not
   * open without it.
   */
  @Test
  public void plumpAndLiftFetchTheirModelFirst() throws Exception {
    ImageEditActivity activity = openTool(22);
    assertModelDownloadFailed(activity);
    assertNull(toolPage(activity));
    assertEquals(-1, portraitMenu(activity).getAdapter().getSelectedPosition());
  }

  /** Skin [10] opens its page; Skin tone opens the tone page with its foundations. */
  @Test
  public void skinOpensAndSkinToneShowsFoundations() throws Exception {
    ImageEditActivity activity = openTool(10);
    BodyRouteFragment page = (BodyRouteFragment) toolPage(activity);
    assertNotNull("skin page not shown", page);
    RecyclerView items = page.getView().findViewById(R.id.rv_menu_list);
    assertEquals(2, items.getAdapter().getItemCount());
    tapRow(page.getView(), R.id.rv_menu_list, 0);
    BottomToneFragment tone = null;
    for (Fragment child : page.getChildFragmentManager().getFragments()) {
      if (child instanceof BottomToneFragment) tone = (BottomToneFragment) child;
    }
    assertNotNull("skin tone page not shown", tone);
    assertTrue(tone.getToneAdapter().getItems().size() > 1);
    assertEquals(tone.getToneAdapter().getNoneIndex(), tone.getToneAdapter().getSelectedPosition());
  }

  /**
   * Skin (tone): a foundation needs the skin-matting model; with it missing, the tap starts its
   * download (online) and, with no model server here, the download fails: the download dialog is
   * gone, the tone stays pending for a later tap and the photo gets no foundation.
   */
  @Test
  public void skinToneFoundationFetchesTheSkinModelFirst() throws Exception {
    ImageEditActivity activity = openTool(10);
    BodyRouteFragment page = (BodyRouteFragment) toolPage(activity);
    tapRow(page.getView(), R.id.rv_menu_list, 0);
    BottomToneFragment tone = find(page.getChildFragmentManager(), BottomToneFragment.class);
    standin.server.StandInServerRule.online();
    int pick = tone.getToneAdapter().getNoneIndex() == 0 ? 1 : 0;
    tapRow(tone.getView(), R.id.rv_list, pick);
    for (int tick = 0; tick < 60 && !tone.getToneViewModel().getPending(); tick++) EditorLauncher.idle(1);
    assertTrue("the model download did not end", tone.getToneViewModel().getPending());
    assertFalse(tone.getToneViewModel().getMaskProcessor().isLoaded());
    CloudDownloadDialogFragment dialog = find(tone.getChildFragmentManager(), CloudDownloadDialogFragment.class);
    assertTrue("download dialog left open", dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    assertTrue("a foundation was applied", app.editor2.EditorManager.getInstance(activity).containerItem.getFirstLayer().speed.paths.isEmpty());
  }

  /**
   * Skin (texture): Skin texture needs its model bundles first; the stand-in server (online) has
   * none, so their download fails and "download failed" shows; the texture page does not open.
   */
  @Test
  public void skinTextureFetchesItsModelsAndReportsAFailedDownload() throws Exception {
    ImageEditActivity activity = openTool(10);
    standin.server.StandInServerRule.start();
    standin.server.StandInServerRule.online();
    BodyRouteFragment page = (BodyRouteFragment) toolPage(activity);
    tapRow(page.getView(), R.id.rv_menu_list, 1);
    assertModelDownloadFailed(activity);
    boolean asked = false;
    for (String request : standin.server.StandInServer.requests()) asked |= request.startsWith("GET /android/model/skin_detail_bundle");
    assertTrue("the skin bundle was not asked for", asked);
    assertNull("texture page opened without its models", find(activity.getSupportFragmentManager(), SkinDetailFragment.class));
  }

  /** Skin (leave): Skin [10]'s Cancel, and back, close the skin page and the Portrait menu is back. */
  @Test
  public void skinCancelClosesThePage() throws Exception {
    ImageEditActivity activity = openTool(10);
    BodyRouteFragment page = (BodyRouteFragment) toolPage(activity);
    assertNotNull("skin page not shown", page);
    // The canvas's frame answers the page's capture (its skin texture): the page is ready.
    drawFrame(activity.findViewById(R.id.surfaceview));
    assertTrue("the Portrait menu and tab bar stayed under the skin page", EditorLauncher.menuAside(activity, true));
    Thread.sleep(600);
    page.getView().findViewById(R.id.iv_btn_cancel).performClick();
    assertTrue("cancel left the skin page open", EditorLauncher.await(() -> toolPage(activity) == null, 40));
    assertEquals(-1, portraitMenu(activity).getAdapter().getSelectedPosition());
    assertEquals(View.VISIBLE, portraitMenu(activity).getView().findViewById(R.id.menu_list).getVisibility());
    assertTrue("cancel left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(activity, false));
    tapTool(activity, 10);
    drawFrame(activity.findViewById(R.id.surfaceview));
    assertTrue(EditorLauncher.menuAside(activity, true));
    Thread.sleep(600);
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue("back left the skin page open", EditorLauncher.await(() -> toolPage(activity) == null, 40));
    assertTrue("back left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(activity, false));
  }

  /** Skin (leave): Skin [10]'s confirm with no skin edit closes the page too, adding no step. */
  @Test
  public void skinConfirmClosesThePage() throws Exception {
    ImageEditActivity activity = openTool(10);
    BodyRouteFragment page = (BodyRouteFragment) toolPage(activity);
    int steps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    drawFrame(activity.findViewById(R.id.surfaceview));
    assertTrue(EditorLauncher.menuAside(activity, true));
    Thread.sleep(600);
    page.getView().findViewById(R.id.iv_btn_apply).performClick();
    assertTrue("confirm left the skin page open", EditorLauncher.await(() -> toolPage(activity) == null, 40));
    assertTrue("confirm left the Portrait menu or tab bar hidden", EditorLauncher.menuAside(activity, false));
    assertEquals(steps, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
  }

  /** Brush [25] opens with its brushes and colours; a tap switches brush and colour. */
  @Test
  public void brushSwitchesBrushAndColour() throws Exception {
    ImageEditActivity activity = openTool(25);
    BrushFragment page = (BrushFragment) toolPage(activity);
    assertNotNull("brush page not shown", page);
    BrushViewModel vm = page.getBrushViewModel();
    tapRow(page.getView(), R.id.menu_list, 1);
    String key = ((app.collage.NamedMenuItem) page.getMenuAdapter().getItems().get(1)).getItemKey();
    assertEquals(1, page.getMenuAdapter().getSelectedPosition());
    assertEquals(brush.BrushTypes.INSTANCE.normalizeMode(key), vm.getBrushSettings().getBrushMode());
    tapRow(page.getView(), R.id.color_list, 2);
    Object colour = page.getColorAdapter().getItems().get(2);
    String hex = (String) colour.getClass().getMethod("getColor").invoke(colour);
    assertEquals(android.graphics.Color.parseColor(hex), vm.getBrushSettings().getColor());
  }

  /** While the brush's colour palette is open, Apply is off; closing the palette turns it on again. */
  @Test
  public void brushPaletteTurnsApplyOffWhileOpen() throws Exception {
    ImageEditActivity activity = openTool(25);
    BrushFragment page = (BrushFragment) toolPage(activity);
    View apply = page.getView().findViewById(R.id.iv_btn_apply);
    Thread.sleep(1050);
    page.getView().findViewById(R.id.color_palette).performClick();
    EditorLauncher.idle(7);
    assertNotNull("palette not shown", shown(activity, app.ui.edit.ColorPaletteFragment.class));
    assertFalse(apply.isEnabled());
    app.navigation.FragmentNavigator.closeFragment(activity, app.ui.edit.ColorPaletteFragment.class);
    EditorLauncher.idle(7);
    assertNull(shown(activity, app.ui.edit.ColorPaletteFragment.class));
    assertTrue(apply.isEnabled());
  }

  // ---- Rules the jobs rest on ----

  /** Offline with the AI touch model missing: a network error toast, no dialog, no page. */
  @Test
  public void aiTouchOfflineWithoutModelSaysNetworkError() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    offline();
    tapTool(activity, 1);
    assertEquals(activity.getString(R.string.network_error_resource), lastToast());
    assertNull(shown(activity, CloudDownloadDialogFragment.class));
    assertNull(toolPage(activity));
  }

  /** Offline with the skin texture models missing: a network error toast, no download, no page. */
  @Test
  public void skinTextureOfflineWithoutModelsSaysNetworkError() throws Exception {
    ImageEditActivity activity = openTool(10);
    offline();
    BodyRouteFragment page = (BodyRouteFragment) toolPage(activity);
    tapRow(page.getView(), R.id.rv_menu_list, 1);
    assertEquals(activity.getString(R.string.network_error_resource), lastToast());
    assertFalse(app.skin.SkinModelPaths.getInstance().getDownloading());
    assertNull(find(activity.getSupportFragmentManager(), CloudDownloadDialogFragment.class));
    assertNull(find(activity.getSupportFragmentManager(), SkinDetailFragment.class));
  }

  /** The Pro brush (Glitter) keeps its crown for a free user and marks its strokes as Pro. */
  @Test
  public void proBrushKeepsItsLockForAFreeUser() throws Exception {
    ImageEditActivity activity = openTool(25);
    BrushFragment page = (BrushFragment) toolPage(activity);
    assertFalse(app.billing2.SubscriptionManager.Companion.getInstance(activity).isPro());
    List<?> brushes = page.getMenuAdapter().getItems();
    int glitter = -1;
    for (int i = 0; i < brushes.size(); i++) {
      if ("Glitter".equals(((app.collage.NamedMenuItem) brushes.get(i)).getItemKey())) glitter = i;
    }
    assertTrue(glitter > 0);
    assertTrue("no crown on the Pro brush", crownShown(page.getView(), glitter));
    assertFalse("crown on a free brush", crownShown(page.getView(), 0));
    tapRow(page.getView(), R.id.menu_list, glitter);
    assertTrue(page.getBrushViewModel().getBrushSettings().isProStroke());
  }

  private static boolean crownShown(View root, int position) throws Exception {
    RecyclerView list = root.findViewById(R.id.menu_list);
    list.scrollToPosition(position);
    EditorLauncher.idle(2);
    View row = list.findViewHolderForAdapterPosition(position).itemView;
    com.alnolix.midaza.widget.bottom.BottomImageTextItemView item = find(row, com.alnolix.midaza.widget.bottom.BottomImageTextItemView.class);
    java.lang.reflect.Field logo = item.getClass().getDeclaredField("unlockLogo");
    logo.setAccessible(true);
    return ((View) logo.get(item)).getVisibility() == View.VISIBLE;
  }

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** While a face detection runs, another face tool's tap is refused (answers false at once). */
  @Test
  public void secondFaceToolTapWhileDetectingIsRefused() throws Exception {
    ImageEditActivity activity = openTool(3);
    PortraitMenuFragment menu = portraitMenu(activity);
    Boolean[] answer = new Boolean[1];
    menu.startFaceDetect(value -> answer[0] = value);
    assertEquals(Boolean.FALSE, answer[0]);
  }

  /** AI touch (rotation): the AI touch slider page, rebuilt from saved state by a rotation, follows its view model again. */
  @Test
  public void aiTouchSliderPageObservesAgainAfterRotation() throws Exception {
    org.robolectric.android.controller.ActivityController<ImageEditActivity> editor = EditorLauncher.openEditor();
    new androidx.lifecycle.ViewModelProvider(editor.get()).get(app.viewmodel3.CoordinatorViewModel2.class)
        .launchShowCoordinatePage(app.coordinator.CoordinatorAitouchFragment.class);
    EditorLauncher.idle(10);
    assertNotNull("no AI touch slider page", find(editor.get().getSupportFragmentManager(), app.coordinator.CoordinatorAitouchFragment.class));
    editor.recreate();
    EditorLauncher.idle(10);
    app.coordinator.CoordinatorAitouchFragment page = find(editor.get().getSupportFragmentManager(), app.coordinator.CoordinatorAitouchFragment.class);
    assertNotNull("the page was not restored", page);
    assertTrue("the restored page observes nothing", page.getViewModel().getRectLiveData().hasObservers());
  }

  /** Face (rotation): the Face slider page, rebuilt from saved state by a rotation, gets its list of face parts again. */
  @Test
  public void faceSliderPageKeepsItsListAfterRotation() throws Exception {
    org.robolectric.android.controller.ActivityController<ImageEditActivity> editor = EditorLauncher.openEditor();
    PortraitMenuFragment menu = portraitMenu(editor.get());
    List<?> items = menu.getAdapter().getItems();
    int position = 0;
    while (((app.collage.NavigationNode) items.get(position)).getId() != 3) position++;
    new app.ui.edit.ConditionalApplyCallback(menu, (app.collage.NavigationNode) items.get(position), position).accept(true);
    EditorLauncher.idle(10);
    assertNotNull("no face slider page", find(editor.get().getSupportFragmentManager(), app.coordinator.FaceAdjustFragment.class));
    editor.recreate();
    EditorLauncher.idle(10);
    app.coordinator.FaceAdjustFragment sliders = find(editor.get().getSupportFragmentManager(), app.coordinator.FaceAdjustFragment.class);
    assertNotNull("the page was not restored", sliders);
    RecyclerView list = sliders.getView().findViewById(R.id.rv_face_regional_adjust_list);
    assertNotNull("the restored page's list is empty", list.getAdapter());
  }

  /**
   * Makeup's eye menu, built from the eye groups of its makeup config, resolves its items' files in
   * the eye resource folder.
   */
  @Test
  public void makeupEyeMenuResolvesItsItemsInTheEyeFolder() throws Exception {
    app.loader.MakeupCache cache = app.loader.MakeupCache.Companion.getHolder().getInstance();
    cache.load(null);
    assertTrue("no makeup config", EditorLauncher.await(() -> cache.getParsed() != null, 100));
    app.edit.viewmodel.MakeupEyeViewModel eye = new app.edit.viewmodel.MakeupEyeViewModel();
    eye.requestLiveData();
    assertTrue("no eye menu", EditorLauncher.await(() -> eye.getMenuLiveData().getValue() != null, 100));
    Context context = RuntimeEnvironment.getApplication();
    String eyeFolder = com.alnolix.midaza.server.AppPaths.getEyePath(context) + "/";
    for (app.collage.ItemGroup group : eye.getMenuLiveData().getValue().getData()) {
      for (Object item : group.getItems()) {
        String path = ((app.collage.EyeResourceData) item).getPath(context);
        assertTrue(path, path.startsWith(eyeFolder));
      }
    }
  }

  /**
   * Makeup's face-point adjuster: a handle dragged with the finger past the canvas's left edge
   * stops on the edge, and its mask point moves the same way.
   */
  @Test
  public void makeupFacePointDraggedPastTheLeftEdgeStopsOnTheEdgeWithItsMask() throws Exception {
    EditorLauncher.openEditor().get();
    assertNotNull("no photo in the editor", sollelia.BaseView.getRequestManager().currentItem);
    sollelia.SolleLiaAdjuster adjuster = new sollelia.SolleLiaAdjuster();
    app.model.ProcessFaceInfo face = new app.model.ProcessFaceInfo();
    android.graphics.PointF[] contour = new android.graphics.PointF[20];
    for (int i = 0; i < contour.length; i++) contour[i] = new android.graphics.PointF(50f, 50f);
    face.setContourPoints(contour);
    adjuster.setMaskPath(face);
    adjuster.getCanvasRect().set(100f, 100f, 500f, 500f);
    adjuster.getBasePoints().add(new android.graphics.PointF(110f, 300f));
    adjuster.getAdjustPoints().add(new android.graphics.PointF(110f, 300f));
    adjuster.setSelectedIndex(0);
    adjuster.setAdjustStarted(true);
    android.graphics.PointF event = new android.graphics.PointF();
    adjuster.onDetachMove(event, 0f, 0f, 110f, 300f);
    adjuster.onDetachMove(event, 0f, 0f, 80f, 300f);
    android.graphics.PointF handle = adjuster.getAdjustPoints().get(0);
    assertEquals("the handle is not on the left edge", 100f, handle.x, 0.01f);
    float moved = (handle.x - 110f) / adjuster.getCanvasScale() / adjuster.getScale();
    assertEquals("the mask point did not follow the handle", 50f + moved, face.getContourPoints()[0].x, 0.01f);
  }
}
