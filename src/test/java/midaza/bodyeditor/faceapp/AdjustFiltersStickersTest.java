package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/**
 * The editor's Adjust (jobs 33, 34), Filters (35), Effects (36) and Stickers (37) tabs, reached as a
 * user does: the gallery's edit intent opens the editor on a photo, a tab, a menu item, a control.
 * Packs download from the stand-in server's data folder (stubs/standin-data).
 */
@RunWith(RobolectricTestRunner.class)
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

  private static Fragment find(ImageEditActivity a, Class<?> type) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return f;
      for (Fragment child : f.getChildFragmentManager().getFragments()) {
        if (type.isInstance(child)) return child;
      }
    }
    return null;
  }

  private static void clickRow(RecyclerView list, int position) throws Exception {
    list.scrollToPosition(position);
    EditorLauncher.idle(2);
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    if (holder == null) throw new AssertionError("row " + position + " not laid out");
    holder.itemView.performClick();
    EditorLauncher.idle(3);
  }

  /** Idles until done() or ticks (default 40, about 4 s) passed (downloads run on OkHttp / IO threads). */
  private static void await(java.util.function.BooleanSupplier done) throws Exception {
    await(40, done);
  }

  private static void await(int ticks, java.util.function.BooleanSupplier done) throws Exception {
    for (int tick = 0; tick < ticks && !done.getAsBoolean(); tick++) EditorLauncher.idle(1);
  }

  /** Plays the host's GL thread for one frame (GLSurfaceView's own thread cannot run here). */
  private static void drawFrame(android.opengl.GLSurfaceView view, int w, int h) throws Exception {
    android.opengl.GLSurfaceView.Renderer renderer =
        org.robolectric.util.ReflectionHelpers.getField(view, "mRenderer");
    assertNotNull("no renderer on the canvas", renderer);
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

  private ImageEditActivity adjustTool(int featureId) throws Exception {
    ImageEditActivity a = openEditor();
    assertTrue("no Adjust item " + featureId, EditorLauncher.openTool(a, 2, featureId));
    return a;
  }

  // ---- job 33: adjust ----

  @Test
  public void adjustSliderWritesTheValueIntoTheAdjustLayer() throws Exception {
    ImageEditActivity a = adjustTool(14001);
    AdjustMenuFragment menu = (AdjustMenuFragment) EditorLauncher.tabPage(a, 2);
    assertEquals(14001, menu.getViewModel().getAdjustManager().getPropertyKey());
    BubbleSeekBar bar = a.getEditOperationMenu().getSeekbarControl();
    assertEquals("the slider is shown for the item", View.VISIBLE, bar.getVisibility());
    int steps = app.history.CommandHistoryManager.get().getHistory().getSteps().size();
    // A drag to +40 on the operation menu's seek bar (its listener is the editor's transaction).
    a.bottomLayoutTransaction.onStartTracking(bar, 0, 0f);
    a.bottomLayoutTransaction.onProgressChanged(bar, 40, 40f, true);
    a.bottomLayoutTransaction.onStopTracking(bar, 40, 40f);
    EditorLauncher.idle(3);
    List<BaseItem> layers = EditorManager.getInstance(a).layerManager.getAdjustItems();
    assertEquals("one adjust layer over the photo", 1, layers.size());
    AdjustProperty adjust = (AdjustProperty) layers.get(0).effect;
    // Slider 40 -> engine value 0.5 (ParamConverter), kept under mask index 0 (14001).
    assertEquals(0.5f, adjust.offsetX, 1e-4f);
    assertEquals(0, adjust.maskIndex);
    assertEquals("the drag is one history step", steps + 1,
        app.history.CommandHistoryManager.get().getHistory().getSteps().size());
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

  // ---- job 34: HSL, curves, split tone, selective ----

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
  }

  @Test
  public void curvesAndSplitTonePagesOpenFromTheAdjustMenu() throws Exception {
    ImageEditActivity a = adjustTool(14013);
    assertNotNull("curves page not opened", find(a, CurvesFragment.class));
    a = adjustTool(14016);
    assertNotNull("split tone page not opened", find(a, SplitToneFragment.class));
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

  private static boolean failureDialogShowing() {
    for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
      if (d instanceof MaterialDialog && d.isShowing()) return true;
    }
    return false;
  }

  // ---- job 35: filters ----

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

  // ---- job 36: effects ----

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

  // ---- job 37: stickers ----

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
    RecyclerView packs = stickers.requireView().findViewById(R.id.sticker_package_list);
    clickRow(packs, 0);
    await(() -> app.ralriza.StickerPackInfoLoader.Companion.isDownloaded(stickers.getStickerTypeAdapter().getItems().get(0)));
    assertTrue(StandInServer.requests().contains("GET /newSticker/sticker_emoji.zip"));
    EditorLauncher.idle(10); // the list drops taps within 500 ms of the last one
    clickRow(packs, 0);
    Object selected = EditorManager.getInstance(a).layerManager.getSelectedItem();
    assertTrue("no sticker layer: " + selected, selected instanceof MaskStickerItem);
    assertTrue(((MaskStickerItem) selected).maskUri.endsWith("sticker_emoji_1.webp"));
  }
}
