package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.collage.ToggleMenuItem;
import app.ui.edit.ReshapeFragment;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.host.ShadowActivityThreadBeforeAttach;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/**
 * Reshape [5]: the page's tool list (ReshapeMinorNodeListCoroutine to ReshapeListUpdater),
 * a tapped tool (ReshapeItemClickListener) named in the guide row (MediationTaskRunnable), and the
 * background-protect switch (EnhanceSwitchListener). The editor opens on a photo as the gallery does
 * on a GLES 3.1 device, and the Portrait menu's Reshape item is clicked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class ReshapeListTest {

  @org.junit.Rule public final StandInServerRule server = new StandInServerRule();

  @org.junit.BeforeClass
  public static void startServer() {
    StandInServerRule.start();
  }

  static ReshapeFragment reshapePage() throws Exception {
    BodyToolsTest.glesDevice(0x30001);
    ImageEditActivity a = EditorLauncher.openEditor().get();
    BodyToolsTest.clickTool(a, 5);
    ReshapeFragment page = BodyToolsTest.shown(a, ReshapeFragment.class);
    assertNotNull("reshape page not open", page);
    return page;
  }

  static String guide(ReshapeFragment page) {
    return ((TextView) page.getView().findViewById(R.id.tv_guide_name)).getText().toString();
  }

  /** The list holds the reshape tools in order; the first is picked and named; a tap picks another. */
  @Test
  public void reshapeListPicksTheTappedToolAndNamesIt() throws Exception {
    ReshapeFragment page = reshapePage();
    RecyclerView list = page.getView().findViewById(R.id.rv_master_list);
    assertTrue("the tool list never came", EditorLauncher.await(() -> list.getAdapter().getItemCount() > 0, 50));
    List<Integer> ids = new ArrayList<>();
    for (ToggleMenuItem item : page.masterAdapter.getItems()) ids.add(item.getMinWidth());
    assertEquals(java.util.Arrays.asList(5001, 5002, 5007, 5003, 5004, 5005), ids);
    String reshape = RuntimeEnvironment.getApplication().getString(R.string.bottom_item_node_reshape);
    assertTrue("the guide row never named the first tool", EditorLauncher.await(() -> reshape.equals(guide(page)), 20));
    assertEquals(5001, page.getReshapeViewModel().reshapeController.getNowPropertyKey());
    View container = page.getView().findViewById(R.id.bottom_guide_container);
    assertTrue("the guide row never faded in", EditorLauncher.await(() -> container.getAlpha() == 1f, 20));

    BodyToolsTest.clickRow(list, 2);
    String lite = RuntimeEnvironment.getApplication().getString(R.string.bottom_item_node_reshape_lite);
    assertTrue("the guide row never named the tapped tool", EditorLauncher.await(() -> lite.equals(guide(page)), 20));
    assertEquals(2, page.masterAdapter.getSelectedPosition());
    assertEquals(5007, page.getReshapeViewModel().reshapeController.getNowPropertyKey());
  }

  /** The protect switch turned on without the person models fetches them (the portrait model first). */
  @Test
  public void protectSwitchFetchesThePersonModels() throws Exception {
    ReshapeFragment page = reshapePage();
    assertTrue(!page.getReshapeViewModel().protectState.isReady());
    List<String> before = new ArrayList<>(StandInServer.requests());
    page.getView().findViewById(R.id.sb_bg_protect).performClick();
    assertTrue(AiEditAndToolsTest.since(before).toString(),
        AiEditAndToolsTest.awaitRequest(before, "GET /android/model/Portrait_", 100));
  }
}
