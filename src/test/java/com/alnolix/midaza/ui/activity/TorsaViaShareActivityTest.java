/*
 * Builds TorsaViaShareActivity from two share intents that carry no usable image. For each, it
 * checks that the activity is already finishing after create, that the toast shows the load-file
 * error text and that no other activity was started.
 */
package com.alnolix.midaza.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;
import com.alnolix.midaza.AppApplication;
import midaza.bodyeditor.faceapp.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A share-in with no usable image closes at once with the load error and opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorsaViaShareActivityTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Sets the static appContext to the test application before any activity is built in a test.
    AppApplication.appContext = app;
  }

  /**
   * Shared check for both tests: the activity is only created, never started or resumed.
   */
  private void assertClosedWithError(Intent intent) {
    TorsaViaShareActivity activity = Robolectric.buildActivity(TorsaViaShareActivity.class, intent).create().get();
    assertTrue(activity.isFinishing());
    // The toast is read only after the main looper has run its queued work, so any posted show has
    // happened.
    ShadowLooper.idleMainLooper();
    Toast toast = ShadowToast.getLatestToast();
    // The text is read from the toast view's message field, looked up by the library's id, because
    // the toast is checked through its view.
    TextView message = toast.getView().findViewById(com.taltenia.libshotbeauty.R.id.message);
    assertEquals(app.getString(R.string.load_file_error), message.getText().toString());
    // Null means the activity launched no intent before closing.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void imageShareWithoutStreamCloses() {
    // The image MIME type matches, but EXTRA_STREAM is missing, so there is nothing to load.
    assertClosedWithError(new Intent(Intent.ACTION_SEND).setType("image/*").setClass(app, TorsaViaShareActivity.class));
  }

  @Test
  public void nonImageShareCloses() {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setClass(app, TorsaViaShareActivity.class);
    // A stream is present, but the text/plain type still leads to the same error exit.
    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.files/doc.txt"));
    assertClosedWithError(intent);
  }
}
