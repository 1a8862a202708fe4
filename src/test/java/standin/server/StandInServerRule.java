package standin.server;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.net.remote.AppCapabilities;
import cloud.ai.AiConfigListType;
import cloud.ai.CloudAiConfigs;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Starts the stand-in server (once per Robolectric sandbox, on a free port) and points the app at it
 * through its settings (StandInServer.configureApp: remote config values and the storage stand-in's
 * system property); the device is online ({@link #online()}). Use as a method rule: `@Rule public StandInServerRule server = new StandInServerRule();`
 * (method rules run inside the sandbox, after the Application exists). For the server to be up
 * before the Application starts (the start), also call {@link #start()} from @BeforeClass.
 */
public final class StandInServerRule implements TestRule {

  /** Starts the server and sets the settings; returns the base URL, e.g. "http://127.0.0.1:41234". */
  public static String start() {
    StandInServer.configureApp();
    return StandInServer.baseUrl();
  }

  /** The server's base URL (after start). */
  public String baseUrl() {
    return StandInServer.baseUrl();
  }

  /**
   * The device is online with internet, as a phone reaching the server is (Robolectric's active
   * network has no capabilities; NetworkUtils.isNetworkConnected asks for NET_CAPABILITY_INTERNET).
   */
  public static void online() {
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
  }

  @Override
  public Statement apply(Statement base, Description description) {
    return new Statement() {
      @Override
      public void evaluate() throws Throwable {
        start();
        // CloudAiConfigs reads its domains and network config once per sandbox (maybe before the
        // settings pointed at the server, e.g. by an earlier test class): read them again.
        CloudAiConfigs.INSTANCE.loadDomainConfig();
        CloudAiConfigs.INSTANCE.setNetworkConfigs(CloudAiConfigs.INSTANCE.getGson().fromJson(
            AppCapabilities.getRemoteConfig(AppApplication.appContext)
                .getString("cloud_ai_network_config_android"),
            new AiConfigListType().getType()));
        online();
        base.evaluate();
      }
    };
  }
}
