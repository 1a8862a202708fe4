/*
 * Robolectric tests of the ways a photo reaches the editor: a gallery pick, a camera capture and
 * an image shared in, together with their permission, refusal, deletion and cancel paths.
 * MediaRows plays the device media store in an in-memory SQLite table that addPhoto fills and the
 * gallery then queries. Before each test, freshProcess clears process-wide statics and drains the
 * single background thread. Every screen is opened through start, which records it so that
 * closeScreens can destroy them all afterwards in reverse order. Waiting is polling: await calls a
 * probe between ticks of about 100 ms, and assertEditorIntent checks that the program handed the
 * editor exactly one decodable 4:3 copy rather than the original file.
 */
package midaza.bodyeditor.faceapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.curve.GalleryCache;
import app.executor.ThreadSchedule;
import app.navigation.FragmentNavigator;
import app.storage.prefs.PreferencesFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.ui.activity.MainActivity;
import com.alnolix.midaza.ui.activity.TorsaViaShareActivity;
import com.alnolix.midaza.utils.fileProvider.FileProvider;
import com.google.gson.stream.JsonWriter;
import com.zenvafen.filepicker.entity.Directory;
import com.zenvafen.filepicker.entity.ImageFile;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.host.ShadowActivityThreadBeforeAttach;

/**
 * Pick a photo, camera and share-in from the start: the home cards, the
 * gallery's media query, the capture result and the share intent each end in the editor
 * (ImageEditActivity) on an editable copy of the photo; plus the permission and cancel paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowActivityThreadBeforeAttach.class)
public class GalleryCameraJobsTest {

  /**
   * The media permissions in the order the program requests them; the tests compare whole arrays,
   * so the order matters.
   */
  private static final String[] MEDIA = {
    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
  };

  /**
   * The device's media store as apps see it (authority "media"): image rows in SQLite, queried with
   * the caller's projection, selection and order; an item uri (…/media/<id>) reads that row and
   * opens its file.
   */
  public static class MediaRows extends ContentProvider {
    /**
     * An in-memory database, so each provider instance starts with an empty table and drops its
     * rows when it goes away.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
      db = SQLiteDatabase.create(null);
      // The columns carry MediaStore's own names, so MediaStore.Images.Media constants work as
      // projection, selection and order without mapping.
      db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
          + " _display_name TEXT, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER,"
          + " width INTEGER, height INTEGER, orientation INTEGER, mime_type TEXT)");
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // An item URI ignores the caller's selection and order and matches on its last segment: a
      // URI ending in /media/3 reads the row with _id 3.
      if (isItem(uri)) {
        return db.query("images", projection, "_id=?", new String[] {uri.getLastPathSegment()}, null, null, null);
      }
      // A collection URI hands the caller's query straight to SQLite.
      return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // Answers the given URI with the new row's ID appended; db.insert answers -1 when the insert
      // fails, and that -1 is appended as it is.
      return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
      // Only item URIs have a type, read from their mime_type column; a collection URI answers
      // null.
      return isItem(uri) ? column(uri, MediaStore.Images.Media.MIME_TYPE) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // The file is found through the row's _data path; a non-item URI or a row without one ends
      // in FileNotFoundException.
      String path = isItem(uri) ? column(uri, MediaStore.Images.Media.DATA) : null;
      if (path == null) throw new FileNotFoundException(uri.toString());
      // The file is opened read-only whatever mode the caller asked for.
      return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      // Deletes and updates change nothing and report 0 rows.
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }

    private static boolean isItem(Uri uri) {
      // A last segment made only of digits marks an item: "12" matches, "media" does not, and a
      // URI with no path has no last segment.
      return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    private String column(Uri uri, String name) {
      // Runs this provider's own query with a one-column projection and answers the first row's
      // value, or null when no row matches; the cursor is closed either way.
      try (Cursor c = query(uri, new String[] {name}, null, null, null)) {
        return c.moveToFirst() ? c.getString(0) : null;
      }
    }
  }

  // ---- helpers ----

  /** The screens this test started, closed after it as Android closes an app's task. */
  private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

  /**
   * The controller is recorded before setup, so a screen that fails during setup is still visited
   * by closeScreens.
   */
  private <A extends Activity> A start(Class<A> type, Intent intent) {
    ActivityController<A> controller = Robolectric.buildActivity(type, intent);
    started.add(controller);
    return controller.setup().get();
  }

  /**
   * Each test starts as a fresh process would: its own (empty) prefs, no screen registered, and the
   * program's one background thread (ThreadSchedule) done with what earlier tests' screens queued
   * there, so this test's work is not stuck behind it.
   */
  @Before
  public void freshProcess() throws Exception {
    // PreferencesFactory keeps each prefs file for the process: start from this test's (empty) ones.
    ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(PreferencesFactory.class, "instances").clear();
    // Android activities read prefs through the held application, so clearing it makes them open
    // fresh files.
    app.image.ApplicationHolder.application = null; // the held Application reopens "AppData" for activities
    FragmentNavigator.mainActivity = null;
    FragmentNavigator.INSTANCE.setEditActivity(null);
    GalleryCache.INSTANCE.setDirectories(null);
    // Posts a marker task onto the background thread; once it runs, the work queued ahead of it by
    // earlier tests is done.
    AtomicBoolean ran = new AtomicBoolean();
    ThreadSchedule.INSTANCE.runOnThread(() -> {
      ran.set(true);
      return Unit.INSTANCE;
    });
    // Waits up to 150 ticks, about 15 s, for the marker task.
    assertTrue(await(ran::get, 150));
  }

  @After
  public void closeScreens() {
    // Closes the newest screen first, as a task's screens close from the top down.
    for (int i = started.size() - 1; i >= 0; i--) {
      try {
        started.get(i).pause().stop().destroy();
      } catch (RuntimeException alreadyGone) {
        // A screen that finished or failed to come up has nothing left to close.
      }
    }
    // Runs whatever the destroyed screens posted to the main looper, so it does not spill into the
    // next test.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Lets the main looper run while real time passes for the background threads. */
  private static void idle(int ticks) throws Exception {
    EditorLauncher.idle(ticks, 100);
  }

  /** Idles until probe answers non-null (or true), at most ticks x 100 ms; answers the last probe. */
  private static <T> T await(java.util.function.Supplier<T> probe, int ticks) throws Exception {
    // The probe is called once before any idle, so a condition that already holds costs no time.
    T value = probe.get();
    // Stops on the first value that is neither null nor Boolean.FALSE; with ticks 30 that means at
    // most 31 probe calls and 30 idles, about 3 s, and then the last value, possibly null or
    // false, is handed back for the caller to assert.
    for (int tick = 0; tick < ticks && (value == null || Boolean.FALSE.equals(value)); tick++) {
      idle(1);
      value = probe.get();
    }
    return value;
  }

  /** The launcher's home screen, resumed and taking clicks. */
  private MainActivity home() throws Exception {
    // Started without an intent, as when the app is launched from its icon.
    MainActivity activity = start(MainActivity.class, null);
    // Home is ready once its HomeFragment is resumed; the four extra ticks let its first layout
    // and posted work finish before any clicks.
    assertTrue(await(() -> {
      for (Fragment f : fragments(activity)) {
        if (f instanceof app.ui.HomeFragment && f.isResumed()) return true;
      }
      return false;
    }, 30));
    idle(4);
    return activity;
  }

  private static void writeJpeg(OutputStream out, int color) {
    // 640 x 480 keeps a 4:3 shape, which assertEditorIntent checks on the copy the program makes.
    Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
  }

  /** A photo taken earlier: a JPEG in the camera folder and its row in the media store. */
  private static Uri addPhoto(String name) throws Exception {
    // Builds a new MediaRows and registers it under MediaStore's authority, so the resolver's
    // media URIs reach it.
    Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    // The photo is written under the app's external files directory, in DCIM/Camera.
    File dir = new File(app().getExternalFilesDir(null), "DCIM/Camera");
    dir.mkdirs();
    File file = new File(dir, name);
    try (OutputStream out = new FileOutputStream(file)) {
      writeJpeg(out, Color.rgb(200, 120, 80));
    }
    ContentValues row = new ContentValues();
    row.put(MediaStore.Images.Media.DATA, file.getPath());
    row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
    // Every photo goes into one bucket, with the ID camera and the name Camera.
    row.put(MediaStore.Images.Media.BUCKET_ID, "camera");
    row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
    // date_modified is stored in seconds, so the file's millisecond timestamp is divided by 1000.
    row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
    row.put(MediaStore.Images.Media.WIDTH, 640);
    row.put(MediaStore.Images.Media.HEIGHT, 480);
    row.put(MediaStore.Images.Media.ORIENTATION, 0);
    row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    // Inserting through the resolver goes to MediaRows and answers the new item's URI, which the
    // share test sends on.
    return app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
  }

  private static List<Fragment> fragments(Activity activity) {
    return ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
  }

  /**
   * Counts only fragments that are still added, so a fragment that has been removed but is still
   * listed does not count.
   */
  private static boolean shows(Activity activity, Class<?> type) {
    for (Fragment f : fragments(activity)) {
      if (type.isInstance(f) && f.isAdded()) return true;
    }
    return false;
  }

  /** The gallery's photo grid cell showing the file at path, once its thumbnail is shown. */
  private static View cellOf(Activity activity, String path) throws Exception {
    // Looks only at cells the grid has laid out and maps each one to its item through the binding
    // adapter position; it answers null until the grid exists and the photo's cell is bound.
    View cell = await(() -> {
      RecyclerView grid = activity.findViewById(R.id.gallery_photo);
      for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
        RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
        com.chad.library.adapter4.BaseQuickAdapter<?, ?> adapter =
            (com.chad.library.adapter4.BaseQuickAdapter<?, ?>) holder.getBindingAdapter();
        Object item = adapter.getItems().get(holder.getBindingAdapterPosition());
        if (item instanceof ImageFile && path.equals(((ImageFile) item).getPath())) return holder.itemView;
      }
      return null;
    }, 30);
    assertNotNull("no gallery cell for " + path, cell);
    // The cell's tag is its thumbnail state (0 loading, 1 shown, -1 failed); a tap acts once shown.
    assertTrue(await(() -> Integer.valueOf(1).equals(cell.getTag()), 30));
    return cell;
  }

  private static String lastToast() {
    // Null when no toast has been shown yet; otherwise the text from the message view inside the
    // toast's custom view.
    if (ShadowToast.getLatestToast() == null) return null;
    TextView message =
        ShadowToast.getLatestToast().getView().findViewById(com.taltenia.libshotbeauty.R.id.message);
    return message.getText().toString();
  }

  /** The editor intent: ImageEditActivity on one readable editing copy (not the original). */
  private static String assertEditorIntent(Intent intent, String original) {
    assertNotNull("the editor was not started", intent);
    assertEquals(ImageEditActivity.class.getName(), intent.getComponent().getClassName());
    // The editor's input paths travel as a string list under Key.Edit.File.Paths, and exactly one
    // is expected.
    ArrayList<String> paths = intent.getStringArrayListExtra("Key.Edit.File.Paths");
    assertEquals(1, paths.size());
    String copy = paths.get(0);
    // The editor must receive a copy, never the original file's path.
    assertFalse(copy.equals(original));
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    // Decodes only the bounds, enough to check the copy's size and shape without loading its
    // pixels.
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(copy, bounds);
    assertTrue(bounds.outWidth >= 640);
    // Checks a 4:3 shape by cross-multiplying: for 640 x 480, 640 * 3 = 1920 = 480 * 4.
    assertEquals(bounds.outWidth * 3, bounds.outHeight * 4);
    return copy;
  }

  /** Starts the editor on the intent the program built: it comes up on the photo. */
  private void assertEditorComesUp(Intent intent) throws Exception {
    // The intent the program built is started here as a real screen; three ticks later it must
    // still be open and show its bottom navigation.
    ImageEditActivity editor = start(ImageEditActivity.class, intent);
    idle(3);
    assertFalse(editor.isFinishing());
    assertNotNull(editor.findViewById(R.id.edit_bottom_navigation));
  }

  private static void openGallery(MainActivity activity) throws Exception {
    // The home gallery card opens the gallery fragment on home when the media permissions are
    // already granted.
    activity.findViewById(R.id.cv_gallery).performClick();
    assertTrue("the gallery did not open",
        await(() -> shows(activity, gallery.GalleryFragment.class), 30));
    idle(3);
  }

  // ---- pick a photo ----

  @Test
  public void galleryPickOpensTheEditorOnThePhoto() throws Exception {
    addPhoto("IMG_0001.jpg");
    // The same path that addPhoto wrote, used to find the cell and to check the copy.
    String photo = new File(app().getExternalFilesDir(null), "DCIM/Camera/IMG_0001.jpg").getPath();
    // Granted before home starts, so the card click skips the permission request.
    shadowOf(app()).grantPermissions(MEDIA);
    MainActivity activity = home();
    openGallery(activity);

    cellOf(activity, photo).performClick();
    Intent editor = await(() -> shadowOf(activity).getNextStartedActivity(), 40);
    assertEditorIntent(editor, photo);
    // A gallery pick marks the editor intent with Key.Edit.From set to normal.
    assertEquals("normal", editor.getStringExtra("Key.Edit.From"));
    idle(2);
    // No toast may appear on a successful pick.
    assertNull(lastToast());
    assertEditorComesUp(editor);
  }

  /** A picked photo's blurred background (PhotoParsingFlow) leaves its small decode usable in the shared cache. */
  @Test
  public void blurredBackgroundLeavesItsCachedDecodeUsable() throws Exception {
    File photo = new File(app().getCacheDir(), "blur.jpg");
    try (OutputStream out = new FileOutputStream(photo)) {
      writeJpeg(out, Color.rgb(90, 160, 200));
    }
    // Builds the blurred background for the photo, which decodes and caches a small version of it.
    app.background.ImageColorExtractor.INSTANCE.prepareBlurredBackground(app(), photo.getPath());
    // The cache key joins the path with 200 and 200 as text, so a path ending in blur.jpg gives a
    // key ending in blur.jpg200200.
    android.graphics.drawable.BitmapDrawable cached = app.cache.BitmapCache.getInstance().get(photo.getPath() + 200 + 200);
    assertNotNull(cached);
    assertFalse("the cached decode was recycled", cached.getBitmap().isRecycled());
  }

  @Test
  public void galleryPhotoDeletedMeanwhileOpensNothing() throws Exception {
    addPhoto("IMG_0002.jpg");
    File photo = new File(app().getExternalFilesDir(null), "DCIM/Camera/IMG_0002.jpg");
    shadowOf(app()).grantPermissions(MEDIA);
    MainActivity activity = home();
    openGallery(activity);
    View cell = cellOf(activity, photo.getPath());

    // The file is deleted after its cell is shown, while its media row stays, so the tap meets a
    // row whose file is gone.
    assertTrue(photo.delete());
    cell.performClick();
    // The missing file is reported with the original_image_not_found toast, and no screen is
    // started.
    assertEquals(app().getString(R.string.original_image_not_found), await(GalleryCameraJobsTest::lastToast, 20));
    idle(5);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void galleryListSavedLastTimeIsReadBackAsPhotos() throws Exception {
    addPhoto("IMG_0003.jpg");
    String photo = new File(app().getExternalFilesDir(null), "DCIM/Camera/IMG_0003.jpg").getPath();
    // The gallery's list as the program saves it when the gallery closes (saveFileToCache).
    Directory<ImageFile> recent = new Directory<>();
    // An empty path on the directory, as the program's saved list has it.
    recent.setPath("");
    recent.addFile(new ImageFile(photo));
    // The file the gallery reads its saved list from at start: a gzip-compressed JSON array of
    // directories.
    File cache = new File(GalleryCache.INSTANCE.getPeachDir2(), "gallery_cache_directory_file.json");
    try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(
        new GZIPOutputStream(new FileOutputStream(cache)), StandardCharsets.UTF_8))) {
      writer.beginArray();
      // Serialized with the program's own Gson, so the reading side sees the same shape it writes.
      GalleryCache.INSTANCE.getGson().toJson(recent, Directory.class, writer);
      writer.endArray();
    }
    shadowOf(app()).grantPermissions(MEDIA);

    try {
      // The next start reads it back: photos, shown at once when the gallery opens.
      MainActivity activity = home();
      // Waits up to 60 ticks, about 6 s, for the start to restore the list into GalleryCache.
      List<Directory<ImageFile>> restored = await(GalleryCache.INSTANCE::getDirectories, 60);
      assertNotNull(restored);
      Object first = restored.get(0).getFiles().get(0);
      // The class name is the failure message: the restored files must come back as ImageFile
      // objects, not as generic JSON values.
      assertTrue(first.getClass().getName(), first instanceof ImageFile);
      assertEquals(photo, ((ImageFile) first).getPath());
      openGallery(activity);
      assertNotNull(cellOf(activity, photo));
    } finally {
      // Deleted even on failure, so later tests do not start from this saved list.
      cache.delete();
    }
  }

  @Test
  public void galleryDeniedStaysHomeAndAsksAgain() throws Exception {
    // No media permission is granted here, so the gallery card asks for it instead of opening.
    MainActivity activity = home();

    activity.findViewById(R.id.cv_gallery).performClick();
    ShadowActivity.PermissionsRequest asked = await(() -> shadowOf(activity).getLastRequestedPermission(), 10);
    assertNotNull(asked);
    // A gallery request uses request code 0 and asks for both media permissions.
    assertEquals(0, asked.requestCode);
    assertArrayEquals(MEDIA, asked.requestedPermissions);
    assertFalse(shows(activity, gallery.GalleryFragment.class));

    // The user refuses: the rationale explains and its button asks again; still on home.
    activity.onRequestPermissionsResult(0, MEDIA,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    MaterialDialog rationale = (MaterialDialog) await(ShadowDialog::getLatestDialog, 10);
    assertTrue(rationale.isShowing());
    assertFalse(shows(activity, gallery.GalleryFragment.class));
    DialogActionExtKt.getActionButton(rationale, WhichButton.POSITIVE).performClick();
    // A new request is told apart from the first one by object identity; until one arrives the
    // probe answers null and await keeps waiting.
    ShadowActivity.PermissionsRequest again =
        await(() -> shadowOf(activity).getLastRequestedPermission() != asked
            ? shadowOf(activity).getLastRequestedPermission() : null, 10);
    assertNotNull("not asked again", again);
    assertArrayEquals(MEDIA, again.requestedPermissions);

    // Now granted: the gallery opens.
    shadowOf(app()).grantPermissions(MEDIA);
    // Answering the repeated request with both permissions granted opens the gallery.
    activity.onRequestPermissionsResult(again.requestCode, MEDIA,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertTrue(await(() -> shows(activity, gallery.GalleryFragment.class), 30));
  }

  @Test
  public void galleryDeniedTwicePointsToTheSettings() throws Exception {
    MainActivity activity = home();
    activity.findViewById(R.id.cv_gallery).performClick();
    assertNotNull(await(() -> shadowOf(activity).getLastRequestedPermission(), 10));
    // The first refusal brings up the rationale, whose button asks again.
    activity.onRequestPermissionsResult(0, MEDIA,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    MaterialDialog rationale = (MaterialDialog) await(ShadowDialog::getLatestDialog, 10);
    DialogActionExtKt.getActionButton(rationale, WhichButton.POSITIVE).performClick();
    idle(2);

    // Refused again after the rationale: the dialog now sends the user to the app's settings.
    activity.onRequestPermissionsResult(0, MEDIA,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    MaterialDialog settings = (MaterialDialog) await(
        () -> ShadowDialog.getLatestDialog() != rationale ? ShadowDialog.getLatestDialog() : null, 10);
    assertNotNull("no settings dialog", settings);
    assertTrue(settings.isShowing());
    assertFalse(shows(activity, gallery.GalleryFragment.class));
    // Its positive button starts the system screen with this app's details and settings.
    DialogActionExtKt.getActionButton(settings, WhichButton.POSITIVE).performClick();
    Intent open = await(() -> shadowOf(activity).getNextStartedActivity(), 10);
    assertNotNull(open);
    assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
  }

  // ---- camera ----

  /** The capture request the activity started for a result, if any (permission dialogs skipped). */
  private static ShadowActivity.IntentForResult capture(Activity activity) {
    // Drains the queue of activities started for a result and returns the first image-capture
    // request; every entry looked at is consumed, so a second call only sees later ones.
    for (ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        next != null; next = shadowOf(activity).getNextStartedActivityForResult()) {
      if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) return next;
    }
    return null;
  }

  private ShadowActivity.IntentForResult openCamera(MainActivity activity) throws Exception {
    activity.findViewById(R.id.cv_camera).performClick();
    // The camera card must ask for a capture within 30 ticks, with request code 4.
    ShadowActivity.IntentForResult capture = await(() -> capture(activity), 30);
    assertNotNull("the camera was not asked for a photo", capture);
    assertEquals(4, capture.requestCode);
    // Clears the started-activity queue so the next getNextStartedActivity sees only what the
    // capture result starts.
    shadowOf(activity).clearNextStartedActivities();
    return capture;
  }

  @Test
  public void cameraCaptureOpensTheEditorOnThePhoto() throws Exception {
    shadowOf(app()).grantPermissions("android.permission.CAMERA");
    shadowOf(app()).grantPermissions(MEDIA);
    MainActivity activity = home();
    ShadowActivity.IntentForResult capture = openCamera(activity);
    // The capture is told to write its photo to EXTRA_OUTPUT, a URI of the app's own file
    // provider.
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // That provider's authority is the package name followed by .file.
    assertEquals(app().getPackageName() + ".file", output.getAuthority());

    // The camera app writes the photo through the uri it was given, then answers OK.
    try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
      writeJpeg(out, Color.rgb(90, 160, 200));
    }
    // The result carries no data intent: the photo reaches the program only through the file it
    // named.
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

    Intent editor = await(() -> shadowOf(activity).getNextStartedActivity(), 40);
    // The copy is checked against the file provider's own file, which counts as the original here.
    assertEditorIntent(editor, FileProvider.getFileForUri(output).getPath());
    // Home finishes once it hands the photo to the editor.
    assertTrue(activity.isFinishing());
    assertEditorComesUp(editor);
  }

  @Test
  public void cameraCancelledOpensNothingAndLeavesNoFile() throws Exception {
    shadowOf(app()).grantPermissions("android.permission.CAMERA");
    shadowOf(app()).grantPermissions(MEDIA);
    MainActivity activity = home();
    ShadowActivity.IntentForResult capture = openCamera(activity);
    File target = FileProvider.getFileForUri(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    // Leaves an empty file at the capture target, so the cancel path has a file to remove.
    try (OutputStream out = new FileOutputStream(target)) {
      out.write(new byte[0]);
    }

    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
    idle(5);
    assertNull(shadowOf(activity).getNextStartedActivity());
    // After a cancel the target file must be gone, with no screen started and home still shown.
    assertFalse(target.exists());
    assertFalse(activity.isFinishing());
    assertTrue(shows(activity, app.ui.HomeFragment.class));
  }

  @Test
  public void cameraWithoutPermissionAsksForTheCameraFirst() throws Exception {
    MainActivity activity = home();
    activity.findViewById(R.id.cv_camera).performClick();
    ShadowActivity.PermissionsRequest asked = await(() -> shadowOf(activity).getLastRequestedPermission(), 10);
    assertNotNull(asked);
    // A camera request uses request code 1 and asks for the camera alone.
    assertEquals(1, asked.requestCode);
    assertArrayEquals(new String[] {"android.permission.CAMERA"}, asked.requestedPermissions);
    // No capture request may go out while the camera permission is missing.
    assertNull(capture(activity));

    // Camera granted, photos not yet: photos are asked for next, then the camera opens.
    shadowOf(app()).grantPermissions("android.permission.CAMERA");
    activity.onRequestPermissionsResult(1, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    // Once the camera is granted, the program asks for the media permissions with code 0 before
    // opening the camera.
    ShadowActivity.PermissionsRequest media =
        await(() -> shadowOf(activity).getLastRequestedPermission() != asked
            ? shadowOf(activity).getLastRequestedPermission() : null, 10);
    assertNotNull("photos were not asked for", media);
    assertEquals(0, media.requestCode);
    assertArrayEquals(MEDIA, media.requestedPermissions);
    assertNull(capture(activity));
    shadowOf(app()).grantPermissions(MEDIA);
    activity.onRequestPermissionsResult(0, MEDIA,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    // Only after both grants does the capture request go out.
    assertNotNull(await(() -> capture(activity), 30));
  }

  // ---- share-in ----

  @Test
  public void sharedImageOpensTheEditorFromAColdStart() throws Exception {
    // addPhoto answers the row's content URI, which is what the share intent carries.
    Uri shared = addPhoto("shared.jpg");
    String photo = new File(app().getExternalFilesDir(null), "DCIM/Camera/shared.jpg").getPath();
    shadowOf(app()).grantPermissions(MEDIA);
    // An ACTION_SEND of one JPEG aimed straight at the share-in screen, as a share from another
    // app arrives.
    Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .setClass(app(), TorsaViaShareActivity.class)
        .putExtra(Intent.EXTRA_STREAM, shared);

    // Each screen the share starts is started in turn, as Android does: share -> ... -> editor.
    Activity activity = start(TorsaViaShareActivity.class, send);
    List<String> hops = new ArrayList<>();
    // Follows at most four started screens; each one is started through start, so closeScreens
    // tears it down too.
    for (int hop = 0; hop < 4; hop++) {
      Activity current = activity;
      // The splash screen waits on wall-clock timers: up to 10 s a hop, as LauncherStartTest.
      Intent next = await(() -> shadowOf(current).getNextStartedActivity(), 100);
      assertNotNull("nothing started after " + hops, next);
      hops.add(next.getComponent().getClassName());
      // Reaching the editor ends the walk, which must have passed through the home screen on the
      // way.
      if (next.getComponent().getClassName().equals(ImageEditActivity.class.getName())) {
        assertTrue(hops.toString(), hops.contains(MainActivity.class.getName()));
        assertEditorIntent(next, photo);
        // An editor opened by a share is flagged to suppress feature recommendations.
        assertTrue(next.getBooleanExtra("key.Suppress.Feature.Recommendation", false));
        assertEditorComesUp(next);
        return;
      }
      // Starts the next screen from the class named in the intent's component, with that same
      // intent.
      activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
    // Four hops without reaching the editor fail the test, naming the screens that were reached.
    throw new AssertionError("the editor was not reached: " + hops);
  }
}
