package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deep-link routes into the editor: every shipped route opens a tab (and its tool); bad routes open nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteResolverTest {

  @Test
  public void everyShippedRouteResolvesToItsTabAndTool() {
    for (Map.Entry<String, String> e : RoutePaths.INSTANCE.getRoutePaths().entrySet()) {
      ResolvedFunctionRoute route = RouteResolver.INSTANCE.resolve(e.getValue());
      assertNotNull("route of " + e.getKey() + " (" + e.getValue() + ")", route);
      assertEquals(e.getValue(), route.getPrimaryNodeId() != null, route.getPath().getPrimary() != null);
    }
    // Detail segments ride along after the tool: hair colour opens the hair tool.
    ResolvedFunctionRoute hair = RouteResolver.INSTANCE.resolve(RoutePaths.INSTANCE.getRoutePaths().get("hair_color"));
    assertEquals(RouteResolver.INSTANCE.resolve("portrait/hair").getPrimaryNodeId(), hair.getPrimaryNodeId());
    assertEquals(Arrays.asList("auto", "hair_color"), hair.getPath().getDetailSegments());
  }

  @Test
  public void routesMatchCaseInsensitivelyOnATurkishDevice() {
    Locale saved = Locale.getDefault();
    try {
      // Default-locale lowercasing would turn "AI_adjust" into "aı_adjust" and lose the route.
      Locale.setDefault(new Locale("tr", "TR"));
      ResolvedFunctionRoute route = RouteResolver.INSTANCE.resolve(" ADJUST/AI_adjust ");
      assertNotNull(route);
      assertEquals(RouteResolver.INSTANCE.getTabIdsByName().get("adjust"), Integer.valueOf(route.getTabId()));
      assertEquals(RouteResolver.INSTANCE.getSubTabIdsByTab().get(route.getTabId()).get("ai_adjust"),
          route.getPrimaryNodeId());
    } finally {
      Locale.setDefault(saved);
    }
  }

  @Test
  public void malformedOrUnknownRoutesOpenNothing() {
    for (String bad : new String[] {
        "", "   ", "/tools/crop", "tools/crop/", "tools//crop", "tools/ /crop",
        "gallery", // unknown tab
        "tools/teleport", // unknown tool fails the whole route
        "stickers/blend", // a tab without tools takes no tool
        "portrait/remove" // a tool of another tab
    }) {
      assertNull("'" + bad + "'", RouteResolver.INSTANCE.resolve(bad));
    }
  }
}
