package com.alnolix.midaza.net.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Remote config: a value the remote module sets wins over the built-in default; an unset one keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRemoteConfigTest {

  @Test
  public void remoteValuesOverrideDefaultsUnlessUnset() {
    Application app = RuntimeEnvironment.getApplication();
    AppRemoteConfig config = new AppRemoteConfig(app);
    String defaultHost = config.getString("midaza_host_android");
    long defaultRefresh = config.getLong("ad_refresh_time_millis");
    assertFalse(defaultHost.isEmpty());
    assertFalse(defaultRefresh == 0L);

    // The program's local module stands as the remote one.
    LocalConfigModule remote = new LocalConfigModule(app);
    config.remoteConfig = remote;
    assertEquals(defaultHost, config.getString("midaza_host_android"));
    assertEquals(defaultRefresh, config.getLong("ad_refresh_time_millis"));

    // A server address set remotely (how the stand-in server is reached) is the one used.
    LocalConfigStore.instance.values.put("midaza_host_android", "http://127.0.0.1:8123");
    LocalConfigStore.instance.values.put("ad_refresh_time_millis", 5000L);
    assertEquals("http://127.0.0.1:8123", config.getString("midaza_host_android"));
    assertEquals(5000L, config.getLong("ad_refresh_time_millis"));

    // Empty or zero remote values count as unset.
    LocalConfigStore.instance.values.put("midaza_host_android", "");
    LocalConfigStore.instance.values.put("ad_refresh_time_millis", 0L);
    assertEquals(defaultHost, config.getString("midaza_host_android"));
    assertEquals(defaultRefresh, config.getLong("ad_refresh_time_millis"));
  }
}
