package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midaza.bodyeditor.faceapp.EditorLauncher.await;
import static midaza.bodyeditor.faceapp.EditorLauncher.drawFrame;
import static midaza.bodyeditor.faceapp.EditorLauncher.find;
import static midaza.bodyeditor.faceapp.EditorLauncher.idle;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.editor2.EditorManager;
import app.types.EditMode;
import com.alnolix.midaza.ui.activity.ImageAIEditActivity;
import com.alnolix.midaza.ui.activity.MainActivity;
import gallery.GalleryFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/** The AI edit hub and its tools, and the editor's Tools tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AiEditAndToolsTest {

  @Rule public final StandInServerRule server = new StandInServerRule();

  /** The screens a test started; closed after it (their pages drop their listeners from the shared model downloaders). */
  static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

  @org.junit.After
  public void closeScreens() {
    for (int i = started.size() - 1; i >= 0; i--) {
      try {
        started.get(i).pause().stop().destroy();
      } catch (RuntimeException ignored) {
        // already gone
      }
    }
    started.clear();
  }

  static <T extends android.app.Activity> T start(org.robolectric.android.controller.ActivityController<T> controller) {
    started.add(controller);
    return controller.get();
  }

  static File photo(int w, int h) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xff8090a0);
    for (int x = 0; x < w / 2; x++) for (int y = 0; y < h; y++) bitmap.setPixel(x, y, 0xffc09070);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  /** Lays a list out at phone size and clicks its row at position. */
  static void clickRow(RecyclerView list, int position) throws Exception {
    RecyclerView.ViewHolder holder = null;
    for (int pass = 0; pass < 3 && holder == null; pass++) {
      list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 1080, 1920);
      holder = list.findViewHolderForAdapterPosition(position);
      if (holder == null) {
        list.scrollToPosition(position);
        idle(2);
      }
    }
    assertNotNull("no row " + position, holder);
    holder.itemView.performClick();
    idle(5);
  }

  /** Home with the photo permissions granted (as after the system prompt). */
  static MainActivity home() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    MainActivity home = start(Robolectric.buildActivity(MainActivity.class).setup());
    idle(10);
    return home;
  }

  /** Home -> AI edit card -> the hub's tool at row -> the gallery page it opens. */
  static GalleryFragment hubTool(MainActivity home, int row) throws Exception {
    home.findViewById(R.id.cv_ai_edit).performClick();
    idle(10);
    app.ui.AiEditToolsFragment hub = find(home, app.ui.AiEditToolsFragment.class);
    assertNotNull("the AI edit hub did not open", hub);
    clickRow(hub.getView().findViewById(R.id.rv_ai_edit_menu), row);
    idle(5);
    return find(home, GalleryFragment.class);
  }

  /** The gallery's pick (its parsed photo handed to EditorManager.openImage) -> the AI editor, its canvas drawn once. */
  static ImageAIEditActivity pick(MainActivity home, GalleryFragment gallery) throws Exception {
    EditorManager.getInstance(home).openImage(gallery, gallery.getViewModel().getTargetActivity(),
        photo(640, 480).getPath(), gallery.getViewModel().getPageMode(), false, false);
    idle(3);
    Intent next = shadowOf(home).getNextStartedActivity();
    assertNotNull("the pick started nothing", next);
    ImageAIEditActivity editor = start(Robolectric.buildActivity(ImageAIEditActivity.class, next).setup());
    idle(5);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(10);
    return editor;
  }

  /** Home AI edit card -> hub -> Enhance -> gallery for the AI editor -> picked photo -> the AI editor's enhance page. */
  @Test
  public void aiEditHubToolOpensTheAiEditorWithAPhoto() throws Exception {
    MainActivity home = home();
    GalleryFragment gallery = hubTool(home, 0);
    assertNotNull("the gallery did not open", gallery);
    assertEquals(EditMode.ENHANCE, gallery.getViewModel().getPageMode());
    assertEquals(ImageAIEditActivity.class, gallery.getViewModel().getTargetActivity());
    ImageAIEditActivity editor = pick(home, gallery);
    assertEquals(EditMode.ENHANCE, editor.getEditRequestModule());
    assertNotNull(find(editor, app.coordinator.CoordinatorFragment.class));
    assertNotNull("the enhance page did not open", find(editor, app.ui.edit.AiEnhanceEditFragment.class));
    assertTrue("the loading view still covers the loaded AI editor",
        editor.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
  }

  /** AI enhance (AI editor): the enhance page's Go (the coordinator's CoordinatorAiEnhanceFragment) runs one cloud enhance: upload, create, poll, result file. */
  @Test
  public void aiEnhanceGoRunsTheCloudEnhance() throws Exception {
    MainActivity home = home();
    ImageAIEditActivity editor = pick(home, hubTool(home, 0));
    app.ui.edit.AiEnhanceEditFragment page = find(editor, app.ui.edit.AiEnhanceEditFragment.class);
    app.coordinator.CoordinatorAiEnhanceFragment go = find(editor, app.coordinator.CoordinatorAiEnhanceFragment.class);
    assertNotNull("no Go page on the coordinator", go);
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    assertTrue("enhance ran before Go: " + since(before), !requested(since(before), "POST /task/pipeline/create"));
    // Go, then the clock moves on before the start (Unconfined runs the page's collector once this block returns).
    long[] go1 = new long[1];
    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getUnconfined(),
        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
          go.getView().findViewById(R.id.btn_go).performClick();
          go1[0] = app.billing.SessionState.Companion.getInstance().getTimeFlow().getValue();
          while (System.currentTimeMillis() <= go1[0]) Thread.onSpinWait();
          return kotlin.Unit.INSTANCE;
        });
    assertTrue(since(before).toString(), await(() -> page.getAiEditViewModel().getResultFlow().getValue() != null, 100));
    app.edit.viewmodel.AIEnhanceViewModel.EnhanceResultState result = page.getAiEditViewModel().getResultFlow().getValue();
    assertTrue("enhance failed: " + result.getResponseCode(), result.isSuccess());
    assertTrue(new File(result.getResultPath()).isFile());
    java.util.List<String> requests = since(before);
    assertTrue(requests.toString(), requests.contains("POST /api/upload/file"));
    assertEquals(requests.toString(), 1, java.util.Collections.frequency(requests, "POST /task/pipeline/create"));
    // The start leaves Go's request stamp alone: a new stamp asks the page for a second enhance.
    assertEquals(go1[0], (long) app.billing.SessionState.Companion.getInstance().getTimeFlow().getValue());
  }

  /** After the enhance result the AI editor's Save opens the save page, which writes the enhanced picture to Pictures/Midaza. */
  @Test
  public void aiEditorSaveWritesTheEnhancedPicture() throws Exception {
    MainActivity home = home();
    ImageAIEditActivity editor = pick(home, hubTool(home, 0));
    app.ui.edit.AiEnhanceEditFragment page = find(editor, app.ui.edit.AiEnhanceEditFragment.class);
    find(editor, app.coordinator.CoordinatorAiEnhanceFragment.class).getView().findViewById(R.id.btn_go).performClick();
    assertTrue(await(() -> page.getAiEditViewModel().getResultFlow().getValue() != null, 100));
    String result = page.getAiEditViewModel().getResultFlow().getValue().getResultPath();
    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the save page animates without end
    try {
      Thread.sleep(350);
      editor.findViewById(R.id.iv_save).performClick();
      com.alnolix.midaza.ui.fragment.ImageSaveFragment save = null;
      for (int t = 0; t < 60 && save == null; t++) {
        idle(1);
        save = find(editor, com.alnolix.midaza.ui.fragment.ImageSaveFragment.class);
      }
      assertNotNull("Save opened no save page", save);
      com.alnolix.midaza.ui.fragment.ImageSaveFragment shown = save;
      assertTrue("not saved", await(() -> shown.getImagePath() != null && new File(shown.getImagePath()).length() > 0, 60));
      File saved = new File(shown.getImagePath());
      assertEquals("Midaza", saved.getParentFile().getName());
      android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
      size.inJustDecodeBounds = true;
      android.graphics.BitmapFactory.decodeFile(result, size);
      Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getPath());
      assertEquals("not the result's shape", (double) size.outWidth / size.outHeight, (double) picture.getWidth() / picture.getHeight(), 0.02);
    } finally {
      org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }
  }

  /** AI editor: a capture request (CaptureManager, as its pages make one) flags the scene and the next frame answers it with the photo. */
  @Test
  public void aiEditorCaptureIsAnsweredByTheNextFrame() throws Exception {
    MainActivity home = home();
    ImageAIEditActivity editor = pick(home, hubTool(home, 0));
    Bitmap[] captured = new Bitmap[1];
    app.capture.CaptureManager.Companion.getInstance().capture(bitmap -> captured[0] = bitmap, 3);
    idle(2);
    assertNotNull("no capture listener on the AI editor's renderer", app.capture2.CaptureHolder.renderer.pendingFrame);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(2);
    assertNotNull("the frame did not answer the capture", captured[0]);
    Bitmap frame = captured[0];
    assertNear(0xffc09070, frame.getPixel(frame.getWidth() / 4, frame.getHeight() / 2)); // the photo's left half
    assertNear(0xff8090a0, frame.getPixel(frame.getWidth() * 3 / 4, frame.getHeight() / 2)); // and its right half
  }

  /** The colours match within JPEG rounding (a few steps a channel). */
  static void assertNear(int want, int got) {
    for (int shift = 0; shift <= 16; shift += 8) {
      assertTrue(Integer.toHexString(got) + " is not " + Integer.toHexString(want), Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) <= 6);
    }
  }

  /** The editor (opened as the gallery opens it), its canvas drawn once, on its Tools tab. */
  static com.alnolix.midaza.ui.activity.ImageEditActivity toolsTab() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = start(EditorLauncher.openEditor());
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(5);
    EditorLauncher.clickTab(editor, 1);
    idle(5);
    return editor;
  }

  /** Taps the Tools tab's item with menu id and returns the page it opened. */
  static Fragment tool(com.alnolix.midaza.ui.activity.ImageEditActivity editor, int id) throws Exception {
    app.ui.edit.ToolsMenuFragment tools = find(editor, app.ui.edit.ToolsMenuFragment.class);
    assertNotNull("no Tools tab", tools);
    java.util.List<?> items = tools.getMenuAdapter().getItems();
    int row = -1;
    for (int i = 0; i < items.size(); i++) {
      if (((app.collage.NavigationNode) items.get(i)).getId() == id) row = i;
    }
    assertTrue("no tool " + id + " on the Tools tab", row >= 0);
    clickRow(tools.getView().findViewById(R.id.menu_list), row);
    idle(10);
    app.edit2.FragmentRegistry.FragmentEntry entry = null;
    for (app.edit2.FragmentRegistry.FragmentEntry e : app.edit2.FragmentRegistry.INSTANCE.getEntries()) {
      if (e.getId() == id) entry = e;
    }
    Fragment page = editor.getSupportFragmentManager().findFragmentByTag(entry.getFragmentClass().getName());
    return page;
  }

  /** Taps the positive button of the dialog on screen (a MaterialDialog). */
  static void confirmDialog() throws Exception {
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertNotNull("no dialog", dialog);
    assertTrue(dialog.isShowing());
    com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(
        (com.afollestad.materialdialogs.MaterialDialog) dialog, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
    idle(10);
  }

  /** The server's requests since before. */
  static java.util.List<String> since(java.util.List<String> before) {
    java.util.List<String> now = new java.util.ArrayList<>(StandInServer.requests());
    return now.subList(Math.min(before.size(), now.size()), now.size());
  }

  /** Home -> hub -> AI cartoon -> the style list's first style -> gallery -> photo -> the AI editor's cartoon page. */
  static ImageAIEditActivity cartoonEditor() throws Exception {
    MainActivity home = home();
    home.findViewById(R.id.cv_ai_edit).performClick();
    idle(10);
    app.ui.AiEditToolsFragment hub = find(home, app.ui.AiEditToolsFragment.class);
    clickRow(hub.getView().findViewById(R.id.rv_ai_edit_menu), 2);
    idle(20);
    app.ui.AiCartoonListFragment list = find(home, app.ui.AiCartoonListFragment.class);
    assertNotNull("the cartoon style list did not open", list);
    RecyclerView groups = list.getView().findViewById(R.id.rv_cartoon_list);
    clickRow(groups, 0);
    clickRow(groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cartoon_info_list), 0);
    idle(10);
    GalleryFragment gallery = find(home, GalleryFragment.class);
    assertNotNull("the style did not open the gallery", gallery);
    assertEquals(EditMode.CARTOON, gallery.getViewModel().getPageMode());
    return pick(home, gallery);
  }

  /** A cartoon style -> the AI editor's cartoon page -> AICartoonViewModel -> CartoonTaskProcessor -> the server's task -> its result. */
  @Test
  public void aiCartoonStyleRunsTheCloudTaskOnThePhoto() throws Exception {
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    ImageAIEditActivity editor = cartoonEditor();
    app.ui.edit.AiCartoonEditFragment page = find(editor, app.ui.edit.AiCartoonEditFragment.class);
    assertNotNull("the cartoon page did not open", page);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400); // the GL thread takes the photo's texture: the page's first step
    assertTrue(since(before).toString(), awaitRequest(before, "GET /b/" + StandInServer.BUCKET + "/o/result%2Fcartoon", 80));
    java.util.List<String> requests = since(before);
    String create = null;
    for (String r : requests) if (r.startsWith("POST /task/cartoon") && r.endsWith("/create")) create = r;
    assertNotNull("no cartoon task: " + requests, create);
    assertTrue(requests.toString(), requests.contains("POST /api/upload/file"));
    assertTrue(requests.toString(), requests.contains(create.replace("/create", "/query")));
    explore.config.CartoonBean style = page.getGetExpandViewModel().getAiCartoonHelper().getCartoonBean();
    assertNotNull(style);
    assertTrue(requests.toString(), requested(requests, "GET /b/" + StandInServer.BUCKET + "/o/result%2Fcartoon"));
    // The result becomes the step after the photo's, the canvas shows it, and Save writes it to Pictures/Midaza.
    app.history.UndoRedoController history = page.getCartoonState();
    assertTrue("the cartoon is no step", await(() -> history.getHistory().getSteps().size() == 2, 60));
    String cartoon = history.getCurrentStep().getContainerItem().getImageItem().assetPath;
    assertEquals(cartoon, EditorManager.getInstance(editor).getScene().getImageItem().assetPath);
    // Its textures load in the background; once they are in, the loader keeps a copy of the scene as the current item and the canvas shows the cartoon.
    assertTrue("the cartoon never loaded", await(() -> EditorManager.getInstance(editor).getCurrentItem() != null
        && cartoon.equals(EditorManager.getInstance(editor).getCurrentItem().getImageItem().assetPath), 60));
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(2);
    editor.findViewById(R.id.iv_save).performClick();
    idle(3);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400); // the frame answers the save's capture
    File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Midaza");
    // Saved once the written file decodes (it shows in the folder while it is being written).
    assertTrue("not saved", await(() -> dir.listFiles() != null && dir.listFiles().length == 1
        && android.graphics.BitmapFactory.decodeFile(dir.listFiles()[0].getPath()) != null, 60));
    Bitmap shown = android.graphics.BitmapFactory.decodeFile(cartoon);
    Bitmap saved = android.graphics.BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
    assertNear(shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2), saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
    assertNear(shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2), saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
    // Save became Share; once Pro lifts the watermark, Share saves the cartoon again and hands the new file to the share chooser.
    try {
      payThroughBilling((MainActivity) started.get(0).get());
      editor.findViewById(R.id.iv_save).performClick();
      // Frames answer the share's capture once it is asked for.
      for (int i = 0; i < 60 && dir.listFiles().length != 2; i++) {
        idle(1);
        drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
      }
      assertTrue("not saved for the share", await(() -> dir.listFiles().length == 2, 60));
      assertTrue("nothing shared", await(() -> shadowOf(editor).peekNextStartedActivity() != null, 60));
      Intent chooser = shadowOf(editor).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    } finally {
      unpay();
    }
  }

  /** Rule: a cartoon task the server fails takes the page's failure path: the retry dialog. */
  @Test
  public void aFailedCartoonTaskOffersARetry() throws Exception {
    StandInServer.failNextTask("cartoon_anime_1");
    ImageAIEditActivity editor = cartoonEditor();
    assertNotNull(find(editor, app.ui.edit.AiCartoonEditFragment.class));
    assertTrue("no retry dialog", awaitDialog(R.string.remove_failed_msg, 100));
    assertTrue(dialogShowing(R.string.network_retry));
  }

  /** A cartoon run that cannot read the photo takes the same failure path: the retry dialog. */
  @Test
  public void aCartoonRunWhosePhotoIsGoneOffersARetry() throws Exception {
    StandInServer.failNextTask("cartoon_anime_1");
    ImageAIEditActivity editor = cartoonEditor();
    app.ui.edit.AiCartoonEditFragment page = find(editor, app.ui.edit.AiCartoonEditFragment.class);
    assertTrue("no retry dialog", awaitDialog(R.string.remove_failed_msg, 100));
    com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton((com.afollestad.materialdialogs.MaterialDialog)
        org.robolectric.shadows.ShadowDialog.getLatestDialog(), com.afollestad.materialdialogs.WhichButton.NEGATIVE).performClick();
    idle(5);
    // The photo is deleted from storage; the user taps the style again.
    assertTrue(new File(EditorManager.getInstance(editor).getScene().getFirstLayer().assetPath).delete());
    clickRow(page.getView().findViewById(R.id.rv_cartoon_image), 0);
    assertTrue("no retry dialog for the unreadable photo", awaitDialog(R.string.remove_failed_msg, 100));
  }

  /** Rule (Pro): for a user without Pro the cartoon result carries the watermark badge; it leads to the unlock dialog (Pro or a rewarded ad). */
  @Test
  public void cartoonWatermarkLeadsNonProUsersToTheUnlock() throws Exception {
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    ImageAIEditActivity editor = cartoonEditor();
    app.ui.edit.AiCartoonEditFragment page = find(editor, app.ui.edit.AiCartoonEditFragment.class);
    assertTrue(awaitRequest(before, "GET /b/" + StandInServer.BUCKET + "/o/result%2Fcartoon", 80));
    idle(10);
    assertTrue(page.needsWatermark(page.getGetExpandViewModel().getAiCartoonHelper().getCartoonBean()));
    View badge = page.getWatermarkView();
    assertNotNull("no watermark badge", badge);
    assertTrue(badge.getParent() != null && badge.getVisibility() == View.VISIBLE);
    badge.performClick();
    idle(5);
    app.dialog4.AiHairProcessingFragment unlock = find(editor, app.dialog4.AiHairProcessingFragment.class);
    assertNotNull("no unlock dialog", unlock);
    assertEquals("watermark_" + page.getGetExpandViewModel().getAiCartoonHelper().getCartoonBean().getIdentifier(), unlock.getUnlockId());
    assertTrue(unlock.getView().findViewById(R.id.btn_midaza_pro).isShown());
    assertTrue(unlock.getView().findViewById(R.id.btn_watch_ad).isShown());
  }

  /** A dialog on screen shows the text of res. */
  static boolean dialogShowing(int res) {
    String text = RuntimeEnvironment.getApplication().getString(res);
    for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && dialog.getWindow() != null && hasText(dialog.getWindow().getDecorView(), text)) return true;
    }
    return false;
  }

  static boolean hasText(View view, String text) {
    if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
    }
    return false;
  }

  /** Idles until a dialog shows the text of res (at most ticks). */
  static boolean awaitDialog(int res, int ticks) throws Exception {
    return await(() -> dialogShowing(res), ticks);
  }

  /** Idles until the server got a request starting with prefix (at most ticks). */
  static boolean awaitRequest(java.util.List<String> before, String prefix, int ticks) throws Exception {
    for (int t = 0; t < ticks; t++) {
      if (requested(since(before), prefix)) return true;
      idle(1);
    }
    return requested(since(before), prefix);
  }

  static boolean requested(java.util.List<String> requests, String prefix) {
    for (String r : requests) if (r.startsWith(prefix)) return true;
    return false;
  }

  /** Tools tab -> AI enhance (17) -> the upload notice -> continue -> the enhance page with its options; a tapped option is selected. */
  @Test
  public void aiEnhanceToolOpensAfterTheUploadNotice() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    assertEquals(null, tool(editor, 17));
    assertTrue("no upload notice", dialogShowing(R.string.notice));
    confirmDialog();
    app.ui.edit.AIEnhanceFragment page = find(editor, app.ui.edit.AIEnhanceFragment.class);
    assertNotNull("the enhance page did not open", page);
    RecyclerView options = page.getView().findViewById(R.id.ai_menu_list);
    assertTrue("no enhance options", options.getAdapter().getItemCount() > 1);
    clickRow(options, 1);
    assertEquals(1, page.getAdapter().getSelectedPosition());
    backClosesThePage(editor, app.ui.edit.AIEnhanceFragment.class);
  }

  /** AI enhance (editor): a Pro user's enhance page [17] shows the Go page (CoordinatorAiEnhanceFragment); Go starts one cloud enhance (upload, create, poll)
   *  whose result reaches the page; then the toolbar's HD export entry opens EnhanceExportFragment, whose Image HD adds the enhanced photo as a step. */
  @Test
  public void aiEnhanceGoInTheEditorRunsTheCloudEnhance() throws Exception {
    try {
      payThroughBilling(home());
      com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
      tool(editor, 17);
      confirmDialog();
      assertNotNull("the enhance page did not open", find(editor, app.ui.edit.AIEnhanceFragment.class));
      app.coordinator.CoordinatorAiEnhanceFragment go = find(editor, app.coordinator.CoordinatorAiEnhanceFragment.class);
      assertNotNull("no Go page on the coordinator", go);
      java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
      idle(10);
      assertTrue("enhance ran before Go: " + since(before), !requested(since(before), "POST /task/pipeline/create"));
      go.getView().findViewById(R.id.btn_go).performClick();
      assertTrue(since(before).toString(), awaitRequest(before, "POST /task/pipeline/query", 100));
      java.util.List<String> requests = since(before);
      assertTrue(requests.toString(), requests.contains("POST /api/upload/file"));
      assertEquals(requests.toString(), 1, java.util.Collections.frequency(requests, "POST /task/pipeline/create"));
      // The result reaches the page (AiProcessResultCollector): it is on the photo and the page leaves its loading state.
      app.ui.edit.AIEnhanceFragment page = find(editor, app.ui.edit.AIEnhanceFragment.class);
      app.edit.ToolsProperty shown = page.getEnhanceViewModel().getEnhanceController().getCropItem();
      assertTrue("the result never reached the page", await(() -> !shown.mEnhanceResult.isEmpty(), 100));
      idle(3);
      assertTrue(new File(shown.mEnhanceResult).isFile());
      assertTrue("the page stays loading", !page.isLoadingShown());
      // HD export: the toolbar entry opens EnhanceExportFragment; Image HD runs the cloud enhance and records its result.
      android.view.View entry = editor.findViewById(R.id.layout_save_enhance);
      assertTrue(entry.isShown());
      entry.performClick();
      idle(5);
      app.ui.EnhanceExportFragment hd = find(editor, app.ui.EnhanceExportFragment.class);
      assertNotNull("the HD export page did not open", hd);
      java.util.List<String> beforeHd = new java.util.ArrayList<>(StandInServer.requests());
      hd.getView().findViewById(R.id.item_enhance_export_image_hd).performClick();
      idle(3);
      android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      if (notice != null && notice.isShowing()) confirmDialog();
      app.edit.ExportEnhanceProperty export = hd.getAiViewModel().getTaskManager().getExportEnhanceProperty();
      assertTrue(since(beforeHd).toString(), await(() -> "gfpgan".equals(export.mode), 100));
      assertTrue(export.resultPath, new File(export.resultPath).isFile());
      assertEquals(since(beforeHd).toString(), 1, java.util.Collections.frequency(since(beforeHd), "POST /task/pipeline/create"));
      // The enhanced photo becomes an export-enhance step in the history (EffectApplyListener, once the editor applied it).
      db.GraphicsStepHistory history = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory();
      java.util.function.BooleanSupplier stepAdded = () -> history.top() instanceof app.data2.StepLayer
          && ((app.data2.StepLayer) history.top()).getStep() instanceof app.data2.StepExportEnhance;
      for (int i = 0; i < 20 && !stepAdded.getAsBoolean(); i++) {
        drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
        idle(5);
      }
      assertTrue("no export-enhance step", stepAdded.getAsBoolean());
    } finally {
      unpay();
    }
  }

  /** Rule: cancelling the upload notice opens no cloud page (17 and 19 upload the photo). */
  @Test
  public void cancellingTheUploadNoticeOpensNoPage() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    tool(editor, 19);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(
        (com.afollestad.materialdialogs.MaterialDialog) dialog, com.afollestad.materialdialogs.WhichButton.NEGATIVE).performClick();
    idle(10);
    assertEquals(null, find(editor, app.ui.edit.AiExpandFragment.class));
    assertEquals(-1, find(editor, app.ui.edit.ToolsMenuFragment.class).getMenuAdapter().getSelectedPosition());
  }

  /** Tools tab -> AI expand (19) -> continue -> the expand page; a ratio sets the photo's expand mode. */
  @Test
  public void aiExpandRatioSetsTheExpandMode() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    tool(editor, 19);
    confirmDialog();
    app.ui.edit.AiExpandFragment page = find(editor, app.ui.edit.AiExpandFragment.class);
    assertNotNull("the expand page did not open", page);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400); // the original texture is taken on the GL thread
    idle(10);
    RecyclerView ratios = page.getView().findViewById(R.id.expand_ratio_list);
    assertTrue("no ratios", ratios.getAdapter().getItemCount() > 2);
    clickRow(ratios, 2);
    idle(10);
    app.model.ExpandRatioItem item = page.getExpandAdapter().getItems().get(2);
    assertEquals(2, page.getExpandAdapter().getSelectedIndex());
    assertEquals(item.getD(), EditorManager.getInstance(editor).scene.getImageItem().previewMatrix.expandMode);
    // Cancel puts the photo back and resets the page (MultiActionHandler2): its `mode = None` goes through setMode,
    // which takes the expand frame off the touch view.
    com.alnolix.midaza.widget.gl_touch.GLTouchManager touch = com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance();
    assertNotNull("no expand frame on the touch view", touch.view.touchCallback);
    page.getView().findViewById(R.id.iv_btn_cancel).performClick();
    for (int i = 0; i < 10 && page.getExpandViewModel().getFinished().getValue() == null; i++) {
      drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400); // the photo is re-rendered on the GL thread
      idle(5);
    }
    assertEquals(Boolean.TRUE, page.getExpandViewModel().getFinished().getValue());
    assertEquals(null, touch.view.touchCallback);
    assertEquals(touchmode.DrawMode.None, touch.getMode());
    // ... and the page closes; back, on the page opened again, does as ✕.
    pageClosed(editor, app.ui.edit.AiExpandFragment.class);
    tool(editor, 19);
    confirmDialog();
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(10);
    Thread.sleep(350);
    editor.getOnBackPressedDispatcher().onBackPressed();
    for (int i = 0; i < 10 && find(editor, app.ui.edit.AiExpandFragment.class) != null; i++) {
      drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
      idle(5);
    }
    pageClosed(editor, app.ui.edit.AiExpandFragment.class);
  }

  /** AI expand (editor): a Pro user's expand page -> ratio 1:1 -> the Go page's Go runs the cloud expand (as in the AI editor). */
  @Test
  public void aiExpandGoInTheEditorRunsTheCloudExpand() throws Exception {
    try {
      payThroughBilling(home());
      com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
      tool(editor, 19);
      confirmDialog();
      app.ui.edit.AiExpandFragment page = find(editor, app.ui.edit.AiExpandFragment.class);
      drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
      idle(10);
      clickRow(page.getView().findViewById(R.id.expand_ratio_list), 2);
      idle(10);
      app.coordinator.CoordinatorExpandFragment go = find(editor, app.coordinator.CoordinatorExpandFragment.class);
      assertNotNull("no Go page on the coordinator", go);
      goExpandsToTheRatio(go, page.getExpandAdapter().getItems().get(2));
    } finally {
      unpay();
    }
  }

  /** Tools tab -> blur (7) -> the portrait model is downloaded from the server; it has none (the code checks each file's md5), so the download ends without the model and no blur page opens. */
  @Test
  public void blurToolNeedsThePortraitModel() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    tool(editor, 7);
    assertTrue(since(before).toString(), awaitRequest(before, "GET /android/model/Portrait_v1.0.1_20241009.zip", 100));
    app.matting.PortraitMattingProcessor model = app.matting.PortraitMattingProcessor.getInstance();
    assertTrue("the download never ended", await(() -> model.getLastProgress() < 0f, 150));
    assertTrue(!model.isLoaded());
    assertEquals(null, find(editor, editbottom.EditFragment.class));
  }

  /** Rule: offline, a tool that needs a model says so and asks nothing of the server. */
  @Test
  public void offlineModelToolShowsTheNetworkError() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
    for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
      shadowOf(info).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
    }
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    tool(editor, 8);
    idle(10);
    android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
    assertNotNull("no toast", toast);
    assertTrue(hasText(toast.getView(), RuntimeEnvironment.getApplication().getString(R.string.network_error_resource)));
    assertTrue(since(before).toString(), !requested(since(before), "GET /midaza/android/model/"));
    assertEquals(null, find(editor, app.ui.edit.AIRemoveFragment.class));
  }

  /** Tools tab -> remove (8) -> the removal (inpaint) model is downloaded from the server; none, so no remove page opens. */
  @Test
  public void removeToolNeedsTheInpaintModel() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    tool(editor, 8);
    assertTrue(since(before).toString(), awaitRequest(before, "GET /midaza/android/model/remove_", 100));
    app.removal.MattingRenderer model = app.removal.MattingRenderer.getInstance();
    assertTrue("the download never ended", await(() -> model.getDownloadProgress() < 0f, 150));
    assertTrue(!model.isModelReady());
    assertEquals(null, find(editor, app.ui.edit.AIRemoveFragment.class));
  }

  /** A cancelled touch ends the remove brush's lasso, and a second cancel, with no stroke, keeps it. */
  @Test
  public void aCancelledTouchKeepsTheRemoveSelection() {
    android.graphics.RectF bounds = layout.CropRegionTracker.getInstance().bounds;
    layout.CropRegionTracker.getInstance().bounds = new android.graphics.RectF(0f, 0f, 100f, 100f);
    try {
      com.alnolix.midaza.widget.gl_touch.GLTouchView view =
          new com.alnolix.midaza.widget.gl_touch.GLTouchView(RuntimeEnvironment.getApplication(), null);
      view.setViewRect(new android.graphics.RectF(0f, 0f, 100f, 100f));
      view.setViewBounds(new app.geom.IntSize(100, 100));
      doodle.EditableDoodleLayer layer = new doodle.EditableDoodleLayer();
      com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler handler = new com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler();
      handler.setShapeType(touchmode.GestureMode.AutoRemoveEdit);
      handler.setShape(layer);
      view.glDoodleCallback = handler;
      layer.onDragStart(new android.graphics.PointF(10f, 10f), 10f, 10f, 1f);
      layer.onDragFinish(new android.graphics.PointF(40f, 30f), 40f, 30f, 1f, 0f);
      view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 40f, 30f, 0));
      assertNotNull("the stroke was not ended", layer.getPathData());
      view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 50f, 50f, 0));
      assertTrue(!layer.isStroking());
      assertTrue("the selection was cleared", layer.getLasso().isClosed());
    } finally {
      layout.CropRegionTracker.getInstance().bounds = bounds;
    }
  }

  /** Tools tab -> cutout (11) -> the cutout page with its menu; a cutout item starts the portrait model's download (progress shown). */
  @Test
  public void cutoutPageOpensAndItsItemsNeedThePortraitModel() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    assertNotNull("the cutout page did not open", tool(editor, 11));
    app.ui.edit.CutoutMenuFragment menu = find(editor, app.ui.edit.CutoutMenuFragment.class);
    assertNotNull(menu);
    RecyclerView items = menu.getView().findViewById(R.id.rv_cutout_list);
    assertTrue(items.getAdapter().getItemCount() > 0);
    // Its list in, the page ends its loading and steps the Tools menu aside (its names don't show through).
    View tools = editor.findViewById(R.id.edit_bottom_view_pager);
    assertTrue("the Tools menu stayed under the cutout list", await(() -> tools.getVisibility() == View.GONE, 20));
    assertEquals("the cutout page stays loading", View.GONE, editor.findViewById(R.id.loading_progress).getVisibility());
    // Back closes the page as its ✕ does: the Tools menu is back, the editor stays.
    backClosesThePage(editor, app.ui.edit.CutoutFragment.class);
    assertNotNull("the cutout page did not open again", tool(editor, 11));
    menu = find(editor, app.ui.edit.CutoutMenuFragment.class);
    items = menu.getView().findViewById(R.id.rv_cutout_list);
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    clickRow(items, 0);
    assertTrue(since(before).toString(), awaitRequest(before, "GET /android/model/Portrait_v1.0.1_20241009.zip", 100));
    // The download shows its progress; the stand-in has no model, so it may already have ended in the retry dialog.
    assertTrue("no download progress or failure", find(editor, app.dialog4.CloudDownloadDialogFragment.class) != null
        || awaitDialog(R.string.network_download_failed_detail, 40));
  }

  /**
   * Cutout background (photo): the photo picker, shown on the editor as the cutout's pattern list
   * shows it; its group list, opened from the title, closes at a tap on the picker's button.
   */
  @Test
  public void cutoutPhotoPickerClosesItsGroupList() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = start(EditorLauncher.openEditor());
    android.os.Bundle args = new android.os.Bundle();
    args.putString("selectPhoto", "");
    args.putInt("groupPosition", 0);
    app.navigation.FragmentNavigator.showFragment(editor, app.ui.edit.GalleryFragment.class, R.id.business_fragment_container,
        R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.anim_default, R.anim.anim_default, args, true, false);
    idle(10);
    app.ui.edit.GalleryFragment picker = find(editor, app.ui.edit.GalleryFragment.class);
    assertNotNull("the photo picker did not open", picker);
    new app.ui.edit.BottomPanelCallback3(picker, 1).invoke(null);
    idle(10);
    Class<app.ui.edit.GalleryGroupFragment> groups = app.ui.edit.GalleryGroupFragment.class;
    assertNotNull("the group list did not open", app.navigation.FragmentNavigator.findFragment(picker.getChildFragmentManager(), groups));
    picker.getView().findViewById(R.id.btn_gallery_action).performClick();
    idle(10);
    assertEquals("the group list stayed open", null, app.navigation.FragmentNavigator.findFragment(picker.getChildFragmentManager(), groups));
  }

  /** Tools tab -> crop (16): rotate turns the photo a quarter and ✓ makes it a step that undo takes back to the photo; flip -> ✓ and a 1:1 ratio -> ✓ make steps too, and Save then writes the picture. (Native graphics: the photo decodes at its own shape, so 1:1 crops it.) */
  @Test
  public void cropRotateAndFlipChangeThePhoto() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    db.GraphicsStepHistory history = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory();
    String photo = EditorManager.getInstance(editor).scene.getFirstLayer().getFilePath();
    String shape = EditorManager.getInstance(editor).scene.width + "x" + EditorManager.getInstance(editor).scene.height;
    app.ui.edit.BottomCropFragment page = cropPage(editor);
    app.model2.Scene scene = page.getCropStateViewModel().getAdjustHelper().getContainerItem4();
    float turnedFrom = scene.currentItem().rotation;
    boolean mirroredFrom = scene.currentItem().flippedH;
    // Back drops a turn and closes the page (the Tools menu back, no step); then the page opens afresh.
    cropItem(page, 16006);
    backClosesThePage(editor, app.ui.edit.BottomCropFragment.class);
    assertEquals(0, history.getIndex());
    assertEquals(1, history.getSteps().size());
    assertEquals("back kept the turn", turnedFrom, scene.currentItem().rotation, 0.01f);
    page = cropPage(editor);
    scene = page.getCropStateViewModel().getAdjustHelper().getContainerItem4();
    cropItem(page, 16006);
    // A quarter turn: an unmirrored photo turns back by 90 (0 -> 270), a mirrored one forward.
    assertEquals((turnedFrom + (mirroredFrom ? 90f : 270f)) % 360f, scene.currentItem().rotation, 0.01f);
    applyCrop(editor, page, history, 1);
    Thread.sleep(350);
    editor.findViewById(R.id.container_control_undo).performClick();
    idle(5);
    assertEquals(0, history.getIndex());
    assertEquals("undo did not bring the photo back", photo, EditorManager.getInstance(editor).scene.getFirstLayer().getFilePath());
    assertEquals("undo did not bring the photo's shape back", shape, EditorManager.getInstance(editor).scene.width + "x" + EditorManager.getInstance(editor).scene.height);

    page = cropPage(editor);
    scene = page.getCropStateViewModel().getAdjustHelper().getContainerItem4();
    cropItem(page, 16007);
    assertEquals(!mirroredFrom, scene.currentItem().flippedH);
    applyCrop(editor, page, history, 1);

    page = cropPage(editor);
    app.coordinator.CropMenuFragment menu = find(editor, app.coordinator.CropMenuFragment.class);
    java.util.List<app.model.CropRatioItem> ratios = menu.getCropRatioAdapter().getItems();
    int square = -1;
    for (int i = 0; i < ratios.size(); i++) if (ratios.get(i).getName() == R.string.bottom_item_node_crop_ratio_1x1) square = i;
    clickRow(menu.getView().findViewById(R.id.crop_ratio_list), square);
    idle(10);
    applyCrop(editor, page, history, 2);

    org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the save page animates without end
    try {
      com.alnolix.midaza.ui.fragment.ImageSaveFragment saved = SaveShareJobTest.save(editor);
      assertEquals(com.alnolix.midaza.viewmodels.ImageSaveViewModel.SaveStatus.SUCCESS, SaveShareJobTest.status(saved));
      assertTrue("not written", new File(saved.getImagePath()).length() > 0);
      Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getImagePath());
      // The crop's output: the 1080x1080 crop of the 1440x1080 photo, scaled up within 1440x1440.
      assertEquals("the 1:1 crop did not save a full-size square", "1440x1440", picture.getWidth() + "x" + picture.getHeight());
      assertEquals("the crop does not fill the square", 0xFF, android.graphics.Color.alpha(picture.getPixel(5, 5)));
    } finally {
      org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }
  }

  /** Crop (16) -> a slider item (16004): the shared slider's track starts on the bar. */
  @Test
  public void cropSliderItemKeepsTheTrackOnTheBar() throws Exception {
    app.ui.edit.BottomCropFragment page = cropPage(toolsTab());
    cropItem(page, 16004);
    com.alnolix.midaza.widget.seekbar.BubbleSeekBar bar = app.belleria.EditBottomState.belleRiaTransaction.getSeekBar();
    assertTrue("the track starts at " + bar.startX, bar.startX >= 0f);
  }

  /** Tools -> crop (16) with the canvas drawn: the crop page. */
  static app.ui.edit.BottomCropFragment cropPage(com.alnolix.midaza.ui.activity.ImageEditActivity editor) throws Exception {
    Fragment found = tool(editor, 16);
    assertTrue("the crop page did not open: " + found, found instanceof app.ui.edit.BottomCropFragment);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(10);
    return (app.ui.edit.BottomCropFragment) found;
  }

  /** Presses back on the open Tools page: the page closes, the Tools menu shows again and the editor stays. */
  static void backClosesThePage(com.alnolix.midaza.ui.activity.ImageEditActivity editor, Class<? extends Fragment> page) throws Exception {
    Thread.sleep(350);
    editor.getOnBackPressedDispatcher().onBackPressed();
    idle(10);
    pageClosed(editor, page);
  }

  /** The Tools page is gone, the Tools menu shows again and the editor stays. */
  static void pageClosed(com.alnolix.midaza.ui.activity.ImageEditActivity editor, Class<? extends Fragment> page) throws Exception {
    assertEquals("the page stayed open", null, find(editor, page));
    View tools = editor.findViewById(R.id.edit_bottom_view_pager);
    assertTrue("the Tools menu stayed hidden", await(() -> tools.getVisibility() == View.VISIBLE && tools.getAlpha() == 1f, 20));
    assertTrue("the editor is closing", !editor.isFinishing());
  }

  /** Taps the crop page's item with menu id. */
  static void cropItem(app.ui.edit.BottomCropFragment page, int id) throws Exception {
    java.util.List<?> list = page.getAdapter().getItems();
    int row = -1;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) instanceof app.collage.IntensityMenuItem && ((app.collage.IntensityMenuItem) list.get(i)).getId() == id) row = i;
    }
    assertTrue("no crop item " + id, row >= 0);
    clickRow(page.getView().findViewById(R.id.rv_minor_list), row);
    idle(5);
  }

  /** Taps ✓ and lets a frame answer its capture: the crop ends in history step index, with undo offered. */
  static void applyCrop(com.alnolix.midaza.ui.activity.ImageEditActivity editor, app.ui.edit.BottomCropFragment page,
      db.GraphicsStepHistory history, int index) throws Exception {
    Thread.sleep(350);
    page.getView().findViewById(R.id.iv_btn_apply).performClick();
    idle(2);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(10);
    assertEquals("✓ made no step", index, history.getIndex());
    assertEquals(index + 1, history.getSteps().size());
    assertTrue("undo not offered", editor.findViewById(R.id.container_control_undo).isEnabled());
  }

  /** Home -> hub -> Expand -> gallery -> photo -> the AI editor's expand page. */
  static ImageAIEditActivity expandEditor(MainActivity home) throws Exception {
    GalleryFragment gallery = hubTool(home, 1);
    assertNotNull("the gallery did not open", gallery);
    assertEquals(EditMode.EXPAND, gallery.getViewModel().getPageMode());
    return pick(home, gallery);
  }

  /** This test's own billing call makes the yearly plan owned; the app's purchase query (BillingViewModel.refreshPurchases, as after a purchase) makes the user Pro. (The Pro page itself is not opened: its ad fallback loop keeps the looper busy, see TOOLS' note.) */
  static void payThroughBilling(MainActivity home) throws Exception {
    com.android.billingclient.api.BillingClient.testSetOwned(
        com.android.billingclient.api.BillingClient.ProductType.SUBS, java.util.Arrays.asList("midaza.bodyeditor.yearly"));
    app.purchase.ui.PermissionUtils.onProUnlocked(home,
        new androidx.lifecycle.ViewModelProvider(home).get(app.viewmodel3.BillingViewModel.class));
    assertTrue("billing did not make the user Pro", await(() -> app.billing2.SubscriptionManager.getInstance(home).isPro(), 40));
  }

  static void unpay() {
    com.android.billingclient.api.BillingClient.testSetOwned(
        com.android.billingclient.api.BillingClient.ProductType.SUBS, java.util.Collections.<String>emptyList());
    app.billing2.SubscriptionManager.getInstance(RuntimeEnvironment.getApplication()).setPro(false);
  }

  /** AI expand (AI editor): hub -> Expand -> photo -> the expand page with the coordinator's Go page (CoordinatorExpandFragment) and the ratio list; a Pro user's ratio tap selects it. */
  @Test
  public void aiExpandPageShowsItsGoPageAndRatios() throws Exception {
    try {
      MainActivity home = home();
      payThroughBilling(home);
      ImageAIEditActivity editor = expandEditor(home);
      app.ui.edit.AIEditExpandFragment page = find(editor, app.ui.edit.AIEditExpandFragment.class);
      assertNotNull("the expand page did not open", page);
      app.coordinator.CoordinatorExpandFragment go = find(editor, app.coordinator.CoordinatorExpandFragment.class);
      assertNotNull("no Go page on the coordinator", go);
      assertNotNull(go.getView().findViewById(R.id.btn_go));
      drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400); // the original texture is taken on the GL thread
      idle(10);
      RecyclerView ratios = page.getView().findViewById(R.id.expand_ratio_list);
      assertTrue("no ratios", ratios.getAdapter().getItemCount() > 2);
      clickRow(ratios, 2);
      idle(10);
      assertEquals(2, page.getRatioAdapter().getSelectedIndex());
      goExpandsToTheRatio(go, page.getRatioAdapter().getItems().get(2));
    } finally {
      unpay();
    }
  }

  /** Taps the expand Go page's Go: one outpainting task on the server (upload, create, poll, result), and the result becomes an expand step with the ratio's shape (d 2 = 1:1). */
  static void goExpandsToTheRatio(app.coordinator.CoordinatorExpandFragment go, app.model.ExpandRatioItem ratio) throws Exception {
    assertEquals("ratio 1:1 expected at this row", 2, ratio.getD());
    app.history.UndoRedoController steps = app.history.UndoRedoController.Companion.getInstance();
    Object opened = steps.getCurrentStep();
    java.util.List<String> before = new java.util.ArrayList<>(StandInServer.requests());
    go.getView().findViewById(R.id.btn_go).performClick();
    assertTrue(since(before).toString(), awaitRequest(before, "GET /b/" + StandInServer.BUCKET + "/o/result%2Foutpainting", 100));
    java.util.List<String> requests = since(before);
    assertTrue(requests.toString(), requests.contains("POST /api/upload/file"));
    assertEquals(requests.toString(), 1, java.util.Collections.frequency(requests, "POST /task/outpainting/create"));
    boolean stepped = await(() -> steps.getCurrentStep() != opened, 200);
    assertTrue("no expand step; requests " + since(before), stepped);
    app.model2.TextureLayer result = steps.getCurrentStep().getContainerItem().getImageItem();
    assertTrue("expanded " + result.width + "x" + result.height, result.width > 0 && Math.abs(result.width - result.height) <= 2);
  }

  /** Crop (16) -> the coordinator's ratio menu lists the ratios; tapping 1:1 sets the crop mode and a square crop box. */
  @Test
  public void cropRatioTapSetsTheCropBox() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    app.ui.edit.BottomCropFragment page = (app.ui.edit.BottomCropFragment) tool(editor, 16);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(10);
    app.coordinator.CropMenuFragment menu = find(editor, app.coordinator.CropMenuFragment.class);
    assertNotNull("no crop ratio menu", menu);
    RecyclerView ratios = menu.getView().findViewById(R.id.crop_ratio_list);
    java.util.List<app.model.CropRatioItem> items = menu.getCropRatioAdapter().getItems();
    assertTrue("no ratios", items.size() > 2);
    int square = -1;
    for (int i = 0; i < items.size(); i++) if (items.get(i).getName() == R.string.bottom_item_node_crop_ratio_1x1) square = i;
    clickRow(ratios, square);
    idle(10);
    assertEquals(square, menu.getCropRatioAdapter().getSelectedPosition());
    assertEquals(items.get(square).getRatio(), page.getCropStateViewModel().getAdjustHelper().getCropProperty().orientation);
    Object widget = com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().touchCallback.getOperation();
    assertTrue("no crop widget: " + widget, widget instanceof sollelia.MaskCropWidget);
    assertEquals(items.get(square).getRatio(), ((sollelia.MaskCropWidget) widget).getCropMode());
  }

  /** Crop (16): the crop touch bound with the 1:1 ratio (mode 2), as the page binds it, draws a square box. */
  @Test
  public void cropTouchBoundWithARatioDrawsItsBox() throws Exception {
    com.alnolix.midaza.ui.activity.ImageEditActivity editor = toolsTab();
    tool(editor, 16);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    idle(10);
    selective.ScopeItem opts = new selective.ScopeItem();
    opts.index = 2;
    com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler.ConfigParams config = new com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler.ConfigParams();
    config.setSettings(opts);
    com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().bindTouchOperation(touchmode.TouchMode.Crop, config);
    sollelia.MaskCropWidget widget = (sollelia.MaskCropWidget) com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().touchCallback.getOperation();
    assertEquals(2, widget.getCropMode());
    assertEquals("box " + widget.getCropRect(), widget.getCropRect().width(), widget.getCropRect().height(), 1f);
  }

  /** Blur: the portrait mask reaches a photo whose blur keeps a strength from before (as the mask's arrival applies it). */
  @Test
  public void blurMaskReachesALayerWithAStoredStrength() throws Exception {
    toolsTab();
    app.edit.BrushProperty blur = EditorManager.getInstance(RuntimeEnvironment.getApplication()).containerItem.getSelectedItem().blur;
    app.matting.PortraitMattingProcessor matting = app.matting.PortraitMattingProcessor.getInstance();
    Bitmap mask = Bitmap.createBitmap(8, 8, Bitmap.Config.ALPHA_8);
    matting.setMattingMask(mask);
    try {
      blur.progress = 40;
      new app.edit.viewmodel.BgBlurViewModel().applyProgress(40);
      assertTrue("the mask did not reach the photo's blur", blur.brushBitmap == mask);
    } finally {
      matting.setMattingMask(null);
    }
  }

  /** AI editor: with the cartoon as the step after the photo's, undo goes back to the photo's step. */
  @Test
  public void aiEditorUndoGoesBackToThePhotosStep() throws Exception {
    ImageAIEditActivity editor = cartoonEditor();
    app.ui.edit.AiCartoonEditFragment page = find(editor, app.ui.edit.AiCartoonEditFragment.class);
    drawFrame(editor.findViewById(R.id.surfaceview), 1080, 1400);
    app.history.UndoRedoController history = page.getCartoonState();
    assertTrue("the cartoon is no step", await(() -> history.getHistory().getSteps().size() == 2, 120));
    Thread.sleep(310);
    editor.findViewById(R.id.container_control_undo).performClick();
    idle(2);
    assertEquals("undo did not go back", 0, history.getHistory().getIndex());
  }
}
