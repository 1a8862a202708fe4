/*
 * Tests ZipFormatUtil.unzip on zips built in the test by the zip helper, inside the Robolectric
 * app's cache folder. The first test unpacks a zip over a folder that already holds a stale file.
 * The zip holds a replacement for that file, a directory entry, a nested file and two entries
 * whose names climb out with "../". It checks that the good entries land under the target folder
 * and that neither "../" entry is written beside it. The second test checks that unzip returns
 * false for a missing zip and for one cut in half.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A downloaded model/asset zip unpacks into its folder, and nothing in it can write outside that folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipFormatUtilTest {

  /**
   * Each pair becomes one entry: e[0] is the entry name and e[1] its UTF-8 content, or null for an
   * entry with no data, such as a directory name ending in "/".
   */
  private static void zip(File zipFile, String[][] entries) throws Exception {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
      for (String[] e : entries) {
        out.putNextEntry(new ZipEntry(e[0]));
        if (e[1] != null) out.write(e[1].getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
      }
    }
  }

  private static byte[] bytes(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  @Test
  public void unpacksIntoTheFolderAndNeverOutside() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File base = new File(app.getCacheDir(), "unzip");
    File out = new File(base, "model");
    File sibling = new File(base, "model2");
    // mkdirs returns false when the folder already exists, so this holds only when the folder is
    // created here.
    assertTrue(out.mkdirs());
    // The file starts as "old" so the later byte check proves unzip replaces an existing file
    // rather than keeping it.
    File stale = new File(out, "face.bin");
    Files.write(stale.toPath(), bytes("old"));

    File zip = new File(base, "model.zip");
    zip(zip, new String[][] {
        {"face.bin", "new weights"},
        {"sub/", null},
        {"sub/deep/conf.json", "{\"v\":2}"},
        {"../escape.txt", "x"},
        {"../model2/sneak.txt", "x"},
    });

    // unzip must still report success although the zip holds the two "../" entries, which are left
    // unwritten rather than failing the call.
    assertTrue(ZipFormatUtil.unzip(zip, out));
    assertArrayEquals(bytes("new weights"), Files.readAllBytes(stale.toPath()));
    assertTrue(new File(out, "sub").isDirectory());
    assertArrayEquals(bytes("{\"v\":2}"), Files.readAllBytes(new File(out, "sub/deep/conf.json").toPath()));
    // "../escape.txt" resolved against out is base/escape.txt, directly beside the target folder.
    assertFalse(new File(base, "escape.txt").exists());
    // A sibling folder whose name starts with the target's name is outside it too.
    assertFalse(new File(sibling, "sneak.txt").exists());
  }

  @Test
  public void brokenOrMissingDownloadFails() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File out = new File(app.getCacheDir(), "unzip-broken");
    // The zip file does not exist at all, and unzip reports false.
    assertFalse(ZipFormatUtil.unzip(new File(app.getCacheDir(), "absent.zip"), out));

    // A download cut off mid-entry.
    File full = new File(app.getCacheDir(), "full.zip");
    StringBuilder big = new StringBuilder();
    for (int i = 0; i < 20000; i++) big.append((char) ('a' + (i * 7919) % 26));
    zip(full, new String[][] {{"a.bin", big.toString()}});
    byte[] all = Files.readAllBytes(full.toPath());
    File cut = new File(app.getCacheDir(), "cut.zip");
    // Keeping only the first half of the bytes drops the zip's central directory, which the zip
    // format puts at the end, along with part of the entry's data.
    Files.write(cut.toPath(), java.util.Arrays.copyOf(all, all.length / 2));
    assertFalse(ZipFormatUtil.unzip(cut, out));
  }
}
