package dorlabex.monuments.niagarafalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

//The app's host for the tests: the stand-in servers of stubs/ with the JVM's HTTP and HTTPS proxies pointed at them,
//a device id, and AsyncTasks run in line
@RunWith(RobolectricTestRunner.class)
public abstract class StandIns {
	HttpServer server;

	@Before
	public void startServers() throws Exception {
		// AsyncTasks run on the calling thread, so their work is done when execute returns and
		// only the results posted to the main looper wait
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = host();
	}

	@After
	public void stopServers() {
		server.stop(0);
	}

	//The host's part, for the tests and the start: the stand-in servers on stubs/data and the phone's id
	static HttpServer host() throws Exception {
		// The id the app sends as uid when it registers; tests that need none reset it
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		return serve(new File("stubs/data"));
	}

	static HttpServer serve(File data) throws Exception {
		HttpServer server = StubServer.start(0, data);
		// System properties are global, so the latest serve call decides where every later
		// connection goes
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		// HTTPS requests go to the tunnel, which ends TLS and hands them on to server
		System.setProperty("https.proxyPort", String.valueOf(StubServer.tunnel(server)));
		// Lets HttpsURLConnection accept the tunnel's own certificate
		HttpsURLConnection.setDefaultSSLSocketFactory(StubServer.tls.getSocketFactory());
		return server;
	}

	//Runs the main looper until the condition holds or five seconds have passed
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round sleeps 20 ms for real so worker threads progress, then advances the main
		// looper 20 ms; 250 rounds give the five seconds
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Checked once more so the last round's work counts
		return condition.getAsBoolean();
	}

	//The title bar's more-apps and back controls
	static void assertTitleBarWorks(Activity activity) {
		activity.findViewById(R.id.rl_more_apps_container).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=dorlabex", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.backlayout).performClick();
		assertTrue(activity.isFinishing());
	}
}
