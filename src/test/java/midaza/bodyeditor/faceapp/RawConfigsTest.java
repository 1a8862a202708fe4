/*
 * Robolectric tests that run the bundled R.raw configs through the program's own loaders and
 * parsers and check that each yields non-empty entries. They then check that the assets, drawables
 * and routes named by those configs, or by the code, resolve. builtIn feeds a raw id to
 * ConfigLoader.loadLocalConfig and fails at once if the loader answers null. rawText hands the raw
 * bytes, as UTF-8 text, to readers that take a string. Every helper and test reaches resources and
 * assets through app(), and the three tests share no other state.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import app.edit2.FilterCloudRepository;
import app.image.StringResolver;
import app.loader.CutoutEffectsCallback;
import app.loader.FoundationListParser;
import app.loader.MakeupCache;
import app.loader.MakeupParser;
import app.ralriza.PackageInfoParser;
import app.ralriza.StickerPackInfoLoader;
import app.ralriza.StickerPackInfoMapper;
import app.route.RouteResolver;
import app.ui.edit.CollageParseHandler;
import cloud.ai.CloudAiConfigs;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource;
import com.alnolix.midaza.data.itembean.parse.CollageParseEntity;
import com.alnolix.midaza.data.itembean.parse.GalleryGroup;
import com.alnolix.midaza.data.itembean.parse.GalleryItem;
import com.alnolix.midaza.data.itembean.parse.GalleryParseEntity;
import com.alnolix.midaza.data.itembean.parse.ResourceGroup;
import com.alnolix.midaza.data.itembean.parse.ResourceItem;
import com.alnolix.midaza.net.network.PoorNetworkRegionListType;
import com.alnolix.midaza.server.ConfigLoader;
import com.alnolix.midaza.server.JsonConfigParser;
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfig;
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfigManager;
import com.alnolix.midaza.utils.normal.ProValueSendUtils;
import com.google.gson.Gson;
import explore.config.CartoonGroup;
import explore.config.ItemList;
import explore.config.StickerConfig;
import explore.config.StickerGroup;
import explore.config.StickerGroup2;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import json.JsonParser;
import kotlin.ResultKt;
import kotlinx.coroutines.Dispatchers;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * The bundled R.raw configs, read by the program's own loaders and parsers, give the screens their
 * entries; the assets and resources they (and the code) name by path exist. Covered elsewhere and
 * left out here: effects, cutout backgrounds, ad waterfall, explore-more, config_update, function
 * search (CloudServerJobsTest, ProAndAdsJobsTest, SettingsJobsTest, EditorShellTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class RawConfigsTest {

  /**
   * Answers the application Robolectric created for the current test, so resources, assets and the
   * cache directory all come from the app under test.
   */
  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** The raw config as ConfigLoader reads it when nothing newer was downloaded. */
  private static JSONObject builtIn(int raw) {
    // The params name a version key and an output path under the cache directory that these tests
    // never write, with the raw id as the source. The assertion message carries the raw's entry
    // name, e.g. "raw body_sticker_android", so a null load names the config that failed.
    ConfigLoader.Params params = new ConfigLoader.Params();
    params.versionKey = "rawConfigsTest";
    params.outputPath = app().getCacheDir() + "/rawConfigsTest/none.json";
    params.rawResource = raw;
    JSONObject json = new ConfigLoader(app()).loadLocalConfig(params);
    assertNotNull("raw " + app().getResources().getResourceEntryName(raw), json);
    return json;
  }

  private static String rawText(int raw) throws Exception {
    // try-with-resources closes the stream even when reading throws; the whole resource is read at
    // once and decoded as UTF-8.
    try (InputStream in = app().getResources().openRawResource(raw)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void theConfigLoaderListsParseIntoEntries() throws Exception {
    // Each cast fails the test with a ClassCastException if a parser answers another type; the
    // group title is the failure message, so an empty group is named.
    StickerConfig bodyStickers = (StickerConfig) new PackageInfoParser().apply(builtIn(R.raw.body_sticker_android));
    assertFalse(bodyStickers.getGroups().isEmpty());
    for (StickerGroup g : bodyStickers.getGroups()) assertFalse(g.getTitle(), g.getItems().isEmpty());

    StickerGroup2 stickers = (StickerGroup2) new StickerPackInfoMapper(new StickerPackInfoLoader())
        .apply(builtIn(R.raw.remote_sticker_android_2));
    assertFalse(stickers.getStickers().isEmpty());
    assertFalse(stickers.getBlendModes().isEmpty());

    // These two parsers are built with null and 0 as constructor arguments; only what apply
    // returns is checked.
    assertFalse(((ItemList) new FoundationListParser(null).apply(builtIn(R.raw.skin_foundation))).list.isEmpty());
    assertFalse(((ItemList) new CutoutEffectsCallback(null, 0).apply(builtIn(R.raw.remote_cutout_effect_android))).list.isEmpty());

    MakeupParseResource makeup = new MakeupParser(new MakeupCache()).apply(builtIn(R.raw.local_makeup_android));
    assertNotNull(makeup);
    // The six makeup categories go into one array of wildcard lists so a single loop asserts that
    // each is non-empty.
    for (List<?> l : new List<?>[] {makeup.getSet(), makeup.getMark(), makeup.getEye(), makeup.getContour(),
        makeup.getLipstick(), makeup.getFoundation()}) {
      assertFalse(l.isEmpty());
    }

    assertFalse(((CartoonGroup) new JsonConfigParser().apply(builtIn(R.raw.ai_cartoon_config_android))).getGroups().isEmpty());

    CollageParseEntity filters = new CollageParseHandler(FilterCloudRepository.Companion.getInstance(Dispatchers.getIO()))
        .apply(builtIn(R.raw.local_filter_json));
    assertNotNull(filters);
    assertFalse(filters.getResourceGroups().isEmpty());
    for (ResourceGroup g : filters.getResourceGroups()) {
      // Each group's name id is the message for its own emptiness check; the inner loop then
      // resolves every item's name to a string.
      assertFalse(g.getResourceNameId(), g.getItems().isEmpty());
      // FilterItemAdapter labels each item with the string its name names.
      for (ResourceItem item : g.getItems()) assertNotNull(item.getItemName(), StringResolver.resolve(app(), item.getItemName()));
    }
  }

  @Test
  public void theDirectReadersParseTheirConfigs() throws Exception {
    // ProRepository: its JsonParser over pro_gallery_json; GalleryAdapter2 loads each picture from the assets.
    Object parsed = JsonParser.class.getMethod("parseJson-gIAlu-s", Class.class, String.class)
        .invoke(new JsonParser(), GalleryParseEntity.class, rawText(R.raw.pro_gallery_json));
    // The reader's name carries the suffix Kotlin gives functions that return Result, so Java
    // reaches it only by reflection. The answer is either the value itself or a boxed failure, and
    // throwOnFailure rethrows the failure's exception before the cast.
    ResultKt.throwOnFailure(parsed);
    GalleryParseEntity gallery = (GalleryParseEntity) parsed;
    assertFalse(gallery.getGalleryConfig().isEmpty());
    for (GalleryGroup g : gallery.getGalleryConfig()) {
      assertFalse(g.getGroupItems().isEmpty());
      // open throws when a listed path is missing from the assets, failing the test; close
      // releases the stream straight away.
      for (GalleryItem item : g.getGroupItems()) app().getAssets().open(item.getGalleryPath()).close();
    }

    // Function routes: each opens a route, and its icon (FunctionSearchRepository) is a drawable.
    List<FunctionRouteConfig> routes = FunctionRouteConfigManager.INSTANCE.loadLocalConfigs(app());
    // An empty route list would let the loop below pass without checking anything, hence this
    // guard.
    assertFalse(routes.isEmpty());
    Resources res = app().getResources();
    for (FunctionRouteConfig r : routes) {
      assertTrue(r.getRouteID(), r.isValid());
      assertNotNull(r.getRoutePath(), RouteResolver.INSTANCE.resolve(r.getRoutePath()));
      // getIdentifier answers 0 when no drawable of that name exists, so the icon name becomes the
      // message when it is missing.
      assertNotEquals(r.getIconName(), 0, res.getIdentifier(r.getIconName(), "drawable", app().getPackageName()));
    }

    assertNotNull(ProValueSendUtils.loadExchangeRates(app()).get("USD"));
    // Built in empty (no extra domains, no poor-network region): they parse.
    CloudAiConfigs.INSTANCE.loadDomainConfig();
    // The local domain config is read only after loadDomainConfig above has run.
    assertNotNull(CloudAiConfigs.INSTANCE.getLocalDomainConfig());
    // The Type comes from PoorNetworkRegionListType so Gson parses into its generic list; Gson
    // answers null for empty input, which this assertion would catch.
    assertNotNull(new Gson().fromJson(rawText(R.raw.poor_network_local_list), new PoorNetworkRegionListType().getType()));
  }

  @Test
  public void theAssetsTheCodeOpensByPathExist() throws Exception {
    // Each name maps to anim_json/<name>.json; fromAssetSync parses it on this thread, and its
    // result's value is null when the file is missing or fails to parse.
    String[] lottie = {"animation_adjust_selective", "animation_ai_loading", "animation_aiedits",
        "animation_aitouch_loading", "animation_fireworks", "animation_five_star", "animation_limited_time_free",
        "animation_makeup_edit", "animation_pro_discount", "animation_pro_mask_dark", "animation_pro_unlock",
        "animation_purchase_celebrate", "animation_purchase_recommend", "animation_sticker_loading",
        "data_anima_splash", "function_search_animation"};
    for (String name : lottie) {
      String path = "anim_json/" + name + ".json";
      assertNotNull(path, LottieCompositionFactory.fromAssetSync(app(), path).getValue());
    }
    String[] files = {"normal/loading.png", "line/outline_param.json", "GPUHairBlendFilter.glsl",
        "sticker/none/data.json", "bgblur/bg_facula/circle.png", "bgblur/bg_facula/drop.png",
        "bgblur/bg_facula/rhombus.png", "bgblur/bg_facula/hexagon.png", "bgblur/bg_facula/heart.png",
        "bgblur/bg_facula/diamond.png", "relight/thumbnail/thumbnail_custom.jpg",
        "relight/thumbnail/thumbnail_flash.jpg", "relight/thumbnail/thumbnail_backlight.jpg",
        "relight/thumbnail/thumbnail_hairlight.jpg"};
    // Plain asset files need only open: a missing one throws and fails the test.
    for (String f : files) app().getAssets().open(f).close();
  }
}
