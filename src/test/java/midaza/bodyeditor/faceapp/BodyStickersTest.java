package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.edit.BodyEditFragment;
import app.ui.edit.RalriZaFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/** Body stickers (Portrait > Body > Appearance and Tattoo). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class BodyStickersTest {

  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  org.robolectric.android.controller.ActivityController<ImageEditActivity> editor;

  ImageEditActivity openEditor() throws Exception {
    editor = EditorLauncher.openEditor();
    return editor.get();
  }

  @org.junit.After
  public void closeEditor() {
    if (editor != null) editor.pause().stop().destroy();
  }

  @Test
  public void bodyStickersListTheAppearancePackages() throws Exception {
    ImageEditActivity a = openEditor();
    BodyEditFragment body = BodyToolsTest.bodyTab(a, 3);
    // ✕ before any sticker is kept leaves the sticker page for the body menu, whose tab opens it again.
    Fragment left = body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    tapBodyBar(a, body, 0);
    tapBodyBar(a, body, R.id.iv_btn_cancel);
    assertTrue("the sticker page stayed", BodyToolsTest.await(() -> !left.isAdded()));
    BodyToolsTest.clickRow(body.getView().findViewById(R.id.rv_menu_list), 3);
    Fragment page = body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    assertTrue("sticker tab opened " + page, page instanceof RalriZaFragment);
    RalriZaFragment stickers = (RalriZaFragment) page;
    assertEquals("Appearance", stickers.getEditViewModel().getCategory());
    RecyclerView packages = stickers.getView().findViewById(R.id.sticker_type_list);
    assertEquals(2, packages.getAdapter().getItemCount());
    placeSticker(a, stickers, "body_abs.zip");
    // The strength slider sets the sticker's strength.
    app.sticker.item.ImageStickerItem sticker = app.editor2.EditorManager.getInstance(a).getContainerItem().stickers.get(0);
    BodyToolsTest.releaseSlider(40f);
    assertEquals(0.4f, sticker.alpha, 0.01f);
    // ✓ captures the frame as the picture and as one step of the page's history, one it can step back from.
    db.GraphicsStepHistory steps = stickers.getUndoRedoManager().getGraphicsHistories().get(1);
    int before = steps.getIndex();
    String photo = picture(a);
    tapBodyBar(a, body, R.id.iv_btn_apply);
    assertTrue("✓ made no step", BodyToolsTest.await(() -> steps.getIndex() == before + 1));
    assertEquals(app.itemtype.EditLevel.Level1, stickers.getEditLevel());
    assertTrue("the step can't be undone", steps.canUndo());
    String picture = picture(a);
    assertFalse("✓ didn't make the captured frame the picture", photo.equals(picture));
    assertFalse("the sticker is drawn over the picture that holds it",
        app.editor2.EditorManager.getInstance(a).renderItems().contains(sticker));
    // The editor's undo button steps the page's history back and the picture with it; redo steps forward.
    assertTrue("undo not offered after ✓", a.findViewById(R.id.container_control_undo).isEnabled());
    tap(a, a.findViewById(R.id.container_control_undo));
    assertEquals(before, steps.getIndex());
    assertEquals("undo didn't bring the picture before the sticker back", photo, picture(a));
    tap(a, a.findViewById(R.id.container_control_redo));
    assertEquals(before + 1, steps.getIndex());
    assertEquals(picture, picture(a));
    // ✓ leaves the sticker page for the body menu, ✓ there leaves the body page: one editor step holds the picture.
    app.history.CommandHistoryManager editor = app.history.CommandHistoryManager.HOLDER.getInstance();
    int editorSteps = editor.getHistory().getSteps().size();
    tapBodyBar(a, body, R.id.iv_btn_apply);
    assertTrue("the sticker page stayed", BodyToolsTest.await(() -> !stickers.isAdded()));
    tapBodyBar(a, body, R.id.iv_btn_apply);
    assertTrue("the body page stayed", BodyToolsTest.await(() -> !body.isAdded()));
    assertEquals(editorSteps + 1, editor.getHistory().getSteps().size());
    assertTrue("the editor step can't be undone", editor.getHistory().canUndo());
    assertEquals(picture, editor.getCurrentStep().getContainerItem().getFirstLayer().getFilePath());
    assertEquals(picture, picture(a));
    // Save writes the picture.
    SaveShareJobTest.saveWrites(a);
  }

  /** The file of the picture the editor shows. */
  static String picture(ImageEditActivity a) {
    return app.editor2.EditorManager.getInstance(a).getContainerItem().getFirstLayer().getFilePath();
  }

  /** Taps ✓ or ✕ of the body page's bottom bar (no tap for 0) and lets frames answer what it asks for. */
  static void tapBodyBar(ImageEditActivity a, BodyEditFragment body, int id) throws Exception {
    tap(a, id == 0 ? null : body.requireView().findViewById(R.id.layout_bottom_toolbar).findViewById(id));
  }

  /** Taps a button once the shared 300 ms click debounce has passed and lets frames draw. */
  static void tap(ImageEditActivity a, android.view.View button) throws Exception {
    Thread.sleep(310);
    if (button != null) button.performClick();
    for (int i = 0; i < 5; i++) {
      EditorLauncher.idle(1);
      EditorLauncher.drawFrame(a.findViewById(R.id.surfaceview), 640, 800);
    }
  }

  /**
   * Once the page has slid in (frames drawn), a tap on the first package fetches it from the
   * stand-in server; a tap on the fetched package opens its stickers with the apply page, and a tap
   * on a sticker puts it on the photo with its strength slider.
   */
  static void placeSticker(ImageEditActivity a, RalriZaFragment page, String zip) throws Exception {
    android.opengl.GLSurfaceView canvas = a.findViewById(R.id.surfaceview);
    // The page's entry ends by capturing the photo as its history's first step.
    for (int i = 0; i < 30 && (page.getUndoRedoManager().getFirstGraphicsStep() == null || page.isDownloading()); i++) {
      EditorLauncher.drawFrame(canvas, 640, 800);
      EditorLauncher.idle(1);
    }
    RecyclerView packages = page.getView().findViewById(R.id.sticker_type_list);
    String info = app.ralriza.RalriZaInfoLoader.getStickerInfoPath(page.getMStickerTypeAdapter().getItems().get(0));
    BodyToolsTest.clickRow(packages, 0);
    assertTrue("package not fetched", BodyToolsTest.await(() -> new java.io.File(info).isFile() && !page.isDownloading()));
    assertTrue(standin.server.StandInServer.requests().contains("GET /android/stickers/" + zip));
    tapSticker(page);
    assertNotNull("no apply page", EditorLauncher.find(a, app.coordinator.StickerApplyFragment.class));
    java.util.List<app.sticker.item.ImageStickerItem> placed =
        app.editor2.EditorManager.getInstance(a).getContainerItem().stickers;
    assertEquals(1, placed.size());
    assertTrue(placed.get(0).imageUri, placed.get(0).imageUri.endsWith("_1.png"));
    // The next frame draws it with the layer items, on its own engine layer. (Each stand-in frame
    // has a thread of its own and the engine takes layers only on the thread that made it: this
    // frame makes it.)
    app.editor2.EditorManager.getInstance(a).lottieEngine = null;
    EditorLauncher.drawFrame(canvas, 640, 800);
    assertTrue("sticker not drawn", placed.get(0).hasLayer()
        && app.editor2.EditorManager.getInstance(a).renderItems().contains(placed.get(0)));
    assertEquals(android.view.View.VISIBLE,
        app.belleria.EditBottomState.belleRiaTransaction.getSeekBar().getVisibility());
  }

  @Test
  public void tattooTabShowsTheTattooGroup() throws Exception {
    ImageEditActivity a = openEditor();
    BodyEditFragment body = BodyToolsTest.bodyTab(a, 4);
    RalriZaFragment stickers =
        (RalriZaFragment) body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment);
    assertEquals("Tattoo", stickers.getEditViewModel().getCategory());
    RecyclerView packages = stickers.getView().findViewById(R.id.sticker_type_list);
    assertEquals(1, packages.getAdapter().getItemCount());
    String opened = picture(a);
    placeSticker(a, stickers, "body_tattoo.zip");
    // ✕, and the back key, at a placed sticker go back to the packages with no step.
    int steps = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size();
    int pageSteps = stickers.getUndoRedoManager().getGraphicsHistories().get(1).getSteps().size();
    tapBodyBar(a, body, R.id.iv_btn_cancel);
    assertEquals(app.itemtype.EditLevel.Level1, stickers.getEditLevel());
    tapSticker(stickers);
    a.getOnBackPressedDispatcher().onBackPressed();
    assertEquals(app.itemtype.EditLevel.Level1, stickers.getEditLevel());
    assertEquals("✕ made a step", steps, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
    assertEquals("✕ made a step", pageSteps, stickers.getUndoRedoManager().getGraphicsHistories().get(1).getSteps().size());
    // A sticker kept with ✓, then ✕ on the sticker page and on the body page: the opened picture, no editor step.
    tapSticker(stickers);
    tapBodyBar(a, body, R.id.iv_btn_apply);
    assertTrue("✓ made no step", BodyToolsTest.await(() -> stickers.getUndoRedoManager().getGraphicsHistories().get(1).getSteps().size() == pageSteps + 1));
    tapBodyBar(a, body, R.id.iv_btn_cancel);
    assertTrue("the sticker page stayed", BodyToolsTest.await(() -> !stickers.isAdded()));
    tapBodyBar(a, body, R.id.iv_btn_cancel);
    assertTrue("the body page stayed", BodyToolsTest.await(() -> !body.isAdded()));
    for (int i = 0; i < 20 && !opened.equals(picture(a)); i++) tapBodyBar(a, body, 0);
    assertEquals(steps, app.history.CommandHistoryManager.HOLDER.getInstance().getHistory().getSteps().size());
    assertEquals(opened, picture(a));
  }

  /** At the packages (the first one open), a tap on its first sticker places it. */
  static void tapSticker(RalriZaFragment page) throws Exception {
    Thread.sleep(460);
    BodyToolsTest.clickRow(page.getView().findViewById(R.id.sticker_type_list), 0);
    Thread.sleep(460);
    BodyToolsTest.clickRow(page.getView().findViewById(R.id.sticker_package_info_list), 0);
    assertEquals(app.itemtype.EditLevel.Level2, page.getEditLevel());
  }

  /**
   * GL work an earlier editor queued and never drew (here its muscle result) goes with its renderer:
   * the next editor's sticker page still captures its entry.
   */
  @Test
  public void stickersTakeAfterAMuscleResultInAnEarlierEditor() throws Exception {
    BodyToolsTest earlier = new BodyToolsTest();
    earlier.aiMuscleSliderRunsTheCloudTaskForProAndAppliesItsResult();
    earlier.unpay();
    tattooTabShowsTheTattooGroup();
  }
}
