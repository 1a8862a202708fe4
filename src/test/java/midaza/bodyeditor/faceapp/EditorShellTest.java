/*
 * Robolectric tests that open the photo editor through EditorLauncher and drive it as a user
 * would: switching bottom tabs, the function search sheet, deep-link routes, a photo that has
 * vanished, undo and redo, compare, the layer panel, crash drafts, saving and back. The server is
 * started once for the class and is also applied around each test as a rule. Most tests follow the
 * same order: open the editor, let the main looper run with EditorLauncher.idle, click or type,
 * idle again, then assert on views, fragments or program singletons. Toolbar clicks first sleep
 * past the 300 ms click debounce, and the search history store is a process-wide object that its
 * test resets in a finally block.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.curve.FunctionSearchRepository;
import app.edit2.EditMenuConfig;
import app.editor2.EditorManager;
import app.ui.edit.FunctionSearchSheet;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.chad.library.adapter4.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServerRule;

/** The photo editor's shell and its function search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class EditorShellTest {

  /**
   * Runs once, before any test of the class and before the per-test rule below is applied.
   */
  @BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  /**
   * Applied around each test, on top of the class-wide start above.
   */
  @Rule public final StandInServerRule server = new StandInServerRule();

  @Test
  public void editorOpensWithThePhotoAndTabsSwitchTheMenu() throws Exception {
    // openEditor returns a future; get() blocks until the editor activity is up with its photo.
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    assertFalse(activity.isFinishing());
    assertFalse("photo still loading", activity.isLoadingImage());
    // A loaded photo shows as an image item of positive width in the editor's scene.
    assertTrue("no photo layer", EditorManager.getInstance(activity).scene.getImageItem().width > 0);
    ViewPager2 pager = activity.findViewById(R.id.edit_bottom_view_pager);
    // The tab count is read from the menu config, so a new menu item extends this loop without
    // changes here.
    for (int tab = 0; tab < EditMenuConfig.Companion.getEditMenuItems().size(); tab++) {
      // After each click the pager must sit on the same index and show the fragment class the
      // config names for that index.
      EditorLauncher.clickTab(activity, tab);
      assertEquals(tab, pager.getCurrentItem());
      Fragment shown = EditorLauncher.tabPage(activity, tab);
      assertNotNull("no menu page for tab " + tab, shown);
      assertEquals(EditMenuConfig.Companion.getEditMenuItems().get(tab).getFragmentClass(), shown.getClass());
    }
  }

  /** Opens the search sheet from the toolbar, types query and presses the keyboard's search key. */
  private static FunctionSearchSheet search(ImageEditActivity activity, String query) throws Exception {
    // The toolbar search icon opens the sheet as a fragment of the activity.
    activity.findViewById(R.id.iv_function_search).performClick();
    // Three ticks let the fragment transaction commit and the sheet's view be created.
    EditorLauncher.idle(3);
    FunctionSearchSheet sheet = null;
    // Scans the activity's top-level fragments; if more than one sheet were present, the last one
    // listed is used.
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof FunctionSearchSheet) sheet = (FunctionSearchSheet) f;
    }
    assertNotNull("search sheet not shown", sheet);
    EditText field = sheet.requireView().findViewById(R.id.et_search);
    field.setText(query);
    // Fires the keyboard's search action on the field, as pressing the search key would.
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // Polls for at most 40 ticks while the sheet reports a search in progress; if it is still
    // searching after that, the helper returns anyway and the caller's assertions fail.
    for (int tick = 0; tick < 40 && sheet.getSearching(); tick++) EditorLauncher.idle(1);
    // Two more ticks let the finished results reach the list's adapter.
    EditorLauncher.idle(2);
    return sheet;
  }

  private static List<String> resultRoutes(FunctionSearchSheet sheet) {
    // Reads the adapter's items rather than laid-out rows, so every result counts, including rows
    // not yet drawn.
    RecyclerView list = sheet.requireView().findViewById(R.id.result_list);
    List<String> routes = new ArrayList<>();
    // Assumes a BaseQuickAdapter of SearchItem entries; the route IDs come back in adapter order.
    for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItems()) {
      routes.add(((FunctionSearchRepository.SearchItem) item).getRouteID());
    }
    return routes;
  }

  @Test
  public void functionSearchFindsAToolFromATypedQuery() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    FunctionSearchSheet sheet = search(activity, "crop");
    assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.result_list).getVisibility());
    List<String> routes = resultRoutes(sheet);
    // Only checks that the route is among the results, not where it ranks.
    assertTrue("results " + routes, routes.contains("0602.tab.tools.crop"));
  }

  /** With 100 searches kept already, a new one is still kept, as the newest, and the oldest goes. */
  @Test
  public void searchIsKeptWhenTheHistoryIsFull() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    com.alnolix.midaza.data.repository.FunctionSearchHistoryStore store =
        com.alnolix.midaza.data.repository.FunctionSearchHistoryStore.INSTANCE;
    List<FunctionSearchRepository.FunctionSearchTextItem> full = new ArrayList<>();
    // Seeds exactly 100 entries, old0 to old99, so the history is full before the search runs.
    for (int i = 0; i < 100; i++) full.add(new FunctionSearchRepository.FunctionSearchTextItem("old" + i, new ArrayList<>()));
    // The entries go into the store's in-memory cache, which getSearchHistory then reads.
    store.setSearchHistoryCache(full);
    try {
      search(activity, "crop");
      List<FunctionSearchRepository.FunctionSearchTextItem> history = store.getSearchHistory(activity);
      // The size stays at 100: the new query is appended at index 99 and old0 is dropped, so index
      // 0 now holds old1.
      assertEquals(100, history.size());
      // The stored name is the slug that toSlug makes from the query, not the raw text typed.
      assertEquals(FunctionSearchRepository.INSTANCE.toSlug("crop"), history.get(99).getName());
      assertEquals("old1", history.get(0).getName());
    } finally {
      // Clears the seeded cache so later tests in the same process do not see 100 old entries.
      store.setSearchHistoryCache(null);
    }
  }

  /**
   * True if any top-level fragment of the activity is an instance of type; child fragments of
   * those are not searched.
   */
  private static boolean shown(ImageEditActivity activity, Class<?> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return true;
    }
    return false;
  }

  @Test
  public void searchResultOpensItsTool() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    FunctionSearchSheet sheet = search(activity, "crop");
    RecyclerView list = sheet.requireView().findViewById(R.id.result_list);
    // The position is taken from the adapter items; it is -1 if the crop route is missing, and the
    // click below then fails.
    int position = resultRoutes(sheet).indexOf("0602.tab.tools.crop");
    // Lays out the list at an exact 1080 x 1600 so that it creates view holders; without a layout,
    // findViewHolderForAdapterPosition finds none for the row.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1600);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    // Fifteen ticks leave time for the sheet to close and the tool's fragment to be added.
    EditorLauncher.idle(15);
    // A tapped result both closes the sheet and opens the tool whose route it carries.
    assertFalse("search sheet still open", shown(activity, FunctionSearchSheet.class));
    assertTrue("crop tool not opened", shown(activity, app.ui.edit.BottomCropFragment.class));
  }

  /** Without a search config from remote config, the sheet's hint and featured tools come from the bundled one. */
  @Test
  public void searchSheetFallsBackToTheBundledConfig() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    // Opens the sheet directly, without typing, so the hint and featured items are read before any
    // search.
    activity.findViewById(R.id.iv_function_search).performClick();
    EditorLauncher.idle(3);
    View sheet = activity.findViewById(R.id.function_search_root);
    // The hint text comes from the bundled config when remote config supplies none.
    assertEquals("Try AI Touch", String.valueOf(((EditText) sheet.findViewById(R.id.et_search)).getHint()));
    List<String> bundled = com.alnolix.midaza.data.factory.FunctionSearchConfigManager.INSTANCE
        .loadSearchConfigFromLocal(activity).getFeatured();
    List<String> featured = new ArrayList<>();
    // Collects the route IDs of the featured items the repository serves.
    for (FunctionSearchRepository.SearchItem item : FunctionSearchRepository.INSTANCE.getFeaturedItems(activity)) {
      featured.add(item.getRouteID());
    }
    assertFalse(featured.isEmpty());
    // containsAll allows the shown featured items to be fewer than, or in another order from, the
    // bundled list, but none may come from elsewhere.
    assertTrue("featured " + featured + " not from " + bundled, bundled.containsAll(featured));
  }

  /** Offline, a search shows the error view; Retry once online finds the tool. */
  @Test
  public void searchWhileOfflineShowsTheErrorAndRetryFindsTheTool() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    android.net.ConnectivityManager cm = activity.getSystemService(android.net.ConnectivityManager.class);
    // Replaces the active network's capabilities with an empty set, so the network reports none,
    // internet included.
    org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
        org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
    FunctionSearchSheet sheet = search(activity, "crop");
    // While offline the search shows its error view and hides the result list.
    assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.error_content).getVisibility());
    assertEquals(View.GONE, sheet.requireView().findViewById(R.id.result_list).getVisibility());
    StandInServerRule.online();
    sheet.requireView().findViewById(R.id.btn_retry).performClick();
    // Retry is waited on the same way as in search(): at most 40 ticks while searching, then two
    // more.
    for (int tick = 0; tick < 40 && sheet.getSearching(); tick++) EditorLauncher.idle(1);
    EditorLauncher.idle(2);
    assertTrue(resultRoutes(sheet).contains("0602.tab.tools.crop"));
  }

  /** A deep link's route path ("key.Function.Route.Path") opens its tool once the photo is in. */
  @Test
  public void routeDeepLinkOpensTheTool() throws Exception {
    // The route path is relative, here tools/crop, and is resolved only after the photo has
    // loaded.
    ImageEditActivity activity = openWithRoute("tools/crop");
    EditorLauncher.idle(10);
    ViewPager2 pager = activity.findViewById(R.id.edit_bottom_view_pager);
    // The crop route lands on the pager's second tab, index 1, with the crop fragment open.
    assertEquals(1, pager.getCurrentItem());
    assertTrue("crop tool not opened", shown(activity, app.ui.edit.BottomCropFragment.class));
  }

  /** A route path no route matches is dropped: the editor stays on its first tab with no tool open. */
  @Test
  public void unknownRouteIsDropped() throws Exception {
    // A path no route matches must neither close the editor nor move it off tab 0.
    ImageEditActivity activity = openWithRoute("tools/no-such-tool");
    EditorLauncher.idle(5);
    assertFalse(activity.isFinishing());
    assertEquals(0, ((ViewPager2) activity.findViewById(R.id.edit_bottom_view_pager)).getCurrentItem());
    assertFalse(shown(activity, app.ui.edit.BottomCropFragment.class));
  }

  /** The editor opened on a photo with a deep link's route path. */
  private static ImageEditActivity openWithRoute(String route) throws Exception {
    // Writes a 400 x 300 photo and builds the editor intent on its absolute path.
    android.content.Intent intent = EditorLauncher.editIntent(EditorLauncher.writePhoto("linked.jpg", 400, 300).getAbsolutePath());
    // The route travels as a string extra under the key key.Function.Route.Path.
    intent.putExtra("key.Function.Route.Path", route);
    return EditorLauncher.openEditor(intent).get();
  }

  /** A picked photo that is gone by the time the editor opens sends the user back home. */
  @Test
  public void missingPhotoGoesBackHome() throws Exception {
    // The intent is built while the file exists and the file is deleted afterwards, so the editor
    // receives a path to nothing.
    java.io.File photo = EditorLauncher.writePhoto("deleted.jpg", 400, 300);
    android.content.Intent intent = EditorLauncher.editIntent(photo.getAbsolutePath());
    assertTrue(photo.delete());
    ImageEditActivity activity = EditorLauncher.openEditor(intent).get();
    assertTrue(activity.isFinishing());
    // The activity that finishes is expected to have started the home screen as its next activity.
    android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(com.alnolix.midaza.ui.activity.MainActivity.class.getName(), next.getComponent().getClassName());
  }

  /** Clicks a history button once the shared 300 ms click debounce has passed. */
  private static void clickHistory(ImageEditActivity activity, int button) throws Exception {
    // 350 ms clears the 300 ms debounce with 50 ms to spare; without the wait a click after a
    // recent one would be ignored.
    Thread.sleep(350);
    activity.findViewById(button).performClick();
    EditorLauncher.idle(5);
  }

  @Test
  public void undoAndRedoStepThroughTheHistory() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    // The history is a process-wide singleton; after the editor opens it holds one step, the
    // loaded photo.
    db.GraphicsStepHistory history = app.history.CommandHistoryManager.HOLDER.getInstance().getHistory();
    assertEquals("the photo is the first step", 1, history.getSteps().size());
    View undo = activity.findViewById(R.id.container_control_undo);
    View redo = activity.findViewById(R.id.container_control_redo);

    // Opening Stickers > Flip from tab 5 adds a second step, which turns undo on and leaves redo
    // off.
    assertTrue(EditorLauncher.openTool(activity, 5, 7005)); // Stickers > Flip records a step
    assertEquals(2, history.getSteps().size());
    assertTrue("undo not offered after an edit", undo.isEnabled());
    assertFalse(redo.isEnabled());

    // Keeps a reference to the current scene so the assertion after undo can check, by identity,
    // that a different scene object replaced it.
    Object edited = EditorManager.getInstance(activity).scene;
    clickHistory(activity, R.id.container_control_undo);
    // Undo moves the index from 1 back to 0; with two steps and index 0 there is nothing left to
    // undo, only to redo.
    assertEquals(0, history.getIndex());
    assertFalse(undo.isEnabled());
    assertTrue(redo.isEnabled());
    assertTrue("the first step's scene is not shown", EditorManager.getInstance(activity).scene != edited);

    clickHistory(activity, R.id.container_control_redo);
    // Redo moves the index back to 1, the last step, so redo turns off again.
    assertEquals(1, history.getIndex());
    assertTrue(undo.isEnabled());
    assertFalse(redo.isEnabled());
  }

  /** Holding compare shows the photo without the edits; letting go brings them back. */
  @Test
  public void compareShowsTheOriginalWhileHeld() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    View compare = activity.findViewById(R.id.container_control_compare);
    EditorManager editor = EditorManager.getInstance(activity);
    // Waits out the click debounce before the first touch.
    Thread.sleep(350);
    // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the press is at
    // time 0 and the release at time 100.
    compare.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0));
    EditorLauncher.idle(2);
    // While compare is held, the editor stops drawing effects, so only the original photo shows.
    assertFalse("effects still drawn while comparing", editor.renderEffects);
    compare.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0));
    EditorLauncher.idle(2);
    assertTrue(editor.renderEffects);
  }

  /** The layers button opens the layer panel over the canvas; pressing it again closes it. */
  @Test
  public void layersButtonTogglesTheLayerPanel() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    android.view.ViewGroup container = activity.findViewById(R.id.function_fragment_container);
    int before = container.getChildCount();
    Thread.sleep(350);
    // The first click adds the layer panel's view to the function container.
    activity.findViewById(R.id.container_control_layer).performClick();
    EditorLauncher.idle(3);
    View panel = activity.bottomLayoutTransaction.getLayerPanel().getLayerView();
    // An index above 0 means the panel sits among the container's children but is not its first
    // child.
    assertTrue("layer panel not shown", container.indexOfChild(panel) > 0);
    Thread.sleep(350);
    activity.findViewById(R.id.container_control_layer).performClick();
    EditorLauncher.idle(3);
    // A second click removes the panel view; indexOfChild answers -1 for a view that is not a
    // child.
    assertTrue("layer panel still shown", container.indexOfChild(panel) < 0);
  }

  /** A crash while editing keeps the photo as a draft, which the next start offers to recover. */
  @Test
  public void aCrashWhileEditingKeepsThePhotoAsADraft() throws Exception {
    java.io.File photo = EditorLauncher.writePhoto("draft.jpg", 400, 300);
    ImageEditActivity activity = EditorLauncher.openEditor(EditorLauncher.editIntent(photo.getAbsolutePath())).get();
    assertFalse(activity.isLoadingImage());
    // The app installs its crash handler as the JVM default, which is read back here.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertTrue("app crash handler not installed: " + handler,
        handler instanceof com.alnolix.midaza.utils.normal.CrashHandler);
    try {
      // Calls the handler directly, as an uncaught exception on this thread would.
      handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash while editing"));
    } catch (NullPointerException noSystemHandler) {
      // On a device the system's handler ends the process here; the JVM under the test has none.
    }
    // The handler must have saved a draft that points at the photo being edited.
    assertTrue(app.history.DraftManager.INSTANCE.hasDraft());
    assertEquals(photo.getAbsolutePath(), app.history.DraftManager.INSTANCE.getDraftInfo().getImagePath());

    // The next start: home offers to continue; Continue reopens the editor on the draft photo.
    android.app.Activity home = org.robolectric.Robolectric.buildActivity(com.alnolix.midaza.ui.activity.MainActivity.class).setup().get();
    EditorLauncher.idle(10);
    // The recovery prompt must be the latest dialog shown and must be a MaterialDialog that is
    // showing.
    android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue("no recovery prompt", prompt instanceof com.afollestad.materialdialogs.MaterialDialog && prompt.isShowing());
    // The positive button is Continue, which starts the editor again.
    com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(
        (com.afollestad.materialdialogs.MaterialDialog) prompt, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
    EditorLauncher.idle(20);
    android.content.Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
    assertNotNull("Continue opened nothing", next);
    assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
    // Reopens on the draft's own path, the same file path that the editor was first opened on.
    assertEquals(photo.getAbsolutePath(), next.getStringArrayListExtra("Key.Edit.File.Paths").get(0));
  }

  /**
   * The save button hands the edited picture on to saving: it asks the renderer for the next frame
   * (the capture that ImageSaveFragment then receives).
   */
  @Test
  public void saveButtonStartsCapturingTheEditedPicture() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    Thread.sleep(350);
    // A save click after the debounce starts a capture: the view model's capture state gets a
    // value and the renderer is left waiting for a frame.
    activity.findViewById(R.id.iv_save).performClick();
    EditorLauncher.idle(2);
    assertNotNull("no capture started", activity.getEditViewModel().getCaptureState().getValue());
    assertNotNull("the renderer waits for no frame", activity.parseTemplateFile.pendingFrame);
  }

  /**
   * Back with a tool page open goes to that page first: on Body [6] with its sticker tab open, the body page's
   * own back closes only that tab (its menu comes back); the body page and the editor stay.
   */
  @Test
  public void backOnAToolPageClosesItsOpenTabNotTheEditor() throws Exception {
    ImageEditActivity activity = EditorLauncher.openEditor().get();
    Thread.sleep(350);
    // Opens Body, item 6 on tab 0; openTool answers false if the tool could not be opened.
    assertTrue(EditorLauncher.openTool(activity, 0, 6));
    app.ui.edit.BodyEditFragment body = EditorLauncher.find(activity, app.ui.edit.BodyEditFragment.class);
    assertNotNull("Body [6] opened no body page", body);
    // Row 3 of the body page's menu opens its sticker tab as a child page.
    EditorLauncher.clickRow(body.requireView().findViewById(R.id.rv_menu_list), 3);
    EditorLauncher.idle(3);
    assertNotNull("no sticker tab", body.getCurrentTab());
    // Once the tab has slid in (frames drawn), it takes back as its ✕ and leaves after the next frames.
    BodyStickersTest.tapBodyBar(activity, body, 0);
    // Back goes to the open sticker tab first; the bar taps before and after let the frames run
    // that let the tab take back and then leave.
    activity.getOnBackPressedDispatcher().onBackPressed();
    BodyStickersTest.tapBodyBar(activity, body, 0);
    // After back, the body page holds neither a current tab nor a child in its navigation
    // container, and its menu list is visible again.
    assertEquals(null, body.getCurrentTab());
    assertEquals(null, body.getChildFragmentManager().findFragmentById(R.id.navigation_fragment));
    assertEquals(View.VISIBLE, body.requireView().findViewById(R.id.rv_menu_list).getVisibility());
    assertTrue("back closed the body page", body.isAdded() && !body.isRemoving());
    assertFalse("back left the editor", activity.isFinishing());
  }
}
