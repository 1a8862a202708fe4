/*
 * Writes a 6-byte file under files/share and asks FileProvider for its content URI. It checks the
 * URI's scheme and authority and maps the URI back to the file, both through the path map and
 * after clearing that map. It then queries the file's name and size through the ContentResolver,
 * reads the bytes through openFile and deletes the file through the provider.
 */
package com.alnolix.midaza.utils.fileProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A file under the app's folders gets a content URI of "<package>.file" that leads back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileProviderTest {

  @Test
  public void uriForAppFileLeadsBackToIt() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File dir = new File(app.getFilesDir(), "share");
    // mkdirs returns false when the folder already exists, so isDirectory lets reruns pass.
    assertTrue(dir.mkdirs() || dir.isDirectory());
    // The space in the name checks that encoding and decoding the URI gives back the same path.
    File file = new File(dir, "photo one.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // "pixels" is 6 bytes in UTF-8, the value the _size column must report.
      out.write("pixels".getBytes(StandardCharsets.UTF_8));
    }

    Uri uri = FileProvider.getUriForFile(app, file);
    assertEquals("content", uri.getScheme());
    assertEquals(app.getPackageName() + ".file", uri.getAuthority());
    assertEquals(file.getAbsolutePath(), FileProvider.getFileForUri(uri).getAbsolutePath());

    // A URI rebuilt from its string (the path map not consulted) decodes to the same file.
    FileProvider.pathMap.clear();
    assertEquals(file.getAbsolutePath(), FileProvider.getFileForUri(Uri.parse(uri.toString())).getAbsolutePath());

    // Registers the provider under the "<package>.file" authority so that the resolver query below
    // reaches it.
    FileProvider provider = Robolectric.setupContentProvider(FileProvider.class, app.getPackageName() + ".file");
    try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      // The display name is the plain file name, with the space and without any folder.
      assertEquals("photo one.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
      assertEquals(6L, cursor.getLong(cursor.getColumnIndex("_size")));
    }

    ParcelFileDescriptor pfd = provider.openFile(uri, "r");
    // A 16-byte buffer is larger than the 6-byte file, so one read returns it all and n is 6.
    byte[] buf = new byte[16];
    int n;
    // Closing the stream closes the descriptor (ParcelFileDescriptor.close needs JVM module opens).
    try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
      n = in.read(buf);
    }
    assertEquals("pixels", new String(buf, 0, n, StandardCharsets.UTF_8));

    // delete reports one row and also removes the file from disk.
    assertEquals(1, provider.delete(uri, null, null));
    assertTrue(!file.exists());
  }
}
