package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static midaza.bodyeditor.faceapp.EditorLauncher.clickRow;
import static midaza.bodyeditor.faceapp.EditorLauncher.drawFrame;
import static midaza.bodyeditor.faceapp.EditorLauncher.find;

import android.net.ConnectivityManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.adjust2.AdjustProperty;
import app.collage.BottomItemNodeEffect;
import app.collage.BottomItemNodeFilter;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;
import app.edit.viewmodel.FilterViewModel;
import app.editor2.EditorManager;
import app.editor4.CloudStickerController;
import app.hsl.model.ColorType;
import app.hsl.model.HslItem;
import app.makeup.state.RequestUnLockInfo;
import app.model2.StickerItem;
import app.sticker.item.MaskStickerItem;
import app.ui.edit.BubbleSeekBarListener;
import app.ui.edit.CurvesFragment;
import app.ui.edit.EffectMenuFragment;
import app.ui.edit.FilterEditFragment2;
import app.ui.edit.FilterMenuFragment;
import app.ui.edit.HslFragment;
import app.ui.edit.SplitToneFragment;
import app.ui.edit.StickerListFragment;
import app.ui.edit.TabEditFragment;
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import editbottom.AdjustMenuFragment;
import graphics.item.BaseItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import lookup.property.LookupProperty;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/**
 * The editor's Adjust, Filters, Effects and Stickers tabs, reached as a
 * user does: the gallery's edit intent opens the editor on a photo, a tab, a menu item, a control.
 * Packs download from the stand-in server's data folder (stubs/standin-data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class AdjustFiltersStickersTest {

  @BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  @Rule public final StandInServerRule server = new StandInServerRule();

  private final List<ActivityController<ImageEditActivity>> opened = new ArrayList<>();

  /** Editors are closed after each test: their menus leave the shared model helpers' listener lists. */
  @After
  public void closeEditors() {
    for (ActivityController<ImageEditActivity> editor : opened) {
      try {
        editor.pause().stop().destroy();
      } catch (RuntimeException ignored) {
        // already finishing
      }
    }
  }

  // ---- helpers ----

  private ImageEditActivity openEditor() throws Exception {
    ActivityController<ImageEditActivity> editor = EditorLauncher.openEditor();
    opened.add(editor);
    return editor.get();
  }

  /** Idles until done() or ticks (default 40, about 4 s) passed (downloads run on OkHttp / IO threads). */
  private static void await(java.util.function.BooleanSupplier done) throws Exception {
    await(40, done);
  }

  private static void await(int ticks, java.util.function.BooleanSupplier done) throws Exception {
    EditorLauncher.await(done, ticks);
  }

  private ImageEditActivity adjustTool(int featureId) throws Exception {
    ImageEditActivity a = openEditor();
    assertTrue("no Adjust item " + featureId, EditorLauncher.openTool(a, 2, featureId));
    return a;
  }

  // ---- adjust ----

  @Test
  public void adjustSliderWritesTheValueIntoTheAdjustLayer() throws Exception {
    ImageEditActivity a = adjustTool(14001);
    AdjustMenuFragment menu = (AdjustMenuFragment) EditorLauncher.tabPage(a, 2);
    assertEquals(14001, menu.getViewModel().getAdjustManager().getPropertyKey());
    BubbleSeekBar bar = a.getEditOperationMenu().getSeekbarControl();
    assertEquals("the slider is shown for the item", View.VISIBLE, bar.getVisibility());
    int steps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    // A drag to +40 on the operation menu's seek bar, as the bar reports it to its listener: down, move, up.
    BubbleSeekBar.OnProgressChangedListener drag = bar.getOnProgressChangedListener();
    drag.getProgressOnActionDown(bar, 0, 0f);
    drag.onProgressChanged(bar, 40, 40f, true);
    drag.getProgressOnActionUp(bar, 40, 40f);
    EditorLauncher.idle(3);
    List<BaseItem> layers = EditorManager.getInstance(a).layerManager.getAdjustItems();
    assertEquals("one adjust layer over the photo", 1, layers.size());
    AdjustProperty adjust = (AdjustProperty) layers.get(0).effect;
    // Slider 40 -> engine value 0.5 (ParamConverter), kept under mask index 0 (14001).
    assertEquals(0.5f, adjust.offsetX, 1e-4f);
    assertEquals(0, adjust.maskIndex);
    assertEquals("the drag is one history step", steps + 1,
        app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
  }

  /** AI adjust needs its model: the server has none, so the tap ends in the retry dialog, the photo unchanged. */
  @Test
  public void aiAdjustWithoutItsModelEndsInTheDownloadFailureDialog() throws Exception {
    ImageEditActivity a = adjustTool(14011);
    AdjustMenuFragment menu = (AdjustMenuFragment) EditorLauncher.tabPage(a, 2);
    assertFalse(menu.getViewModel().getModelRepository().isModelReady());
    await(160, () -> failureDialogShowing());
    assertTrue("no download failure dialog", failureDialogShowing());
    assertTrue("the menu still waits for the model (retry offered)", menu.getWaitingForModel());
  }

  /** AI adjust with its model on disk, tapped while the history holds no step yet: the adjust runs. */
  @Test
  public void aiAdjustWithItsModelAndNoHistoryStepSelectsTheItem() throws Exception {
    ImageEditActivity a = openEditor();
    EditorLauncher.clickTab(a, 2);
    AdjustMenuFragment menu = (AdjustMenuFragment) EditorLauncher.tabPage(a, 2);
    app.device.AdjustModelRepository repo = menu.getViewModel().getModelRepository();
    repo.isLoaded();
    // pallet.model as a finished download leaves it in the cache folder (any checksum accepted).
    java.lang.reflect.Field model = app.ai.BaseModelHelper.class.getDeclaredField("model");
    model.setAccessible(true);
    com.alnolix.midaza.server.model.ModelDownloader.Params params =
        ((com.alnolix.midaza.server.model.ModelDownloader) model.get(repo)).params;
    params.getModelData().get(0).setMd5("*");
    java.nio.file.Files.write(new java.io.File(params.getCacheDir(), "pallet.model").toPath(), new byte[] {1});
    assertTrue(repo.isModelReady());
    app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().clear();
    assertTrue(EditorLauncher.openTool(a, 2, 14011));
    assertEquals(14011, ((app.collage.StyledMenuItem) menu.getMenuAdapter().getSelectedItem()).getId());
  }

  // ---- HSL, curves, split tone, selective ----

  @Test
  public void hslColourSliderSetsTheColoursStrengthAndAFreeUserMeetsTheProLock() throws Exception {
    ImageEditActivity a = adjustTool(14012);
    HslFragment hsl = (HslFragment) find(a, HslFragment.class);
    assertNotNull("HSL page not opened", hsl);
    RecyclerView colours = hsl.requireView().findViewById(R.id.color_list);
    assertEquals("red..magenta", 8, colours.getAdapter().getItemCount());
    clickRow(colours, 0);
    HslItem red = hsl.getSelectedItem();
    assertEquals(ColorType.RED, red.getType());
    BubbleSeekBar hue = hsl.requireView().findViewById(R.id.seek_bar_hue);
    // The hue bar's own listener, as a drag to +30 reports it.
    BubbleSeekBarListener listener = new BubbleSeekBarListener(hsl);
    listener.onProgressStart(hue, 0, 0f);
    listener.onProgressChanged(hue, 30, 30f, true);
    listener.onProgressEnd(hue, 30, 30f);
    EditorLauncher.idle(3);
    AdjustProperty adjust =
        (AdjustProperty) hsl.getHslViewModel().getAdjustHolder().getHslItem().effect;
    assertEquals(30f, adjust.hslProperty.defaultHslItems[0].strengthHsl[0], 0f);
    // HSL is a Pro tool: the changed page asks the editor for the Pro unlock.
    RequestUnLockInfo lock = hsl.getActivityViewModel().getMenuItemState().getValue();
    assertNotNull("no Pro lock for a free user", lock);
    assertEquals(2, lock.getUnlockType());
    // Back drops the change and closes the page.
    a.getOnBackPressedDispatcher().onBackPressed();
    await(() -> find(a, HslFragment.class) == null);
    assertNull("back left the HSL page open", find(a, HslFragment.class));
    assertEquals(0f, adjust.hslProperty.defaultHslItems[0].strengthHsl[0], 0f);
    assertFalse("back left the editor", a.isFinishing());
  }

  /** A curves preset goes on the adjust layer; apply makes it a step and closes the page, cancel and back close it with none. */
  @Test
  public void curvesPresetTapPutsItsCurvesOnTheAdjustLayer() throws Exception {
    ImageEditActivity a = adjustTool(14013);
    CurvesFragment curves = (CurvesFragment) find(a, CurvesFragment.class);
    assertNotNull("curves page not opened", curves);
    EditorLauncher.idle(10);
    RecyclerView presets = curves.requireView().findViewById(R.id.rv_curve_list);
    assertEquals(app.curve.CurvePresets.INSTANCE.getPresets().size(), presets.getAdapter().getItemCount());
    assertNotNull("no curve editor", curves.getToneCurveView());
    assertNotNull("the apply button shows no image", ((android.widget.ImageView) curves.requireView().findViewById(R.id.iv_btn_apply)).getDrawable());
    // The page opens on Custom, a Pro preset (tier 2): the bar offers its unlock, not the layout's default.
    assertEquals("the unlock bar was not set to the selected preset", 14013, curves.getUnlockView().getProUnlockSourceId());
    EditorLauncher.idle(6);
    clickRow(presets, 1);
    app.editor4.ToneCurveController controller = curves.fetchCurvesViewModel().getController();
    assertEquals(app.curve.CurvePresets.INSTANCE.getPresets().get(1).getCurves(), controller.getToneCurveProperty2());
    assertTrue("the curves layer is not over the photo",
        EditorManager.getInstance(a).layerManager.getAdjustItems().contains(controller.getAdjustItem()));
    int steps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    Thread.sleep(350);
    curves.requireView().findViewById(R.id.iv_btn_apply).performClick();
    await(() -> find(a, CurvesFragment.class) == null);
    assertNull("apply left the curves page open", find(a, CurvesFragment.class));
    assertEquals("apply made no step", steps + 1, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
    assertTrue("the step can't be undone", app.history.CommandHistoryManager.HOLDER.getInstance().isActive());
    // Cancel, then back: each closes the page and makes no step.
    Thread.sleep(350);
    assertTrue(EditorLauncher.openTool(a, 2, 14013));
    EditorLauncher.idle(16);
    CurvesFragment reopened = (CurvesFragment) find(a, CurvesFragment.class);
    assertEquals("reopened not on the applied Brighten", 1, reopened.getCurveAdapter().selectedPosition);
    assertTrue("the unlock bar shows over the free Brighten", reopened.getUnlockView().getVisibility() != View.VISIBLE);
    Thread.sleep(350);
    find(a, CurvesFragment.class).requireView().findViewById(R.id.iv_btn_cancel).performClick();
    await(() -> find(a, CurvesFragment.class) == null);
    assertNull("cancel left the curves page open", find(a, CurvesFragment.class));
    Thread.sleep(350);
    assertTrue(EditorLauncher.openTool(a, 2, 14013));
    EditorLauncher.idle(16);
    a.getOnBackPressedDispatcher().onBackPressed();
    await(() -> find(a, CurvesFragment.class) == null);
    assertNull("back left the curves page open", find(a, CurvesFragment.class));
    assertFalse("back left the editor", a.isFinishing());
    assertEquals("cancel or back made a step", steps + 1, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
  }

  @Test
  public void splitToneColourAndStrengthGoOnTheAdjustLayer() throws Exception {
    ImageEditActivity a = adjustTool(14016);
    SplitToneFragment tone = (SplitToneFragment) find(a, SplitToneFragment.class);
    assertNotNull("split tone page not opened", tone);
    EditorLauncher.idle(10);
    RecyclerView colours = tone.requireView().findViewById(R.id.rv_item_list);
    EditorLauncher.idle(6);
    assertTrue(tone.getItemAdapter().getItemCount() > 0);
    assertEquals("the colours show before a tap", tone.getItemAdapter().getItemCount(), colours.getChildCount());
    clickRow(colours, 2);
    app.editor4.CurveController2 state = tone.getMainViewModel().getSplitToneState();
    AdjustProperty adjust = state.getAdjustProperty();
    assertEquals("#FFEA6E", adjust.curveProperty.name);
    // The strength bar on the coordinator page, a drag to 40 as its own listener reports it.
    app.coordinator.CoordinatorAdjustFragment coordinator = deepFind(a.getSupportFragmentManager(), app.coordinator.CoordinatorAdjustFragment.class);
    assertNotNull("no strength bar", coordinator);
    assertEquals("highlights", 140150, coordinator.getAdjustId());
    BubbleSeekBar bar = coordinator.requireView().findViewById(R.id.seekbar);
    app.coordinator.SeekBarListener drag = new app.coordinator.SeekBarListener(coordinator);
    drag.onSeekActionDown(bar, 0, 0f);
    drag.onSeekChanged(bar, 40, 40f, true);
    drag.onSeekActionUp(bar, 40, 40f);
    EditorLauncher.idle(3);
    assertEquals(0.4f, adjust.curveProperty.offsetX, 1e-4f);
    assertTrue("the split tone layer is not over the photo",
        EditorManager.getInstance(a).layerManager.getAdjustItems().contains(state.getItem()));
    // Back closes the page.
    a.getOnBackPressedDispatcher().onBackPressed();
    await(() -> find(a, SplitToneFragment.class) == null);
    assertNull("back left the split tone page open", find(a, SplitToneFragment.class));
    assertFalse("back left the editor", a.isFinishing());
  }

  private static <T> T deepFind(androidx.fragment.app.FragmentManager fm, Class<T> type) {
    for (Fragment f : fm.getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
      T child = deepFind(f.getChildFragmentManager(), type);
      if (child != null) return child;
    }
    return null;
  }

  /**
   * Selective needs its recognition model: none is on the device nor in the server's data folder,
   * so the tap starts the model download, which fails into the retry dialog; the page stays shut.
   */
  @Test
  public void selectiveWithoutItsModelEndsInTheDownloadFailureDialog() throws Exception {
    ImageEditActivity a = adjustTool(14021);
    // The model request goes out through the proxy and comes back refused (404).
    await(160, () -> failureDialogShowing());
    assertNull(find(a, TabEditFragment.class));
    assertTrue("no download failure dialog", failureDialogShowing());
    assertTrue(StandInServer.requests().toString(),
        StandInServer.requests().stream().anyMatch(r -> r.startsWith("GET /android/model/Portrait")));
  }

  /** The selective page's area tab, once hidden, takes no slider or item change until shown again. */
  @Test
  public void hiddenAreaTabTakesNoSliderChangesUntilShownAgain() throws Exception {
    ImageEditActivity a = openEditor();
    app.ui.edit.AreaAdjustFragment area = new app.ui.edit.AreaAdjustFragment();
    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, area).commitNow();
    assertTrue("the shown tab takes changes", area.isInteractive());
    a.getSupportFragmentManager().beginTransaction().hide(area).commitNow();
    assertFalse("the hidden tab still takes changes", area.isInteractive());
    a.getSupportFragmentManager().beginTransaction().show(area).commitNow();
    assertTrue("the tab shown again takes changes", area.isInteractive());
  }

  /** A selective mask of type 18 (item 140212) keeps its slider value through the raw value. */
  @Test
  public void selectiveType18SliderValueSurvivesTheRawValue() {
    app.edit2.IntensityMapper mapper = app.edit2.IntensityMapper.Companion.getInstance(kotlinx.coroutines.Dispatchers.getIO());
    assertEquals(50f, mapper.toUiValue(mapper.toRawValue(50f, 18), 18), 0.001f);
  }

  private static boolean failureDialogShowing() {
    for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
      if (d instanceof MaterialDialog && d.isShowing()) return true;
    }
    return false;
  }

  // ---- filters ----

  private FilterMenuFragment filters(ImageEditActivity a) throws Exception {
    EditorLauncher.clickTab(a, 3);
    FilterMenuFragment page = (FilterMenuFragment) EditorLauncher.tabPage(a, 3);
    await(() -> page.getFilterAdapter().getItemCount() > 0);
    return page;
  }

  @Test
  public void filterTapDownloadsThePackThenAppliesItsLookup() throws Exception {
    ImageEditActivity a = openEditor();
    FilterMenuFragment page = filters(a);
    // The category row shows its tabs, the first one titled.
    RecyclerView tabs = page.requireView().findViewById(R.id.rv_filter_tab);
    EditorLauncher.idle(1);
    assertTrue(page.getTabAdapter().getItemCount() > 0);
    assertEquals("category row empty", page.getTabAdapter().getItemCount(), tabs.getChildCount());
    android.widget.TextView firstTab = tabs.getChildAt(0).findViewById(R.id.tab_title);
    assertFalse(firstTab.getText().toString().isEmpty());
    RecyclerView list = page.requireView().findViewById(R.id.rv_filter);
    BottomItemNodeFilter first = page.getFilterAdapter().getItems().get(0);
    assertEquals(PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD, first.getFileState().getFilterFileDownloadState());
    clickRow(list, 0);
    await(() -> page.getFilterAdapter().getItems().get(0).getFileState().getFilterFileDownloadState()
        == PCloudStorageDownloadState.DOWNLOAD_SUCCESS);
    assertTrue(StandInServer.requests().contains("GET /app/android/filter/basis.zip"));
    assertEquals(PCloudStorageDownloadState.DOWNLOAD_SUCCESS,
        page.getFilterAdapter().getItems().get(1).getFileState().getFilterFileDownloadState());
    EditorLauncher.idle(6); // the list drops taps within 300 ms of the last one
    clickRow(list, 1);
    EditorLauncher.idle(3);
    BaseItem layer = CloudStickerController.getCurrentMaskItem();
    assertNotNull("no filter layer", layer);
    LookupProperty lookup = (LookupProperty) layer.effect;
    assertEquals("B2", lookup.feature);
    assertTrue(lookup.lookupName, lookup.lookupName.endsWith("filter/basis/B2.png"));
    // The operation menu's Edit opens the filter's edit page: an eraser stroke changes the filter
    // layer; back and its cancel then close it with no step and the layer as it was, its apply
    // closes it with one step and the stroke kept; each time the filter menu shows again.
    int steps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    for (int cancel = 0; cancel < 2; cancel++) {
      FilterEditFragment2 edit = openFilterEdit(a, page);
      int[] before = pixels(lookup.bitmap);
      eraserStroke(a, edit);
      assertFalse("the stroke left the filter layer as it was", java.util.Arrays.equals(before, pixels(lookup.bitmap)));
      if (cancel == 0) a.getOnBackPressedDispatcher().onBackPressed();
      else edit.requireView().findViewById(R.id.iv_btn_cancel).performClick();
      assertFilterEditClosed(a, page, cancel == 0 ? "back" : "cancel");
      assertArrayEquals((cancel == 0 ? "back" : "cancel") + " kept the stroke", before, pixels(lookup.bitmap));
    }
    assertEquals("back or cancel made a step", steps, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
    FilterEditFragment2 edit = openFilterEdit(a, page);
    int[] before = pixels(lookup.bitmap);
    eraserStroke(a, edit);
    // The page's result is a capture of the next frame, drawn on the GL thread.
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    edit.requireView().findViewById(R.id.iv_btn_apply).performClick();
    EditorLauncher.idle(5);
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    assertFilterEditClosed(a, page, "apply");
    assertEquals("apply made no step, or more than one", steps + 1, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
    assertTrue("the step can't be undone", app.history.CommandHistoryManager.HOLDER.getInstance().isActive());
    assertFalse("apply dropped the stroke", java.util.Arrays.equals(before, pixels(lookup.bitmap)));
  }

  /** Taps the operation menu's Edit (taps within 300 ms of the last are dropped): the filter edit page opens, the menu steps aside. */
  private static FilterEditFragment2 openFilterEdit(ImageEditActivity a, FilterMenuFragment page) throws Exception {
    Thread.sleep(310);
    a.getEditOperationMenu().findViewById(R.id.edit_btn_container).performClick();
    EditorLauncher.idle(10);
    FilterEditFragment2 edit = (FilterEditFragment2) find(a, FilterEditFragment2.class);
    assertNotNull("Edit opened no filter edit page", edit);
    // The next frame is the page's first step: the photo as it opened (FilterEditActionHandler 0).
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    EditorLauncher.idle(3);
    assertEquals("no first step for the page", 1, edit.undoRedoController.getHistory().getSteps().size());
    assertTrue("the filter menu didn't step aside", page.isExiting());
    await(() -> a.findViewById(R.id.edit_bottom_view_pager).getVisibility() == View.GONE);
    assertEquals("the filter menu shows under the page", View.GONE, a.findViewById(R.id.edit_bottom_view_pager).getVisibility());
    Thread.sleep(310);
    return edit;
  }

  private static int[] pixels(android.graphics.Bitmap b) {
    if (b == null) return null;
    int[] p = new int[b.getWidth() * b.getHeight()];
    b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
    return p;
  }

  /** Picks the page's eraser and draws a finger stroke across the canvas. */
  private static void eraserStroke(ImageEditActivity a, FilterEditFragment2 edit) throws Exception {
    clickRow(edit.requireView().findViewById(R.id.layout_edit), 2);
    stroke(a);
  }

  /** A finger stroke across the canvas's touch layer. */
  private static void stroke(ImageEditActivity a) throws Exception {
    View touch = a.findViewById(R.id.touch_control_view);
    float y = touch.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 90, y, 0));
    for (int i = 1; i <= 10; i++) {
      touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, 90 + i * 14, y, 0));
    }
    touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 230, y, 0));
    EditorLauncher.idle(3);
  }

  private static void assertFilterEditClosed(ImageEditActivity a, FilterMenuFragment page, String how) throws Exception {
    await(() -> find(a, FilterEditFragment2.class) == null);
    assertNull(how + " left the filter edit page open", find(a, FilterEditFragment2.class));
    assertFalse(how + " left the editor", a.isFinishing());
    await(() -> !page.isExiting());
    assertFalse("the filter menu didn't come back after " + how, page.isExiting());
    assertEquals("the filter menu stayed hidden after " + how, View.VISIBLE, a.findViewById(R.id.edit_bottom_view_pager).getVisibility());
  }

  @Test
  public void filterTapOfflineRefusesTheDownloadWithAPrompt() throws Exception {
    ImageEditActivity a = openEditor();
    FilterMenuFragment page = filters(a);
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    clickRow(page.requireView().findViewById(R.id.rv_filter), 0);
    FilterViewModel.PromptState prompt = page.getFilterViewModel().getPromptLiveData().getValue();
    assertNotNull("no prompt", prompt);
    assertEquals(R.string.no_network, prompt.getMessageRes());
    assertFalse(StandInServer.requests().contains("GET /app/android/filter/basis.zip"));
    assertEquals(PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD,
        page.getFilterAdapter().getItems().get(0).getFileState().getFilterFileDownloadState());
  }

  // ---- effects ----

  @Test
  public void effectTapDownloadsThePackThenPutsTheEffectLayerOnThePhoto() throws Exception {
    ImageEditActivity a = openEditor();
    EditorLauncher.clickTab(a, 4);
    EffectMenuFragment page = (EffectMenuFragment) EditorLauncher.tabPage(a, 4);
    await(() -> page.getFilterAdapter().getItemCount() > 0);
    RecyclerView list = page.requireView().findViewById(R.id.rv_filter);
    assertTrue("no effects listed", list.getAdapter().getItemCount() > 0);
    clickRow(list, 0);
    await(() -> ((BottomItemNodeEffect) page.getFilterAdapter().getItems().get(0)).getFileState()
        .getFilterFileDownloadState() == PCloudStorageDownloadState.DOWNLOAD_SUCCESS);
    assertTrue(StandInServer.requests().contains("GET /app/android/effects/effect_glitch.zip"));
    EditorLauncher.idle(6); // the list drops taps within 300 ms of the last one
    clickRow(list, 0);
    assertEquals(0, page.getFilterAdapter().getSelectedPosition());
    Object selected = EditorManager.getInstance(a).layerManager.getSelectedItem();
    assertTrue("no effect layer selected: " + selected, selected instanceof StickerItem);
    assertTrue(((StickerItem) selected).assetName.endsWith("effect_glitch/g1"));
  }

  // ---- stickers ----

  @Test
  public void stickerTapDownloadsThePackThenAddsTheStickerToTheCanvas() throws Exception {
    ImageEditActivity a = openEditor();
    EditorLauncher.clickTab(a, 5);
    // The sticker list waits for the photo's texture, made on the GL thread: draw a frame.
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    EditorLauncher.idle(5);
    StickerListFragment stickers = (StickerListFragment) find(a, StickerListFragment.class);
    assertNotNull("sticker page not shown", stickers);
    await(() -> stickers.getStickerTypeAdapter() != null && stickers.getStickerTypeAdapter().getItemCount() > 0);
    assertEquals("Emoji, Hearts, ...", 3, stickers.getStickerTypeAdapter().getItemCount());
    // The list's page steps the sticker menu aside, so the menu's names don't show through it.
    View menu = a.findViewById(R.id.edit_bottom_view_pager);
    await(() -> menu.getVisibility() == View.GONE);
    assertEquals(View.GONE, menu.getVisibility());
    assertTrue("the loading view still covers the loaded sticker list",
        a.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
    // Left with no sticker placed, by its close and then by back, the list goes and the menu comes back.
    StickerListFragment list = leaveWithNoStickerThenAdd(a, leaveWithNoStickerThenAdd(a, stickers, false), true);
    RecyclerView packs = list.requireView().findViewById(R.id.sticker_package_list);
    clickRow(packs, 0);
    await(() -> app.ralriza.StickerPackInfoLoader.Companion.isDownloaded(list.getStickerTypeAdapter().getItems().get(0)));
    assertTrue(StandInServer.requests().contains("GET /newSticker/sticker_emoji.zip"));
    EditorLauncher.idle(10); // the list drops taps within 500 ms of the last one
    clickRow(packs, 0);
    Object selected = EditorManager.getInstance(a).layerManager.getSelectedItem();
    assertTrue("no sticker layer: " + selected, selected instanceof MaskStickerItem);
    assertTrue(((MaskStickerItem) selected).maskUri.endsWith("sticker_emoji_1.webp"));
  }

  /**
   * Leaves the open sticker list, no sticker placed, by its close or by back: the list closes and the
   * sticker menu shows again, the editor stays. The menu's Add (position 0) then opens the list again.
   */
  private StickerListFragment leaveWithNoStickerThenAdd(ImageEditActivity a, StickerListFragment list, boolean back) throws Exception {
    View menu = a.findViewById(R.id.edit_bottom_view_pager);
    EditorLauncher.idle(6);
    Thread.sleep(310); // the list drops a close within 300 ms of the last
    if (back) a.getOnBackPressedDispatcher().onBackPressed();
    else list.requireView().findViewById(R.id.iv_btn_close).performClick();
    EditorLauncher.idle(10);
    assertNull("the sticker list stayed open", find(a, StickerListFragment.class));
    assertEquals("the sticker menu stayed hidden", View.VISIBLE, menu.getVisibility());
    assertTrue("the loading view covers the sticker menu", a.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
    assertFalse("back left the editor", a.isFinishing());
    app.ui.edit.StickerMenuFragment stickerMenu = find(a, app.ui.edit.StickerMenuFragment.class);
    clickRow(stickerMenu.requireView().findViewById(R.id.menu_list), 0);
    EditorLauncher.idle(5);
    StickerListFragment again = (StickerListFragment) find(a, StickerListFragment.class);
    assertNotNull("Add opened no sticker list", again);
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    await(() -> again.getStickerTypeAdapter() != null && again.getStickerTypeAdapter().getItemCount() > 0);
    await(() -> menu.getVisibility() == View.GONE);
    return again;
  }

  /**
   * Opens the editor, places the Emoji pack's first sticker (as above) and taps the sticker menu's
   * item at position (3 Edit, 5 Blend). The editor's layers are process-wide: a sticker an earlier
   * test placed is dropped first, so the sticker tab opens its list as on a fresh start.
   */
  private MaskStickerItem placeStickerAndTapMenu(int position) throws Exception {
    EditorManager.getInstance(RuntimeEnvironment.getApplication()).layerManager.clearAll();
    ImageEditActivity a = openEditor();
    EditorLauncher.clickTab(a, 5);
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    EditorLauncher.idle(5);
    app.ui.edit.StickerMenuFragment menu = find(a, app.ui.edit.StickerMenuFragment.class);
    StickerListFragment stickers = (StickerListFragment) find(a, StickerListFragment.class);
    await(() -> stickers.getStickerTypeAdapter() != null && stickers.getStickerTypeAdapter().getItemCount() > 0);
    RecyclerView packs = stickers.requireView().findViewById(R.id.sticker_package_list);
    clickRow(packs, 0);
    await(() -> app.ralriza.StickerPackInfoLoader.Companion.isDownloaded(stickers.getStickerTypeAdapter().getItems().get(0)));
    EditorLauncher.idle(10);
    clickRow(packs, 0);
    MaskStickerItem sticker = (MaskStickerItem) EditorManager.getInstance(a).layerManager.getSelectedItem();
    EditorLauncher.idle(6);
    // The list's close (a sticker placed) brings the menu back.
    Thread.sleep(310);
    stickers.requireView().findViewById(R.id.iv_btn_close).performClick();
    EditorLauncher.idle(6);
    clickRow(menu.requireView().findViewById(R.id.menu_list), position);
    EditorLauncher.idle(5);
    return sticker;
  }

  @Test
  public void stickerEditPageOpensFromTheStickerAndAnEraserStrokeChangesItsMask() throws Exception {
    MaskStickerItem sticker = placeStickerAndTapMenu(3);
    ImageEditActivity a = opened.get(opened.size() - 1).get();
    app.ui.edit.StickerEditFragment edit = find(a, app.ui.edit.StickerEditFragment.class);
    assertNotNull("edit page not opened", edit);
    RecyclerView tools = edit.requireView().findViewById(R.id.layout_edit);
    assertEquals("position, brush, eraser", 3, tools.getAdapter().getItemCount());
    EditorLauncher.idle(6);
    clickRow(tools, 2);
    android.graphics.Bitmap before = sticker.maskBitmap;
    stroke(a);
    assertNotNull("the stroke left the sticker's mask unchanged", sticker.maskBitmap);
    assertTrue(sticker.maskBitmap != before);
    java.util.List<app.data2.MaskState> steps = edit.getHostViewModel().touchRecognizer.getEditSession().historyList;
    assertEquals("the stroke is one undo step", 1, steps.size());
    selective.StrokePoint last = (selective.StrokePoint) steps.get(0).entries.get(steps.get(0).entries.size() - 1);
    assertEquals("an eraser stroke (DST_OUT)", 2, last.drawType);
  }

  @Test
  public void stickerBlendPageOpensFromTheStickerAndItsModeBlendsTheSticker() throws Exception {
    MaskStickerItem sticker = placeStickerAndTapMenu(5);
    ImageEditActivity a = opened.get(opened.size() - 1).get();
    app.ui.edit.StickerBlendFragment blend = find(a, app.ui.edit.StickerBlendFragment.class);
    assertNotNull("blend page not opened", blend);
    EditorLauncher.idle(6);
    clickRow(blend.requireView().findViewById(R.id.blend_mode_list), 2);
    explore.config.StickerBlendMode mode = (explore.config.StickerBlendMode) blend.getBlendAdapter().getItems().get(2);
    assertEquals(mode.getMode(), sticker.blendMode);
    assertTrue(sticker.blendMode != 0);
    // The page's compare picture is made on the GL thread; then Apply closes the page, the blend kept.
    drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    EditorLauncher.idle(10);
    blend.requireView().findViewById(R.id.iv_btn_apply).performClick();
    EditorLauncher.idle(10);
    assertNull("Apply left the blend page open", find(a, app.ui.edit.StickerBlendFragment.class));
    assertEquals(mode.getMode(), sticker.blendMode);
  }

  /** A copy of a sticker (the editor's snapshots copy their items) leaves the sticker its own mask. */
  @Test
  public void aStickersCopyLeavesTheStickerItsMask() throws Exception {
    MaskStickerItem sticker = new MaskStickerItem(RuntimeEnvironment.getApplication());
    android.graphics.Bitmap mask = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
    sticker.maskBitmap = mask;
    MaskStickerItem copy = sticker.copy();
    assertTrue("the sticker lost its mask", sticker.maskBitmap == mask);
    assertNull(copy.maskBitmap);
  }

  /** A sticker's full-size bitmap (its mask's export) asked for after its downsampled one is still full size. */
  @Test
  public void stickersOriginalBitmapAfterItsDownsampledOneIsFullSize() throws Exception {
    java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker_large.png");
    try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
      android.graphics.Bitmap.createBitmap(1600, 800, android.graphics.Bitmap.Config.ARGB_8888)
          .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    android.net.Uri uri = app.image.CacheFolderUtils.toUri(file.getPath());
    assertEquals(400, app.sticker.bitmap.EmojiBitmapHelper.getBitmap(RuntimeEnvironment.getApplication(), uri).getWidth());
    assertEquals(1600, app.sticker.bitmap.EmojiBitmapHelper.getOriginalBitmap(RuntimeEnvironment.getApplication(), uri).getWidth());
  }

  /** Opens the tool with the given menu id from the editor's tab 2 on a photo, then rotates the editor. */
  private ActivityController<ImageEditActivity> rotatedWithToolOpen(int tool) throws Exception {
    ActivityController<ImageEditActivity> editor = EditorLauncher.openEditor();
    opened.add(editor);
    assertTrue(EditorLauncher.openTool(editor.get(), 2, tool));
    EditorLauncher.idle(10);
    editor.recreate();
    EditorLauncher.idle(10);
    return editor;
  }

  /** A rotation restores the open HSL page; its new colour list gets the adapter and the colours, and the old page stops hearing the crop region. */
  @Test
  public void hslPageKeepsItsColourListAfterRotation() throws Exception {
    ActivityController<ImageEditActivity> editor = rotatedWithToolOpen(14012);
    HslFragment hsl = (HslFragment) find(editor.get(), HslFragment.class);
    assertNotNull("the HSL page was not restored", hsl);
    RecyclerView colours = hsl.requireView().findViewById(R.id.color_list);
    assertNotNull("the restored colour list has no adapter", colours.getAdapter());
    assertEquals("red..magenta", 8, colours.getAdapter().getItemCount());
    for (Object l : layout.CropRegionTracker.getInstance().listeners)
      assertTrue("a destroyed HSL page still hears the crop region", !(l instanceof HslFragment) || ((HslFragment) l).getView() != null);
  }

  /** A rotation restores the open split tone page; its new colour list gets the adapter and the colours. */
  @Test
  public void splitTonePageKeepsItsColourListAfterRotation() throws Exception {
    ActivityController<ImageEditActivity> editor = rotatedWithToolOpen(14016);
    SplitToneFragment tone = (SplitToneFragment) find(editor.get(), SplitToneFragment.class);
    assertNotNull("the split tone page was not restored", tone);
    RecyclerView colours = tone.requireView().findViewById(R.id.rv_item_list);
    org.junit.Assert.assertSame("the restored colour list has no adapter", tone.getItemAdapter(), colours.getAdapter());
    assertTrue("the restored list shows no colours", tone.getItemAdapter().getItemCount() > 0);
  }

  /** Sticker edit page: an eraser stroke, then the editor's undo, takes the stroke back (the redo keeps it). */
  @Test
  public void stickerEditUndoTakesTheStrokeBack() throws Exception {
    placeStickerAndTapMenu(3);
    ImageEditActivity a = opened.get(opened.size() - 1).get();
    app.ui.edit.StickerEditFragment edit = find(a, app.ui.edit.StickerEditFragment.class);
    EditorLauncher.idle(6);
    clickRow(edit.requireView().findViewById(R.id.layout_edit), 2);
    stroke(a);
    app.history.graphics.HistoryController session = edit.getHostViewModel().touchRecognizer.getEditSession();
    assertEquals("the stroke is one undo step", 1, session.historyList.size());
    Thread.sleep(310);
    a.findViewById(R.id.container_control_undo).performClick();
    EditorLauncher.idle(3);
    assertEquals("undo left the stroke", 0, session.historyList.size());
    assertTrue("the stroke is not offered to redo", session.canRedo());
  }
}
