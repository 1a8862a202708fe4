package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.collage.NavigationNode;
import app.depth.DepthLightModel;
import app.dialog4.CloudDownloadDialogFragment;
import app.edit.viewmodel.AIMuscleViewModel;
import app.edit.viewmodel.HairViewModel;
import app.ui.edit.BodyAutoAdjustFragment;
import app.ui.edit.BodyEditFragment;
import app.ui.edit.HairFragment;
import app.ui.edit.PortraitMenuFragment;
import app.ui.edit.RalriZaFragment;
import app.ui.edit.RefineFragment;
import app.ui.edit.RelightFragment;
import app.ui.edit.ReshapeFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.utils.normal.DeviceConfigUtils;
import muscle.AIMuscleFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/**
 * Portrait tab body tools: reshape [5], body [6] with its auto / AI muscle /
 * sticker pages, refine [24], hair [9], relight [23]. Each opens the editor on a photo as the
 * gallery does, clicks the tool's item in the Portrait menu and works the page that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class BodyToolsTest {

  /** The stand-in server answers the hosts the code names (its model CDN among them). */
  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  /**
   * The device reports OpenGL ES [version] (reqGlEsVersion, major << 16 | minor); the device rating
   * is read again as at a process start (its per-process cache cleared).
   */
  static void glesDevice(int version) {
    ActivityManager am = (ActivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo info = new ConfigurationInfo();
    info.reqGlEsVersion = version;
    shadowOf(am).setDeviceConfigurationInfo(info);
    DeviceConfigUtils.configTypeCache = -1;
  }

  static PortraitMenuFragment portrait(ImageEditActivity a) {
    for (Fragment f : a.getSupportFragmentManager().getFragments())
      if (f instanceof PortraitMenuFragment) return (PortraitMenuFragment) f;
    throw new AssertionError("no portrait menu");
  }

  static int menuPosition(ImageEditActivity a, int id) {
    PortraitMenuFragment menu = portrait(a);
    for (int i = 0; i < menu.getAdapter().getItems().size(); i++)
      if (((NavigationNode) menu.getAdapter().getItems().get(i)).getId() == id) return i;
    return -1;
  }

  /** Clicks the Portrait tab's item with menu id [id] as a user does. */
  static void clickTool(ImageEditActivity a, int id) throws Exception {
    int pos = menuPosition(a, id);
    if (pos < 0) throw new AssertionError("no menu item " + id);
    clickRow(portrait(a).getView().findViewById(R.id.menu_list), pos);
  }

  /** Clicks row [index] of a list as a user does. */
  static void clickRow(RecyclerView list, int index) throws Exception {
    EditorLauncher.clickRow(list, index);
    EditorLauncher.idle(5);
  }

  static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
    for (Fragment f : a.getSupportFragmentManager().getFragments())
      if (type.isInstance(f)) return type.cast(f);
    return null;
  }

  /** Opens the editor, clicks Body [6] and then the body page's tab [tab]; returns the body page. */
  static BodyEditFragment bodyTab(ImageEditActivity a, int tab) throws Exception {
    clickTool(a, 6);
    BodyEditFragment body = shown(a, BodyEditFragment.class);
    assertNotNull("Body [6] opened no body page", body);
    clickRow(body.getView().findViewById(R.id.rv_menu_list), tab);
    return body;
  }

  // ---- reshape [5] ----

  @Test
  public void reshapeToolTapPointsTheTouchesAtThatTool() throws Exception {
    glesDevice(0x30001);
    ImageEditActivity a = openEditor();
    clickTool(a, 5);
    ReshapeFragment page = shown(a, ReshapeFragment.class);
    assertNotNull("reshape page not open", page);
    int first = page.masterAdapter.getItems().get(0).getMinWidth();
    assertEquals(first, page.getReshapeViewModel().reshapeController.getNowPropertyKey());
    int second = page.masterAdapter.getItems().get(1).getMinWidth();
    clickRow(page.getView().findViewById(R.id.rv_master_list), 1);
    assertEquals(second, page.getReshapeViewModel().reshapeController.getNowPropertyKey());
  }

  @Test
  public void reshapeIsLeftOutOnDevicesWithoutGles31() throws Exception {
    glesDevice(0x20000);
    ImageEditActivity a = openEditor();
    assertEquals(-1, menuPosition(a, 5));
    assertTrue("body item missing", menuPosition(a, 6) >= 0);
  }

  // ---- body [6] ----

  @Test
  public void bodyOpensTheBodyPageAndItsAutoTab() throws Exception {
    ImageEditActivity a = openEditor();
    BodyEditFragment body = bodyTab(a, 1);
    Fragment page = body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    assertTrue("auto tab opened " + page, page instanceof BodyAutoAdjustFragment);
    assertEquals(6002, body.getBodyViewModel().getPageItemLiveData().getValue().getId());
    BodyAutoAdjustFragment auto = (BodyAutoAdjustFragment) page;
    RecyclerView items = auto.getView().findViewById(R.id.rv_item_list);
    assertEquals(auto.getItemAdapter().getItems().size(), items.getAdapter().getItemCount());
    assertTrue(items.getAdapter().getItemCount() > 0);
    // Auto body is a Pro tool: a free user sees its Pro badge.
    assertEquals(android.view.View.VISIBLE, auto.getView().findViewById(R.id.iv_pro_logo).getVisibility());
    // The detection stand-ins find no face and no body pose: the page keeps that (empty) result.
    app.facedata.ModelBinding result = auto.getFaceTrackResult();
    assertNotNull("no detection result reached the page", result);
    assertFalse(result.getModel() != null && result.getModel().isValid());
    assertFalse(result.getParams() != null && result.getParams().hasItems());
    // The page has not been shown (no body), so item taps wait: nothing is selected.
    clickRow(items, 2);
    assertEquals(-1, auto.getAdjustViewModel().getSelectedBodyIndex());
  }

  /** Body auto (rotation): the auto page, rebuilt from saved state by a rotation, lists its items again. */
  @Test
  public void bodyAutoPageKeepsItsListAfterRotation() throws Exception {
    bodyTab(openEditor(), 1);
    BodyAutoAdjustFragment auto = rotated(BodyAutoAdjustFragment.class);
    RecyclerView items = auto.getView().findViewById(R.id.rv_item_list);
    assertNotNull("the restored list has no adapter", items.getAdapter());
    assertEquals(auto.getItemAdapter().getItems().size(), items.getAdapter().getItemCount());
    assertTrue("the restored list is empty", items.getAdapter().getItemCount() > 0);
  }

  @Test
  public void manualTabListsTheBodyToolsAndATapPicksOne() throws Exception {
    ImageEditActivity a = openEditor();
    BodyEditFragment body = bodyTab(a, 0);
    Fragment page = body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    assertTrue("manual tab opened " + page, page instanceof app.ui.edit.BodyManualAdjustFragment);
    app.ui.edit.BodyManualAdjustFragment manual = (app.ui.edit.BodyManualAdjustFragment) page;
    RecyclerView items = manual.getView().findViewById(R.id.rv_item_list);
    // The list loads off the main thread; its first tool (Tall 6101) is picked 200 ms later.
    for (int i = 0; i < 40 && manual.getCurrentNode() == null; i++) EditorLauncher.idle(1);
    assertEquals(6, items.getAdapter().getItemCount());
    assertEquals(6101, manual.getCurrentNode().getId());
    clickRow(items, 2);
    assertEquals(6103, manual.getCurrentNode().getId());
    // The picked tool goes to the tab's slider page, which takes its range.
    app.coordinator.CoordinatorBodyFragment2 slider = EditorLauncher.find(a, app.coordinator.CoordinatorBodyFragment2.class);
    assertNotNull("no slider page under the manual tab", slider);
    assertEquals(6103, slider.getCurrentMode());
  }

  @Test
  public void aLayerCopyKeepsItsBodyDetectionWhenTheLiveLayerIsReset() throws Exception {
    // A layer copy clones the auto-body state (TextureLayer); a reset of the live one must leave it.
    app.body.BodyAutoAdjustProperty live = new app.body.BodyAutoAdjustProperty();
    live.allaRenInfo.points[0] = new android.graphics.PointF(1f, 2f);
    live.allaRenInfo.bodyRect.set(1f, 2f, 3f, 4f);
    app.body.BodyAutoAdjustProperty copy = live.clone();
    live.reset();
    assertNotNull(copy.allaRenInfo.points[0]);
    assertEquals(new android.graphics.RectF(1f, 2f, 3f, 4f), copy.allaRenInfo.bodyRect);
  }

  /** Two neighbouring right torso points alone make the torso visible, as two left ones do. */
  @Test
  public void torsoWithTwoNeighbouringRightPointsIsVisible() {
    com.taltenia.libshottools.entity.Segment[] s = new com.taltenia.libshottools.entity.Segment[55];
    for (int i = 0; i < s.length; i++) s[i] = com.taltenia.libshottools.entity.Segment.createNullSegment();
    s[37] = new com.taltenia.libshottools.entity.Segment(-1f, 0f, 10f, 10f);
    s[38] = new com.taltenia.libshottools.entity.Segment(10f, 10f, 20f, 20f);
    assertTrue(app.edit2.BodyPoseValidator.Companion.isTorsoVisible(s));
  }

  // ---- AI muscle ----

  @Test
  public void aiMusclePartTapSetsTheBodyPartToEdit() throws Exception {
    ImageEditActivity a = openEditor();
    BodyEditFragment body = bodyTab(a, 2);
    Fragment page = body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    assertTrue("muscle tab opened " + page, page instanceof AIMuscleFragment);
    AIMuscleViewModel vm = ((AIMuscleFragment) page).aiMuscleModel();
    clickRow(page.getView().findViewById(R.id.layout_menu), 1);
    assertEquals("abs", vm.getEditState().getMuscleConfig().getHumanPart());
    // The paid cloud task stays locked for a free user: nothing is sent.
    assertFalse(vm.isUnlocked());
    assertFalse(vm.isProcessing());
  }

  /** AI muscle (rotation): the muscle page, rebuilt from saved state by a rotation, still takes a part tap. */
  @Test
  public void aiMusclePartTapWorksAfterRotation() throws Exception {
    musclePage(openEditor());
    AIMuscleFragment page = rotated(AIMuscleFragment.class);
    RecyclerView parts = page.getView().findViewById(R.id.layout_menu);
    assertNotNull("the restored part list has no adapter", parts.getAdapter());
    clickRow(parts, 1);
    assertEquals("abs", page.aiMuscleModel().getEditState().getMuscleConfig().getHumanPart());
  }

  // ---- refine [24] ----

  @Test
  public void refineOpensOnlyOnAFaceAndABusyDetectionRefusesASecondRequest() throws Exception {
    ImageEditActivity a = openEditor();
    int pos = menuPosition(a, 24);
    clickTool(a, 24);
    PortraitMenuFragment menu = portrait(a);
    // Refine needs a face: the detection runs first; with no face found (or none yet) the page
    // stays closed and the menu item is not selected.
    assertEquals(null, shown(a, RefineFragment.class));
    assertTrue(menu.getAdapter().getSelectedPosition() != pos);
    // While a detection runs, another request is answered "no" at once instead of queueing.
    Boolean[] answer = new Boolean[1];
    menu.startFaceDetect(value -> {});
    menu.startFaceDetect(value -> answer[0] = value);
    assertEquals(Boolean.FALSE, answer[0]);
  }

  // ---- hair [9] ----

  @Test
  public void hairPageOpensAndReportsItsModelLoad() throws Exception {
    ImageEditActivity a = openEditor();
    clickTool(a, 9);
    HairFragment page = shown(a, HairFragment.class);
    assertNotNull("hair page not open", page);
    EditorLauncher.idle(5);
    HairViewModel vm = page.getHairViewModel();
    // The hair models load only behind the signing-certificate check (CerChecker), which stays in
    // force and which a test build does not pass: the load is reported failed.
    assertTrue(vm.getLoadFailed());
    assertFalse(vm.getRepository().getLoader().getReady());
    // Back in erase mode (level 2) leaves it: the colour sliders come back in the editor's
    // coordinator, one page (it is asked for twice).
    page.setEditLevel(app.itemtype.EditLevel.Level2);
    page.handleBackAction();
    EditorLauncher.idle(5);
    assertEquals(app.itemtype.EditLevel.Level1, page.getEditLevel());
    assertEquals(1, count(a.getSupportFragmentManager(), app.coordinator.CoordinatorHairColorEditFragment.class));
  }

  /** The fragments of this type anywhere in the fragment tree. */
  static int count(androidx.fragment.app.FragmentManager fm, Class<?> type) {
    int n = 0;
    for (Fragment f : fm.getFragments()) n += (type.isInstance(f) ? 1 : 0) + count(f.getChildFragmentManager(), type);
    return n;
  }

  // ---- relight [23] ----

  @Test
  public void relightFetchesTheDepthModelFirstAndOffersARetryWhenTheServerHasNone() throws Exception {
    ImageEditActivity a = openEditor();
    clickTool(a, 23);
    // Relight needs the depth model: its download starts before the page opens.
    assertFalse(DepthLightModel.Companion.getInstance().isLoaded());
    assertEquals(null, shown(a, RelightFragment.class));
    // The server has no depth model: the download fails, the progress goes, a retry dialog shows.
    for (int i = 0; i < 150 && shown(a, CloudDownloadDialogFragment.class) != null; i++) EditorLauncher.idle(1);
    assertTrue(standin.server.StandInServer.requests().toString(),
        standin.server.StandInServer.requests().contains("GET /android/model/depth_v1.0.0_20260415.zip"));
    assertEquals(null, shown(a, CloudDownloadDialogFragment.class));
    android.app.Dialog retry = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue("no retry dialog: " + retry, retry instanceof com.afollestad.materialdialogs.MaterialDialog && retry.isShowing());
    android.widget.TextView message = retry.findViewById(com.afollestad.materialdialogs.R.id.md_text_message);
    assertEquals(a.getString(R.string.network_download_failed_detail), message.getText().toString());
    assertEquals(null, shown(a, RelightFragment.class));
  }

  @Test
  public void relightOfflineShowsTheNetworkErrorAndOpensNothing() throws Exception {
    ImageEditActivity a = openEditor();
    ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
    for (android.net.NetworkInfo info : cm.getAllNetworkInfo())
      shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
    clickTool(a, 23);
    assertNotNull("no toast", ShadowToast.getLatestToast());
    android.widget.TextView message =
        ShadowToast.getLatestToast().getView().findViewById(com.taltenia.libshotbeauty.R.id.message);
    assertEquals(a.getString(R.string.network_error_resource), message.getText().toString());
    assertEquals(null, shown(a, CloudDownloadDialogFragment.class));
    assertEquals(null, shown(a, RelightFragment.class));
  }

  // ---- cloud tasks from the editor page (AI muscle, hair) ----

  /** Runs the main looper while real time passes (Rx timers, IO threads), until [done] or ~15 s. */
  static boolean await(java.util.function.BooleanSupplier done) throws Exception {
    for (int tick = 0; tick < 300; tick++) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      if (done.getAsBoolean()) return true;
      Thread.sleep(50);
    }
    return false;
  }

  /** Billing answers paid only through its own test call; the app asks it what the user owns. */
  static void payThroughBilling(ImageEditActivity a) throws Exception {
    com.android.billingclient.api.BillingClient.testSetOwned(
        com.android.billingclient.api.BillingClient.ProductType.SUBS,
        java.util.Collections.singletonList("midaza.bodyeditor.yearly"));
    new androidx.lifecycle.ViewModelProvider(a).get(app.viewmodel3.BillingViewModel.class)
        .refreshPurchases(false, false);
    assertTrue("billing never made the user Pro",
        await(() -> app.billing2.SubscriptionManager.getInstance(a).isPro()));
  }

  /** The shared intensity slider released at [progress], as the bar reports it. */
  static void releaseSlider(float progress) throws Exception {
    com.alnolix.midaza.widget.seekbar.BubbleSeekBar bar =
        app.belleria.EditBottomState.belleRiaTransaction.getSeekBar();
    // A drag reports its moves, then the release.
    app.belleria.EditBottomState.belleRiaTransaction.onProgressChanged(bar, (int) progress, progress, true);
    app.belleria.EditBottomState.belleRiaTransaction.onStopTracking(bar, (int) progress, progress);
    EditorLauncher.idle(2);
  }

  static long count(String request) {
    return standin.server.StandInServer.requests().stream().filter(request::equals).count();
  }

  org.robolectric.android.controller.ActivityController<ImageEditActivity> editor;

  ImageEditActivity openEditor() throws Exception {
    editor = EditorLauncher.openEditor();
    return editor.get();
  }

  /** Rotates the open editor and returns its restored page of the given class. */
  <T extends Fragment> T rotated(Class<T> pageClass) throws Exception {
    editor.recreate();
    EditorLauncher.idle(10);
    T page = EditorLauncher.find(editor.get(), pageClass);
    assertNotNull("the page was not restored: " + pageClass.getSimpleName(), page);
    return page;
  }

  static AIMuscleFragment musclePage(ImageEditActivity a) throws Exception {
    BodyEditFragment body = bodyTab(a, 2);
    AIMuscleFragment page =
        (AIMuscleFragment) body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    clickRow(page.getView().findViewById(R.id.layout_menu), 1);
    return page;
  }

  /**
   * Billing owns nothing again and the app is told so (the stand-in and the Pro flag's prefs
   * object outlive a test).
   */
  @org.junit.After
  public void unpay() throws Exception {
    // The editor closes (a page left alive would keep listening to the shared slider).
    if (editor != null) editor.pause().stop().destroy();
    editor = null;
    com.android.billingclient.api.BillingClient.testSetOwned(
        com.android.billingclient.api.BillingClient.ProductType.SUBS, java.util.Collections.<String>emptyList());
    if (!app.billing2.SubscriptionManager.getInstance(RuntimeEnvironment.getApplication()).isPro()) return;
    new app.viewmodel3.BillingViewModel().refreshPurchases(false, false);
    assertTrue(await(() -> !app.billing2.SubscriptionManager.getInstance(RuntimeEnvironment.getApplication()).isPro()));
  }

  @Test
  public void aiMuscleSliderRunsTheCloudTaskForProAndAppliesItsResult() throws Exception {
    ImageEditActivity a = openEditor();
    AIMuscleFragment page = musclePage(a);
    AIMuscleViewModel vm = page.aiMuscleModel();
    long created = count("POST /task/muscle/create");
    // A free user: the slider sets the level, but the paid task stays locked and nothing is sent.
    releaseSlider(50f);
    assertEquals("low", vm.getEditState().getMuscleConfig().getIntensity());
    assertFalse(vm.isProcessing());
    assertEquals(created, count("POST /task/muscle/create"));
    // Paid: the next level runs upload -> create -> poll -> result through the program.
    payThroughBilling(a);
    releaseSlider(100f);
    assertTrue(vm.isProcessing());
    assertTrue("muscle task never ended", await(() -> !vm.isProcessing()));
    java.util.List<String> requests = standin.server.StandInServer.requests();
    assertEquals(requests.toString(), created + 1, count("POST /task/muscle/create"));
    assertTrue(requests.toString(), requests.contains("POST /task/muscle/query"));
    assertTrue(requests.toString(), requests.contains("POST /api/upload/file"));
    // The result is applied: the history's current step is the downloaded picture, made from the photo
    // (the server raises its contrast: the 640x480 photo's light top gets lighter, its dark bottom darker).
    app.data2.MuscleStep step = (app.data2.MuscleStep) vm.getMuscleCache().getCurrentStep();
    assertTrue(step.getKey(), step.getKey().endsWith("picked.jpg"));
    android.graphics.Bitmap result = android.graphics.BitmapFactory.decodeFile(step.getResult());
    assertEquals(640, result.getWidth());
    assertEquals(480, result.getHeight());
    assertTrue(Integer.toHexString(result.getPixel(10, 10)), android.graphics.Color.red(result.getPixel(10, 10)) > 220);
    assertTrue(Integer.toHexString(result.getPixel(10, 470)), android.graphics.Color.red(result.getPixel(10, 470)) < 30);
  }

  @Test
  public void aFailedMuscleTaskEndsTheRunAndKeepsThePicture() throws Exception {
    ImageEditActivity a = openEditor();
    AIMuscleFragment page = musclePage(a);
    AIMuscleViewModel vm = page.aiMuscleModel();
    payThroughBilling(a);
    Object before = vm.getMuscleCache().getCurrentStep();
    long queried = count("POST /task/muscle/query");
    standin.server.StandInServer.failNextTask("muscle");
    releaseSlider(50f);
    assertTrue("muscle task never ended", await(() -> !vm.isProcessing()));
    assertTrue(count("POST /task/muscle/query") > queried);
    // The failure path: no new step, the state reported is the failed task's (-10006 in state 9).
    assertTrue(before == vm.getMuscleCache().getCurrentStep());
    assertEquals(Integer.valueOf(9), vm.getResultLiveData().getReplayCache().get(0));
  }

  @Test
  public void aMuscleTaskWhosePhotoIsGoneReportsTheFailure() throws Exception {
    ImageEditActivity a = openEditor();
    AIMuscleViewModel vm = musclePage(a).aiMuscleModel();
    payThroughBilling(a);
    // The photo is deleted from storage while the page is open: the task cannot read it.
    assertTrue(new java.io.File(vm.getSessionState().getSourcePath()).delete());
    releaseSlider(50f);
    assertTrue("no failure reported", await(() -> !vm.getResultLiveData().getReplayCache().isEmpty()));
    assertFalse(vm.isProcessing());
  }

  static HairFragment hairPage(ImageEditActivity a) throws Exception {
    clickTool(a, 9);
    HairFragment page = shown(a, HairFragment.class);
    assertNotNull("hair page not open", page);
    // The original goes to the GL thread as a texture: the host draws the canvas's frames.
    android.opengl.GLSurfaceView canvas = a.findViewById(R.id.surfaceview);
    for (int i = 0; i < 60 && page.getHairAdapter() == null; i++) {
      EditorLauncher.drawFrame(canvas, 640, 800);
      EditorLauncher.idle(1);
    }
    assertNotNull("hair tabs never set up", page.getHairAdapter());
    return page;
  }

  @Test
  public void hairStyleRunsTheCloudTaskForProOnly() throws Exception {
    ImageEditActivity a = openEditor();
    HairFragment page = hairPage(a);
    assertEquals(3, page.getHairAdapter().getItemCount());
    EditorLauncher.idle(5);
    app.ui.edit.HairEditFragment2 styles = shown(page, app.ui.edit.HairEditFragment2.class);
    assertNotNull("style tab not shown", styles);
    RecyclerView list = styles.getView().findViewById(R.id.blur_type_list);
    HairViewModel vm = page.getHairViewModel();
    long created = count("POST /task/hairstyle-straight/create");
    // A free user: the straight style shows its unlock offer instead of running.
    clickRow(list, 1);
    EditorLauncher.idle(5);
    assertEquals(created, count("POST /task/hairstyle-straight/create"));
    assertFalse(vm.isLoading());
    // Paid: the bob style goes to the server and its result comes back to the page.
    payThroughBilling(a);
    Thread.sleep(510);
    clickRow(list, 2);
    assertTrue("hair task never ended", await(() -> !vm.isLoading()));
    java.util.List<String> requests = standin.server.StandInServer.requests();
    assertTrue(requests.toString(), requests.contains("POST /task/hairstyle-bob/create"));
    assertTrue(requests.toString(), requests.contains("POST /task/hairstyle-bob/query"));
    assertTrue(vm.isHairCached("hairstyle-bob"));
    // The cloud style ran although the local hair models stay unloaded (signing-certificate check).
    assertTrue(vm.getLoadFailed());
    assertTrue(new java.io.File(vm.getHairColorState().getPath()).isFile());
    // The result is the photo layer's picture.
    EditorLauncher.idle(2);
    assertEquals(vm.getHairColorState().getPath(),
        com.alnolix.midaza.utils.normal.ContainerHelper.getContainerItem().getImageItem().assetPath);
  }

  @Test
  public void hairColourListsTheColoursAndRunsTheCloudTaskForProOnly() throws Exception {
    ImageEditActivity a = openEditor();
    HairFragment page = hairPage(a);
    // The colour tab lists the colours of the app's hair colour config.
    ((com.google.android.material.tabs.TabLayout) page.getView().findViewById(R.id.textTabLayout)).getTabAt(2).select();
    app.ui.edit.HairColorFragment colours = null;
    for (int i = 0; i < 60 && (colours == null || colours.hairColorAdapter.getItemCount() < 6); i++) {
      EditorLauncher.idle(1);
      colours = shown(page, app.ui.edit.HairColorFragment.class);
    }
    assertEquals(6, colours.hairColorAdapter.getItemCount());
    assertEquals("jinzong", ((explore.config.EffectItem) colours.hairColorAdapter.getItems().get(1)).getName());
    RecyclerView list = colours.getView().findViewById(R.id.hair_color_list);
    HairViewModel vm = page.getHairViewModel();
    // A free user: the locked colour offers its unlock and nothing goes to the server.
    long created = count("POST /task/haircolor/create");
    clickRow(list, 1);
    assertEquals(created, count("POST /task/haircolor/create"));
    assertEquals("jinzong", new androidx.lifecycle.ViewModelProvider(a)
        .get(app.viewmodel3.ImageEditingViewModel2.class).getMenuItemState().getValue().getItemId());
    // Paid: the colour runs the "haircolor" task; its result is a new step that can be undone.
    payThroughBilling(a);
    db.GraphicsStepHistory history = vm.operationHistory.getHistory();
    int steps = history.getIndex();
    clickRow(list, 1);
    assertTrue("hair colour task never ended", await(() -> !vm.isLoading() && history.getIndex() > steps));
    assertEquals(created + 1, count("POST /task/haircolor/create"));
    assertEquals("jinzong", ((app.data2.BeautyLayer) history.top()).getStyleKey());
    assertTrue(history.canUndo());
    // Erase mode from the colour coordinator's edit button (the hair part mask stands for the
    // local segmentation, which the signing-certificate check keeps from running here).
    HairViewModel.HairMaskState mask = new HairViewModel.HairMaskState();
    mask.setBitmap(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
    HairViewModel.Companion.setMaskState(mask);
    EditorLauncher.find(a, app.coordinator.CoordinatorHairColorEditFragment.class).getView().findViewById(R.id.edit_btn_container).performClick();
    EditorLauncher.idle(2);
    assertEquals(app.itemtype.EditLevel.Level2, page.getEditLevel());
  }

  static <T extends Fragment> T shown(Fragment parent, Class<T> type) {
    for (Fragment f : parent.getChildFragmentManager().getFragments())
      if (type.isInstance(f)) return type.cast(f);
    return null;
  }
}
