/*
 * Runs DownloadService downloads through DownloadCallAdapterFactory against a JDK HttpServer on
 * the loopback address. startServer fills a 300000-byte model from a seeded Random and serves it
 * at /models/face.bin. Every other path gets a 404. It then builds the Retrofit service on the
 * server's port, and stopServer shuts the server after each test. download enqueues a call with a
 * Recorder, which writes the body to a cache file and records progress, success or failure;
 * download then pumps the main looper until one of those callbacks arrives. The tests check the
 * saved bytes and the progress sequence, and that both a 404 and a callback that returns no file
 * end in onFailure.
 */
package app.net2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.alnolix.midaza.server.DownloadService;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okio.BufferedSink;
import okio.Okio;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.HttpException;
import retrofit2.Retrofit;

/** Model/asset downloads (DownloadService through the download call adapter) from a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCallAdapterFactoryTest {

  private HttpServer server;
  private final byte[] model = new byte[300_000];
  private DownloadService service;

  @Before
  public void startServer() throws IOException {
    // A fixed seed gives the same model bytes on every run.
    new Random(7).nextBytes(model);
    // Port 0 lets the system pick a free port; the base URL and download read it back through
    // getAddress().getPort().
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/models/face.bin", exchange -> {
      // Sending model.length as the response length gives the download a known total, which the
      // progress check compares against.
      exchange.sendResponseHeaders(200, model.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(model);
      }
    });
    // The "/" context catches every path that no more specific context claims, so
    // /models/absent.bin gets a 404 with no body (length -1).
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    server.start();
    service = new Retrofit.Builder()
        .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
        .addCallAdapterFactory(DownloadCallAdapterFactory.INSTANCE)
        .build()
        .create(DownloadService.class);
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  /** Writes the body to a file, as the app's download callbacks do, and records what it is told. */
  private static class Recorder implements DownloadCallback<File> {
    /**
     * Counted down once by whichever of onFailure or onSuccess runs, and download waits on it.
     */
    final CountDownLatch done = new CountDownLatch(1);
    final List<long[]> progress = new ArrayList<>();
    final File target;
    final boolean giveNoFile;
    File success;
    Throwable failure;

    Recorder(File target, boolean giveNoFile) {
      this.target = target;
      this.giveNoFile = giveNoFile;
    }

    @Override
    public File convertResponse(DownloadCall call, DownloadCallbackAdapter.ProgressResponseBodyWrapper body)
        throws IOException {
      try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
        sink.writeAll(body.source());
      }
      // With giveNoFile the conversion still writes the file but returns null, and the second test
      // expects that null to end as a failure.
      return giveNoFile ? null : target;
    }

    @Override
    public void onFailure(DownloadCall<File> call, Throwable t) {
      failure = t;
      done.countDown();
    }

    @Override
    public void onSuccess(DownloadCall<File> call, File body) {
      success = body;
      done.countDown();
    }

    @Override
    public void onProgress(long bytesRead, long totalBytes, boolean finished) {
      // Appends lock the list, so each report is recorded whole whichever thread makes it.
      synchronized (progress) {
        progress.add(new long[] {bytesRead, totalBytes, finished ? 1 : 0});
      }
    }
  }

  private Recorder download(String path, String fileName, boolean giveNoFile) throws Exception {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    Recorder recorder = new Recorder(new File(dir, fileName), giveNoFile);
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
    service.downloadFile(url).enqueue(recorder);
    // Callbacks arrive on the main looper (Retrofit's Android platform), so it is idled while waiting.
    for (int i = 0; i < 400 && !recorder.done.await(50, TimeUnit.MILLISECONDS); i++) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The wait gives up after 400 rounds of 50 ms, about 20 seconds, and the test fails if neither
    // callback came.
    assertTrue("download finished", recorder.done.getCount() == 0);
    return recorder;
  }

  @Test
  public void downloadSavesTheFileAndReportsProgressToTheEnd() throws Exception {
    Recorder r = download("/models/face.bin", "face.bin", false);
    assertNull(r.failure);
    assertSame(r.target, r.success);
    assertArrayEquals(model, Files.readAllBytes(r.target.toPath()));

    // Progress only grows, is reported along the way and ends with the whole length, finished.
    assertTrue(r.progress.size() > 2);
    // Starting at -1 lets the first report carry 0 bytes read.
    long last = -1;
    for (long[] p : r.progress) {
      assertTrue(p[0] >= last);
      last = p[0];
      assertEquals(model.length, p[1]);
    }
    long[] end = r.progress.get(r.progress.size() - 1);
    assertEquals(model.length, end[0]);
    // The finished flag was stored as 1 when true, so the last report must be marked finished.
    assertEquals(1, end[2]);
  }

  @Test
  public void missingFileOrNoSavedFileIsAFailure() throws Exception {
    Recorder missing = download("/models/absent.bin", "absent.bin", false);
    assertNull(missing.success);
    // The 404 reaches onFailure as a retrofit2 HttpException carrying the status code.
    assertTrue(missing.failure instanceof HttpException);
    assertEquals(404, ((HttpException) missing.failure).code());

    Recorder unsaved = download("/models/face.bin", "face2.bin", true);
    assertNull(unsaved.success);
    // Only the presence of a failure is checked here, not its type.
    assertNotNull(unsaved.failure);
  }
}
