package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.belleria.EditBottomState;
import app.dialog4.CloudDownloadDialogFragment;
import app.edit.viewmodel.BrushViewModel;
import app.facedetect.FaceDetectProcessorWrapper;
import app.ui.edit.BodyRouteFragment;
import app.ui.edit.BottomEditFragment;
import app.ui.edit.BottomToneFragment;
import app.ui.edit.BrushFragment;
import app.ui.edit.PortraitMenuFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * The Portrait tab's tools (jobs 13-16, 22, 23, 25), each reached as a user does: the editor opened
 * on a photo, the Portrait tab, the tool's menu item (PortraitMenuFragment.handleMenuClick by
 * menu id), then a control of the page it opens.
 */
@RunWith(RobolectricTestRunner.class)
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
    list.scrollToPosition(position);
    EditorLauncher.idle(2);
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull("row " + position + " not laid out", holder);
    holder.itemView.performClick();
    EditorLauncher.idle(10);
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
   * Job 13: AI touch [1] needs its model first: its download starts and, with no model server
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

  /** Job 14: Retouch [2] opens its page with the retouch tools; cancel leaves it for the menu. */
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
  }

  /**
   * Job 15: Face [3] needs the faces of the photo first: the menu turns busy and puts a capture
   * request on the editor's renderer (the face detector works on a captured frame). Robolectric
   * draws no frame, so the request stays pending and the page does not open.
   */
  @Test
  public void faceAsksForAFrameToDetectFacesBeforeItsPage() throws Exception {
    ImageEditActivity activity = openTool(3);
    assertTrue(portraitMenu(activity).isFaceDetectProcessing());
    assertTrue(activity.isProcessing);
    assertNotNull("no capture request", app.capture2.CaptureHolder.logHandler.pendingFrame);
    assertNull(toolPage(activity));
  }

  /** Job 16: Makeup [4] loads its makeup config, then asks the face detector like Face. */
  @Test
  public void makeupLoadsItsConfigThenAsksTheDetector() throws Exception {
    ImageEditActivity activity = openTool(4);
    assertTrue(portraitMenu(activity).isFaceDetectProcessing());
    assertNull(toolPage(activity));
  }

  /**
   * Job 22: Plump / lift [22] fetch the beauty model first, as AI touch does; the page does not
   * open without it.
   */
  @Test
  public void plumpAndLiftFetchTheirModelFirst() throws Exception {
    ImageEditActivity activity = openTool(22);
    assertModelDownloadFailed(activity);
    assertNull(toolPage(activity));
    assertEquals(-1, portraitMenu(activity).getAdapter().getSelectedPosition());
  }

  /** Job 23: Skin [10] opens its page; Skin tone opens the tone page with its foundations. */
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

  /** Job 25: Brush [25] opens with its brushes and colours; a tap switches brush and colour. */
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
}
