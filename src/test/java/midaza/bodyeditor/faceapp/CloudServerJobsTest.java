package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.aitask.model.UploadRequest;
import app.billing2.SubscriptionManager;
import app.cache.PrefsCache;
import app.edit.viewmodel.AIEnhanceViewModel;
import app.edit.viewmodel.CutoutBackgroundViewModel;
import app.edit.viewmodel.EffectViewModel;
import app.edit.viewmodel.PositionedStyle;
import app.edit2.EffectRepository;
import app.matting.PortraitMattingProcessor;
import com.alnolix.midaza.server.model.ModelDownloader;
import app.loader.CutoutBackgroundCache;
import app.model.SettingItem;
import app.resource.RemoteResourceItem;
import app.settings2.AboutFragment;
import app.storage.prefs.PreferencesFactory;
import app.types.EditMode;
import app.upload.AiTaskUploadServiceImpl;
import app.upload.ChunkUploader;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState;
import com.alnolix.midaza.net.cloud_storage.entity.StateValue;
import com.alnolix.midaza.ui.activity.SettingActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/**
 * The jobs that talk to servers, against the stand-in server: the
 * cloud AI enhance task, a model/asset download, the remote config fetch, and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class CloudServerJobsTest {

  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  /** The settings point at the server before the Application starts (its start-up fetches configs). */
  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  /** Runs the main looper while real time passes (Rx timers and IO threads), until done or 15 s. */
  private static <T> T await(Supplier<T> value) throws Exception {
    for (int tick = 0; tick < 300; tick++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      T v = value.get();
      if (v != null) return v;
      Thread.sleep(50);
    }
    return null;
  }

  private static Bitmap photo(int blue) {
    Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 48; y++) {
      for (int x = 0; x < 64; x++) b.setPixel(x, y, Color.rgb(x * 4, y * 5, blue));
    }
    return b;
  }

  /** The AI enhance page's way in (AIEnhanceViewModel: initEnhance, menu, startEnhance); waits for its result. */
  private static AIEnhanceViewModel.EnhanceResultState enhance(Bitmap src) throws Exception {
    AIEnhanceViewModel vm = new AIEnhanceViewModel();
    vm.setEnhanceMode(EditMode.AI_ENHANCE);
    vm.initEnhance(true);
    vm.prepareEnhanceMenuInfo(false);
    vm.setBitmap(src);
    vm.setHasBitmap(true);
    vm.startEnhance();
    AIEnhanceViewModel.EnhanceResultState result = await(() -> vm.getResultFlow().getValue());
    assertNotNull("the enhance task never ended", result);
    return result;
  }

  @Test
  public void aiEnhanceUploadsCreatesPollsAndDownloadsAResultFromTheUpload() throws Exception {
    Bitmap src = photo(90);
    AIEnhanceViewModel.EnhanceResultState result = enhance(src);
    assertTrue("failed: code " + result.getResponseCode() + " state " + result.getState(), result.isSuccess());
    byte[] bytes = Files.readAllBytes(new File(result.getResultPath()).toPath());
    Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    assertNotNull(out);
    assertEquals(src.getWidth(), out.getWidth());
    assertEquals(src.getHeight(), out.getHeight());
    // Derived from the upload: the sharpened gradient stays close to the source, pixel by pixel.
    long diff = 0;
    for (int y = 0; y < src.getHeight(); y++) {
      for (int x = 0; x < src.getWidth(); x++) {
        int a = src.getPixel(x, y), b = out.getPixel(x, y);
        diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
      }
    }
    assertTrue("result far from the upload: " + diff, diff / (src.getWidth() * src.getHeight()) < 40);
    assertTrue("result is the upload itself", diff > 0);
    List<String> requests = StandInServer.requests();
    assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("POST /api/upload/") || r.startsWith("POST /b/")));
    assertTrue(requests.toString(), requests.contains("POST /task/pipeline/create"));
    assertTrue(requests.toString(), requests.contains("POST /task/pipeline/query"));
  }

  @Test
  public void aFailedEnhanceTaskTakesTheFailurePath() throws Exception {
    StandInServer.failNextTask("pipeline");
    AIEnhanceViewModel.EnhanceResultState result = enhance(photo(200));
    assertFalse(result.isSuccess());
    // TaskStatusConsumer: a FAILURE status fails the task with -10006 in state 9.
    assertEquals(-10006, result.getResponseCode());
    assertEquals(9, result.getState());
  }

  @Test
  public void anEnhanceWithoutAPictureEndsInFailure() throws Exception {
    AIEnhanceViewModel.EnhanceResultState result = enhance(null);
    assertFalse(result.isSuccess());
    assertEquals(-10001, result.getState());
  }

  @Test
  public void anUploadTheServerRefusesEndsInItsError() throws Exception {
    // The upload service's single-file path (AiTaskUploadServiceImpl) against a path the server answers 404.
    File file = File.createTempFile("upload", ".jpg");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    AiTaskUploadServiceImpl uploader = new AiTaskUploadServiceImpl(
        new ChunkUploader(StandInServer.baseUrl() + "/missing", StandInServer.BUCKET),
        new PrefsCache(RuntimeEnvironment.getApplication()));
    try {
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
          FlowKt.toList(uploader.upload(new UploadRequest(file.getPath(), "r1")), new ArrayList<>(), c));
      fail("the refused upload ended without an error");
    } catch (Exception e) {
      assertEquals(404, ((ChunkUploader.ResponseCodeException) e).getResponseCode());
    }
  }

  /** The cutout background list as the cutout page loads it (CutoutBackgroundCache -> ConfigLoader). */
  private static List<RemoteResourceItem> cutoutBackgrounds() throws Exception {
    CutoutBackgroundCache.Companion.setInstance(null);
    CutoutBackgroundCache cache = CutoutBackgroundCache.Companion.getHolder().getInstance();
    cache.load(null);
    assertNotNull("no cutout backgrounds", await(() -> cache.getItems().isEmpty() ? null : cache));
    return cache.getItems();
  }

  @Test
  public void anAssetDownloadFetchesItsFileFromTheDataFolder() throws Exception {
    RemoteResourceItem item = cutoutBackgrounds().get(0);
    Context context = RuntimeEnvironment.getApplication();
    assertFalse(item.isSourceReady(context));
    // The cutout pattern list's click on an item not on the device (CutoutPatternItemClickListener).
    CutoutBackgroundViewModel vm = new CutoutBackgroundViewModel();
    vm.loadResource(context, item);
    assertNotNull("download never ended", await(() -> item.getMIsLoading() ? null : item));
    assertTrue(item.getUrl(), item.isSourceReady(context));
    String name = item.getUrl().substring(item.getUrl().lastIndexOf('/') + 1);
    byte[] served = Files.readAllBytes(new File("stubs/standin-data/midaza/android/cutout/background/" + name).toPath());
    assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(new File(item.getPath(context)).toPath())));
    assertTrue(StandInServer.requests().contains("GET /midaza/android/cutout/background/" + name));
  }

  /** A config listener added after the fetch has ended is told alone; the one added before is not told again. */
  @Test
  public void aConfigListenerAddedAfterTheFetchIsToldAlone() throws Exception {
    com.alnolix.midaza.net.remote.FirebaseConfigModule module =
        new com.alnolix.midaza.net.remote.FirebaseConfigModule(RuntimeEnvironment.getApplication());
    int[] calls = new int[2];
    module.addOnCompleteListener((config, success, updated) -> calls[0]++);
    assertNotNull("the fetch never ended", await(() -> module.state.ready ? Boolean.TRUE : null));
    module.addOnCompleteListener((config, success, updated) -> calls[1]++);
    assertEquals(1, calls[0]);
    assertEquals(1, calls[1]);
  }

  @Test
  public void theConfigFetchReadsTheServersConfigWhenItIsNewer() throws Exception {
    // A data folder whose small config says the cutout backgrounds are at version 2 (built in: 1).
    File data = Files.createTempDirectory("standin-data").toFile();
    File dir = new File(data, "midaza/android/cutout/background");
    assertTrue(dir.mkdirs());
    for (String suffix : new String[] {"", "_debug"}) {
      Files.write(new File(data, "midaza/android/config_update_android" + suffix + ".json").toPath(),
          "{\"cutoutBackground\": 2}".getBytes(StandardCharsets.UTF_8));
      Files.write(new File(dir, "remote_cutout_background_android" + suffix + ".json").toPath(),
          ("{\"version\": 2, \"items\": [{\"id\": \"background_served\", \"thumbnail\": \"https://assets.example/midaza/"
              + "android/cutout/background/beach_thumb.webp\", \"url\": \"https://assets.example/midaza/android/cutout/"
              + "background/beach.zip\", \"startVersion\": 0, \"activeType\": 0, \"blendType\": 0, \"frontUrl\": \"\", "
              + "\"skuId\": \"\", \"updateTimestamp\": 0}]}").getBytes(StandardCharsets.UTF_8));
    }
    // The start's own config loads end first: each fetches the small config, and one landing after the
    // switch below would keep the version of the data it read.
    assertNotNull("the start's config loads never ended", await(() -> Thread.getAllStackTraces().values().stream()
        .noneMatch(trace -> java.util.Arrays.stream(trace).anyMatch(frame ->
            frame.getClassName().equals(com.alnolix.midaza.server.ConfigLoadTask.class.getName()))) ? data : null));
    System.setProperty(StandInServer.DATA_PROPERTY, data.getAbsolutePath());
    // The start-up already fetched the small config (from the default data folder): a day later it
    // is fetched again.
    PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
        .putLong("SmallConfigUpdateTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
    try {
      // The built-in list comes first; the server's replaces it once fetched.
      List<RemoteResourceItem> items = cutoutBackgrounds();
      await(() -> items.size() == 1 ? items : null);
      assertEquals(1, items.size());
      assertEquals("background_served", items.get(0).getId());
      assertEquals(2, PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
          .getInt("cutoutBackground_server_version", 0));
    } finally {
      System.clearProperty(StandInServer.DATA_PROPERTY);
    }
  }

  /** The row of the list on screen whose SettingItem has itemType, clicked as a user taps it. */
  private static void clickSettingRow(View root, int itemType) throws Exception {
    RecyclerView list = null;
    int position = -1;
    for (RecyclerView r : recyclerViews(root, new java.util.ArrayList<>())) {
      List<RecyclerView.Adapter<?>> parts = new java.util.ArrayList<>();
      if (r.getAdapter() instanceof ConcatAdapter) parts.addAll(((ConcatAdapter) r.getAdapter()).getAdapters());
      else if (r.getAdapter() != null) parts.add(r.getAdapter());
      int offset = 0;
      for (RecyclerView.Adapter<?> part : parts) {
        if (part instanceof com.chad.library.adapter4.BaseQuickAdapter) {
          List<?> items = ((com.chad.library.adapter4.BaseQuickAdapter<?, ?>) part).getItems();
          for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SettingItem && ((SettingItem) items.get(i)).getItemType() == itemType) {
              list = r;
              position = offset + i;
            }
          }
        }
        offset += part.getItemCount();
      }
    }
    assertNotNull("no row of type " + itemType, list);
    list.scrollToPosition(position);
    idle(3);
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull(holder);
    holder.itemView.performClick();
    idle(5);
  }

  private static List<RecyclerView> recyclerViews(View v, List<RecyclerView> out) {
    if (v instanceof RecyclerView) out.add((RecyclerView) v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) recyclerViews(((ViewGroup) v).getChildAt(i), out);
    }
    return out;
  }

  private static void idle(int ticks) throws Exception {
    EditorLauncher.idle(ticks, 100);
  }

  @Test
  public void anUnknownRedeemCodeIsRefused() throws Exception {
    // Settings -> About -> "Redeem code", as a user reaches it.
    FragmentActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    idle(5);
    clickSettingRow(settings.getWindow().getDecorView(), 9);
    AboutFragment about = null;
    for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
      if (f instanceof AboutFragment) about = (AboutFragment) f;
    }
    assertNotNull("the About page did not open", about);
    clickSettingRow(about.requireView(), 7004);
    MaterialDialog dialog = about.getRedeemDialog();
    assertNotNull("no redeem dialog", dialog);
    about.getRedeemBinding().etRedeemCode.setText("NOT-A-CODE");
    View redeem = DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE);
    assertTrue("redeem button stays disabled", redeem.isEnabled());
    redeem.performClick();
    final AboutFragment page = about;
    assertNotNull("the redeem request never ended", await(() -> page.getRedeeming() ? null : page));
    assertTrue(StandInServer.requests().toString(), StandInServer.requests().contains("POST /redeem"));
    // RedeemCodeResultHandler's failure branch: no order stored, the dialog stays open, no Pro.
    assertTrue(dialog.isShowing());
    assertEquals(0L, PreferencesFactory.getInstance(settings, "AppData").getLong("key_redeem_code_expiry_time_millis", 0L));
    assertFalse(SubscriptionManager.getInstance(settings).isPro());
  }

  @Test
  public void anEffectDownloadFetchesItsZipFromTheCdnTheCodeNames() throws Exception {
    // The effect page's repository (EffectViewModel) lists its effects, then a tap on one not on the
    // device downloads it (MenuFilterListener: repository.downloadResource in GlobalScope).
    EffectViewModel vm = new EffectViewModel();
    EffectRepository repository = vm.getRepository();
    repository.loadEffects();
    assertNotNull("no effects listed", await(() -> repository.getLoadStateData().getValue().isEmpty() ? null : repository));
    String uri = repository.getLoadStateData().getValue().get(0).getResourceUri();
    PositionedStyle style = new PositionedStyle(0, 0, vm);
    BuildersKt.launch(GlobalScope.INSTANCE, repository.getDispatcher(), CoroutineStart.DEFAULT,
        (scope, continuation) -> repository.downloadResource(uri, style, continuation));
    String name = repository.getLoadStateData().getValue().get(0).getResourceNameId();
    StateValue state = await(() -> {
      StateValue v = repository.getResourceStateData().getValue().get(name);
      return v != null && v.getDownloadState() == PCloudStorageDownloadState.DOWNLOAD_SUCCESS ? v : null;
    });
    assertNotNull("not downloaded: " + repository.getResourceStateData().getValue().get(name), state);
    // https://cdn.example/app/android/effects/<uri> (GooglePCloudStorageDataSource) reached the server through
    // the JVM's proxy setting; the zip from the data folder is unpacked beside the download.
    assertTrue(StandInServer.requests().toString(), StandInServer.requests().contains("GET /app/android/effects/" + uri));
    File unpacked = new File(new File(state.getResourceUri()).getParentFile(), "effect_glitch/g1.webp");
    assertTrue(unpacked.getPath(), unpacked.isFile());
  }

  @Test
  public void aModelTheServerLacksFailsItsDownload() throws Exception {
    // The cutout page's model (PortraitMattingProcessor, as CutoutMenuFragment starts it): the
    // server's data folder has no model archive (the real models are not rebuilt), so the download
    // reaches the server and takes the failure path.
    final Boolean[] finished = {null};
    PortraitMattingProcessor.getInstance().startDownload(new ModelDownloader.DownloadListener() {
      @Override public void onProgress(float progress) {}
      @Override public void onStart() {}
      @Override public void onFinished(boolean success) {
        finished[0] = success;
      }
    });
    assertEquals(Boolean.FALSE, await(() -> finished[0]));
    assertTrue(StandInServer.requests().toString(),
        StandInServer.requests().stream().anyMatch(r -> r.startsWith("GET /android/model/Portrait_")));
  }

  private static List<String> texts(View v, List<String> out) {
    if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
    return out;
  }

  /**
   * The model download dialogs as the cutout page (Tools tab) shows them: its item needs the
   * portrait model, the progress dialog (CloudDownloadDialogFragment) opens, the server has no
   * trained model so ModelDownloadController swaps it for "download failed"; Retry shows the
   * progress again and asks the server again; Cancel closes it.
   */
  @Test
  public void aFailedModelDownloadOffersARetryThatAsksTheServerAgain() throws Exception {
    String model = "GET /android/model/Portrait_v1.0.1_20241009.zip";
    org.robolectric.android.controller.ActivityController<com.alnolix.midaza.ui.activity.ImageEditActivity> controller =
        EditorLauncher.openEditor();
    try {
      com.alnolix.midaza.ui.activity.ImageEditActivity editor = controller.get();
      EditorLauncher.drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
      EditorLauncher.idle(5);
      assertTrue("no cutout tool", EditorLauncher.openTool(editor, 1, 11));
      EditorLauncher.idle(8);
      app.ui.edit.CutoutMenuFragment menu = EditorLauncher.find(editor, app.ui.edit.CutoutMenuFragment.class);
      assertNotNull("the cutout page did not open", menu);
      // The progress dialogs put on screen (their show is a posted transaction; the 404 comes fast).
      final int[] progressShown = {0};
      editor.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
          new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override public void onFragmentStarted(androidx.fragment.app.FragmentManager fm, Fragment f) {
              if (f instanceof app.dialog4.CloudDownloadDialogFragment) progressShown[0]++;
            }
          }, true);
      int asked = java.util.Collections.frequency(StandInServer.requests(), model);
      EditorLauncher.clickRow(menu.requireView().findViewById(R.id.rv_cutout_list), 0);
      app.ai.ModelDownloadController downloads = menu.getDownloader();
      MaterialDialog failed = await(() -> downloads.getErrorDialog() != null && downloads.getErrorDialog().isShowing()
          ? downloads.getErrorDialog() : null);
      assertNotNull("no download-failed dialog", failed);
      assertEquals(asked + 1, java.util.Collections.frequency(StandInServer.requests(), model));
      assertEquals(1, progressShown[0]);
      assertFalse("the progress dialog stayed", EditorLauncher.find(editor, app.dialog4.CloudDownloadDialogFragment.class) != null
          && EditorLauncher.find(editor, app.dialog4.CloudDownloadDialogFragment.class).isVisible());
      assertTrue(texts(failed.getWindow().getDecorView(), new java.util.ArrayList<>()).toString(),
          texts(failed.getWindow().getDecorView(), new java.util.ArrayList<>()).contains(editor.getString(R.string.network_download_failed_detail)));

      // Retry: the progress dialog again and a second request for the model, which fails again.
      DialogActionExtKt.getActionButton(failed, WhichButton.POSITIVE).performClick();
      assertNotNull("retry asked nothing", await(() ->
          java.util.Collections.frequency(StandInServer.requests(), model) == asked + 2 ? model : null));
      assertNotNull("no second failure", await(() -> failed.isShowing() ? failed : null));
      assertEquals(2, progressShown[0]);

      // Cancel closes the dialog; the page stays on its menu.
      DialogActionExtKt.getActionButton(failed, WhichButton.NEGATIVE).performClick();
      EditorLauncher.idle(3);
      assertFalse(failed.isShowing());
      assertNotNull(EditorLauncher.find(editor, app.ui.edit.CutoutMenuFragment.class));
      assertEquals(asked + 2, java.util.Collections.frequency(StandInServer.requests(), model));
    } finally {
      // The page drops its listener from the shared model downloader.
      controller.pause().stop().destroy();
    }
  }

  /** An ordinary release build fetches the release configs, not the debug ones, once the server has newer ones. */
  @Test
  public void aReleaseBuildFetchesTheReleaseConfigs() throws Exception {
    File data = Files.createTempDirectory("standin-data").toFile();
    assertTrue(new File(data, "midaza/android").mkdirs());
    for (String suffix : new String[] {"", "_debug"}) {
      Files.write(new File(data, "midaza/android/config_update_android" + suffix + ".json").toPath(),
          "{\"effects\": 2, \"filter2\": 2}".getBytes(StandardCharsets.UTF_8));
    }
    System.setProperty(StandInServer.DATA_PROPERTY, data.getAbsolutePath());
    app.storage.prefs.PreferencesBase prefs = PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData");
    // A release build, as the start-up finds it from the version name.
    report.DebugFlags.isRelease = true;
    try {
      EffectRepository effects = new EffectViewModel().getRepository();
      app.edit2.FilterCloudRepository filters = app.edit2.FilterCloudRepository.Companion.getInstance(kotlinx.coroutines.Dispatchers.getIO());
      String[] requests = {"GET /android/effects/remote_effects_android", "GET /app/android/filter/remote_filter_android"};
      java.util.function.BooleanSupplier fetched = () -> java.util.Arrays.stream(requests)
          .allMatch(q -> StandInServer.requests().stream().anyMatch(r -> r.startsWith(q)));
      // The start-up's own config loads may still be storing the built-in small config: load again until it is read.
      for (int i = 0; i < 5 && !fetched.getAsBoolean(); i++) {
        prefs.putLong("SmallConfigUpdateTime", 0L);
        effects.loadEffects();
        filters.refreshFilterConfig();
        EditorLauncher.await(fetched, 30);
      }
      for (String q : requests) assertTrue(StandInServer.requests().toString(), StandInServer.requests().contains(q + ".json"));
    } finally {
      System.clearProperty(StandInServer.DATA_PROPERTY);
      // Later loads read the default small config again.
      prefs.putLong("SmallConfigUpdateTime", 0L);
    }
  }
}
