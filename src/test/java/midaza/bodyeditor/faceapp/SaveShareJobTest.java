package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import androidx.recyclerview.widget.RecyclerView;
import app.background.ColorCacheHolder;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.ui.fragment.ImageSaveFragment;
import com.alnolix.midaza.viewmodels.ImageSaveViewModel;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/**
 * The editor's Save -> the picture read back from a frame of the program's renderer (the GL
 * stand-in draws from the photo) -> ImageSaveFragment saves it (file + media scan) -> share targets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareJobTest {

  @BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  @Rule public final StandInServerRule server = new StandInServerRule();

  @Before
  public void framesWithTheClock() {
    // The result page animates without end; free-running frames would never let idling return.
    ShadowChoreographer.setPaused(true);
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    // PreferencesFactory keeps each file for the process: each test starts with its own prefs (save counters).
    ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(app.storage.prefs.PreferencesFactory.class, "instances")).clear();
    app.image.ApplicationHolder.application = null; // the held Application reopens "AppData" for activities
  }

  /** Opens the editor on photo, taps Save and lets a frame answer the capture; returns the result page. */
  static ImageSaveFragment save(ImageEditActivity editor) throws Exception {
    GLSurfaceView canvas = editor.findViewById(R.id.surfaceview);
    EditorLauncher.drawFrame(canvas, 1080, 1400);
    Thread.sleep(350);
    editor.findViewById(R.id.iv_save).performClick();
    EditorLauncher.idle(2);
    EditorLauncher.drawFrame(canvas, 1080, 1400);
    EditorLauncher.idle(10);
    for (androidx.fragment.app.Fragment page : editor.getSupportFragmentManager().getFragments()) {
      if (page instanceof ImageSaveFragment) return (ImageSaveFragment) page;
    }
    throw new AssertionError("no result page: " + editor.getSupportFragmentManager().getFragments());
  }

  /** Save from the editor succeeds and writes a picture. */
  static void saveWrites(ImageEditActivity editor) throws Exception {
    ShadowChoreographer.setPaused(true); // the save page animates without end
    try {
      ImageSaveFragment saved = save(editor);
      assertEquals(ImageSaveViewModel.SaveStatus.SUCCESS, status(saved));
      assertTrue("no picture written", new File(saved.getImagePath()).length() > 0);
    } finally {
      ShadowChoreographer.setPaused(false);
    }
  }

  static ImageSaveViewModel.SaveStatus status(ImageSaveFragment page) {
    ImageSaveViewModel.SaveUIState state = page.getImageSaveViewModel().getSaveState().getValue();
    return state == null ? null : state.getStatus();
  }

  @Test
  public void saveWritesTheEditedPictureAndOffersShareTargets() throws Exception {
    ImageEditActivity editor = EditorLauncher.openEditor().get();
    ImageSaveFragment page = save(editor);
    assertEquals(ImageSaveViewModel.SaveStatus.SUCCESS, status(page));
    File saved = new File(page.getImagePath());
    assertTrue("not written: " + saved, saved.length() > 0);
    assertEquals("Midaza", saved.getParentFile().getName());
    // The saved picture is the photo drawn by the renderer (light top half, blue bottom half), the right way up.
    Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getAbsolutePath());
    int upper = picture.getPixel(picture.getWidth() / 2, 5);
    int lower = picture.getPixel(picture.getWidth() / 2, picture.getHeight() - 5);
    assertTrue("top " + Integer.toHexString(upper), Color.red(upper) > 150 && Color.blue(upper) < 180);
    assertTrue("bottom " + Integer.toHexString(lower), Color.blue(lower) > 90 && Color.red(lower) < 90);
    assertTrue("not handed to the media scanner", ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    assertEquals(page.getString(R.string.save_saved), ((android.widget.TextView) page.requireView().findViewById(R.id.tv_save_state)).getText().toString());

    // Share targets: "Share" opens the system chooser with the saved picture.
    RecyclerView targets = page.requireView().findViewById(R.id.rv_operation_item);
    assertEquals(7, targets.getAdapter().getItemCount());
    // The item's tap as its view holder delivers it (the row has no laid-out children in this host window).
    Thread.sleep(350);
    ReflectionHelpers.callInstanceMethod(targets.getAdapter(), "onItemClick",
        ReflectionHelpers.ClassParameter.from(android.view.View.class, targets),
        ReflectionHelpers.ClassParameter.from(int.class, 1));
    EditorLauncher.idle(2);
    Intent chooser = shadowOf(editor).getNextStartedActivity();
    assertNotNull("share opened nothing", chooser);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull("no picture shared", send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  /**
   * The second save (the first left Rate_Us_Opportunity_Counter at 1) asks "do you like the app?"; yes -> the
   * star dialog: its button stays off until a star is picked, 1-3 stars read "Rate", 5 stars "Rate on Google
   * Play", which marks the app rated and opens the store.
   */
  @Test
  public void secondSaveAsksForARatingAndFiveStarsOpenTheStore() throws Exception {
    app.storage.prefs.PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
        .putInt("Rate_Us_Opportunity_Counter", 1);
    ImageEditActivity editor = EditorLauncher.openEditor().get();
    ImageSaveFragment page = save(editor);
    app.dialog4.ConfirmDialog ask = page.getConfirmDialog();
    assertTrue("no rate question", ask != null && ask.getDialog().isShowing());
    Thread.sleep(350);
    ask.getDialog().findViewById(R.id.btn_positive).performClick();
    EditorLauncher.idle(3);
    android.view.View stars = page.getRateDialog().getDialog().getWindow().getDecorView();
    android.widget.TextView rate = stars.findViewById(R.id.tv_rate);
    assertTrue(!rate.isEnabled());
    stars.findViewById(R.id.star_02).performClick();
    EditorLauncher.idle(2);
    assertEquals(page.getString(R.string.rate), rate.getText().toString());
    assertTrue(rate.isEnabled());
    stars.findViewById(R.id.star_05).performClick();
    EditorLauncher.idle(2);
    assertEquals(page.getString(R.string.rate_on_google_play), rate.getText().toString());
    stars.findViewById(R.id.btn_rate).performClick();
    EditorLauncher.idle(2);
    Intent store = shadowOf(editor).getNextStartedActivity();
    assertEquals("market://details?id=midaza.bodyeditor.faceapp", String.valueOf(store.getData()));
    assertTrue(app.storage.prefs.PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
        .getBoolean("Has_Rated_Us", false));
  }

  /** The explore strip under the result lists the apps the config server serves (enable 1); a tap opens the app's card. */
  @Test
  public void saveListsTheServedExploreApps() throws Exception {
    File data = servedExploreApps();
    String before = System.getProperty(standin.server.StandInServer.DATA_PROPERTY);
    System.setProperty(standin.server.StandInServer.DATA_PROPERTY, data.getPath());
    try {
      // The start's config loads settle; then the start's loader (InitializeResourceTask) again, with the
      // small config due, now that the server publishes version 2.
      EditorLauncher.idle(10);
      app.storage.prefs.PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
          .putLong("SmallConfigUpdateTime", 0);
      com.alnolix.midaza.server.ExploreMoreInfoLoader.instance = null;
      com.alnolix.midaza.server.ExploreMoreInfoLoader loader =
          com.alnolix.midaza.server.ExploreMoreInfoLoader.getInstance(RuntimeEnvironment.getApplication());
      for (int tick = 0; tick < 200 && (loader.config == null || loader.config.getEnable() != 1); tick++) EditorLauncher.idle(1);
      assertEquals("served explore config not loaded", 1, loader.config.getEnable());
      ImageEditActivity editor = EditorLauncher.openEditor().get();
      ImageSaveFragment page = save(editor);
      assertEquals(android.view.View.VISIBLE, page.requireView().findViewById(R.id.explore_layout).getVisibility());
      RecyclerView apps = page.requireView().findViewById(R.id.explore_more_list);
      assertEquals(1, apps.getAdapter().getItemCount());
      Thread.sleep(350);
      ReflectionHelpers.callInstanceMethod(apps.getAdapter(), "onItemClick",
          ReflectionHelpers.ClassParameter.from(android.view.View.class, apps),
          ReflectionHelpers.ClassParameter.from(int.class, 0));
      EditorLauncher.idle(2);
      app.dialog4.ExploreMoreDialog card = null;
      for (androidx.fragment.app.Fragment f : editor.getSupportFragmentManager().getFragments()) {
        if (f instanceof app.dialog4.ExploreMoreDialog) card = (app.dialog4.ExploreMoreDialog) f;
      }
      assertNotNull("no app card", card);
      assertEquals("Notes", ((android.widget.TextView) card.getDialog().findViewById(R.id.appNameTextView)).getText().toString());
    } finally {
      com.alnolix.midaza.server.ExploreMoreInfoLoader.instance = null;
      if (before == null) System.clearProperty(standin.server.StandInServer.DATA_PROPERTY);
      else System.setProperty(standin.server.StandInServer.DATA_PROPERTY, before);
    }
  }

  /** The first save page of a run, with no explore config loaded yet, still lists the served apps. */
  @Test
  public void firstSavePageListsTheServedExploreApps() throws Exception {
    File data = servedExploreApps();
    String before = System.getProperty(standin.server.StandInServer.DATA_PROPERTY);
    System.setProperty(standin.server.StandInServer.DATA_PROPERTY, data.getPath());
    try {
      EditorLauncher.idle(10);
      app.storage.prefs.PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
          .putLong("SmallConfigUpdateTime", 0);
      com.alnolix.midaza.server.ExploreMoreInfoLoader.instance = null;
      ImageSaveFragment page = save(EditorLauncher.openEditor().get());
      RecyclerView apps = page.requireView().findViewById(R.id.explore_more_list);
      for (int tick = 0; tick < 200 && apps.getAdapter().getItemCount() != 1; tick++) EditorLauncher.idle(1);
      assertEquals(1, apps.getAdapter().getItemCount());
    } finally {
      com.alnolix.midaza.server.ExploreMoreInfoLoader.instance = null;
      if (before == null) System.clearProperty(standin.server.StandInServer.DATA_PROPERTY);
      else System.setProperty(standin.server.StandInServer.DATA_PROPERTY, before);
    }
  }

  /**
   * A data folder whose explore config (version 2, enable 1) lists one app, Notes. The start's own fetch of
   * the small config lands first (landing after a test's reset, it would keep the version of the data it read).
   */
  private static File servedExploreApps() throws Exception {
    File data = java.nio.file.Files.createTempDirectory("explore").toFile();
    File explore = new File(data, "midaza/android/explore_more/explore_more_android.json");
    explore.getParentFile().mkdirs();
    java.nio.file.Files.write(new File(data, "midaza/android/config_update_android.json").toPath(),
        "{\"exploreMore\": 2}".getBytes("UTF-8"));
    java.nio.file.Files.write(explore.toPath(), ("{\"version\":2,\"enable\":1,\"settingEnable\":0,\"settingAppList\":[],"
        + "\"appList\":[{\"id\":1,\"appPackageName\":\"com.example.notes\",\"title\":\"Notes\","
        + "\"link\":\"https://apps.example/notes\",\"textMap\":{\"en\":{\"title\":\"Notes\",\"description\":"
        + "\"Quick notes\",\"action\":\"Get\",\"shotDesc\":\"Notes\"}}}]}").getBytes("UTF-8"));
    for (int tick = 0; tick < 200 && app.storage.prefs.PreferencesFactory.getInstance(
        RuntimeEnvironment.getApplication(), "AppData").getLong("SmallConfigUpdateTime", 0) == 0; tick++) EditorLauncher.idle(1);
    return data;
  }

  /**
   * A later save (no rate question, no Pro offer): the result's thumbnail opens the full-screen preview of
   * the saved picture, one page holding the saved file, with where it was saved.
   */
  @Test
  public void theThumbnailPreviewsTheSavedPicture() throws Exception {
    app.storage.prefs.PreferencesFactory.getInstance(RuntimeEnvironment.getApplication(), "AppData")
        .putInt("Rate_Us_Opportunity_Counter", 2);
    ImageEditActivity editor = EditorLauncher.openEditor().get();
    ImageSaveFragment page = save(editor);
    Thread.sleep(350);
    page.requireView().findViewById(R.id.iv_thumbnai).performClick();
    EditorLauncher.idle(5);
    app.ui.ImagePreviewFragment preview = (app.ui.ImagePreviewFragment)
        page.getChildFragmentManager().findFragmentByTag(app.ui.ImagePreviewFragment.class.getName());
    assertNotNull("no preview", preview);
    assertEquals(java.util.Collections.singletonList(page.getImagePath()), preview.getImagePaths());
    assertEquals(1, preview.getPreviewAdapter().getItemCount());
    assertEquals(page.getString(R.string.saved_in_path, "Pictures/Midaza"),
        ((android.widget.TextView) preview.requireView().findViewById(R.id.tv_save_path)).getText().toString());
    // Back goes to the preview first: it starts its reveal dismissal (which ends off a native render thread,
    // none here) and the result page stays.
    editor.getOnBackPressedDispatcher().onBackPressed();
    EditorLauncher.idle(3);
    assertEquals(Boolean.TRUE, preview.requireView().findViewById(R.id.progress_bar).getTag());
    assertTrue("back closed the result page too", page.isAdded() && !page.isRemoving() && !editor.isFinishing());
  }

  /** A frame that reads back all black is refused: nothing is written and the page says it failed. */
  @Test
  public void blackPictureIsRefused() throws Exception {
    Bitmap black = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    new Canvas(black).drawColor(Color.BLACK);
    File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "black.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      black.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ImageEditActivity editor = EditorLauncher.openEditor(EditorLauncher.editIntent(photo.getAbsolutePath())).get();
    ImageSaveFragment page = save(editor);
    assertEquals(ImageSaveViewModel.SaveStatus.ERROR, status(page));
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    assertEquals(0, page.getImageSaveViewModel().getShareOptions().getValue() == null ? 0 : 1);
  }

  /** A share target app (the WhatsApp item's call): not installed -> the share-failed dialog; installed -> ACTION_SEND to that package with the picture and the share link. */
  @Test
  public void shareTargetAppGetsThePictureOnlyWhenInstalled() throws Exception {
    ImageEditActivity editor = EditorLauncher.openEditor().get();
    ImageSaveFragment page = save(editor);
    page.shareImageToApp(editor, "Whatsapp", "com.whatsapp");
    EditorLauncher.idle(2);
    assertTrue("no share-failed dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
        && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    assertEquals(null, shadowOf(editor).getNextStartedActivity());

    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    shadowOf(editor.getPackageManager()).installPackage(whatsapp);
    page.shareImageToApp(editor, "Whatsapp", "com.whatsapp");
    EditorLauncher.idle(2);
    Intent send = shadowOf(editor).getNextStartedActivity();
    assertNotNull("WhatsApp got nothing", send);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("com.whatsapp", send.getPackage());
    Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertNotNull(picture);
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://"));
  }
}
