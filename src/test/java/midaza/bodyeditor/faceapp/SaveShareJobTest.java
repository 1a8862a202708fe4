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
 * Job 39: the editor's Save -> the picture read back from a frame of the program's renderer (the GL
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
  }

  /** Plays the host's GL thread for one frame of the editor canvas (GLSurfaceView's own thread can't run here). */
  static void drawFrame(GLSurfaceView view) throws Exception {
    GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
    assertNotNull("no renderer on the canvas", renderer);
    Throwable[] failure = new Throwable[1];
    Thread gl = new Thread(() -> {
      try {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1400);
        renderer.onDrawFrame(null);
      } catch (Throwable t) {
        failure[0] = t;
      }
    }, "GLThread stand-in");
    gl.start();
    gl.join(10_000);
    if (failure[0] != null) throw new AssertionError("frame failed", failure[0]);
  }

  /** Opens the editor on photo, taps Save and lets a frame answer the capture; returns the result page. */
  static ImageSaveFragment save(ImageEditActivity editor) throws Exception {
    GLSurfaceView canvas = editor.findViewById(R.id.surfaceview);
    drawFrame(canvas);
    Thread.sleep(350);
    editor.findViewById(R.id.iv_save).performClick();
    EditorLauncher.idle(2);
    drawFrame(canvas);
    EditorLauncher.idle(10);
    for (androidx.fragment.app.Fragment page : editor.getSupportFragmentManager().getFragments()) {
      if (page instanceof ImageSaveFragment) return (ImageSaveFragment) page;
    }
    throw new AssertionError("no result page: " + editor.getSupportFragmentManager().getFragments());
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
