/*
 * Tests the download speed test in two ways: through the settings screen under Robolectric, and by
 * driving SpeedTestManager directly. Each test starts a JDK HttpServer on a free loopback port
 * that serves zero-filled bytes, and stores it in the shared server field so tearDown can stop it.
 * The settings test makes the server the JVM's HTTP proxy, so it sees which host the page asks
 * for. The direct tests share run(), which sets a listener on the singleton, starts the download
 * and polls until completion.
 */
package speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.network.SettingTestSpeed;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import speedtest.engine.SpeedTest;

/** The settings screen's download speed test, against a loopback test file. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestManagerTest {
    private HttpServer server;
    /**
     * When true, run() sends response length 0, which the JDK server treats as chunked encoding
     * with no Content-Length; JUnit's fresh instance per test resets it to false.
     */
    private boolean chunked;

    @After
    public void tearDown() {
        // Proxy settings are JVM-wide, so they are cleared to keep later tests from routing
        // through this stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Settings > speed test: the button runs the test on the test file host the page names. */
    @Test
    public void settingsSpeedTestPageDownloadsTheTestFileAndShowsTheSpeed() throws Exception {
        // The handler runs on the server's threads while the test thread reads this list, hence a
        // thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port, read back from getAddress() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().endsWith(".bin")) {
                // the program's other start-up traffic
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Through a proxy the Host header holds the target host, so each entry reads host plus
            // path as requested, e.g. the one checked below.
            asked.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            byte[] file = new byte[200 * 1024];
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
        // Plain-http requests made via the JDK's proxy properties go to the loopback server
        // instead of the real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("TAG_MENU"))
                .findPreference("speed_test").performClick();
        // Lets the fragment transaction from the click commit, so TAG_BODY can be found.
        ShadowLooper.idleMainLooper();
        SettingTestSpeed page = (SettingTestSpeed) settings.getSupportFragmentManager().findFragmentByTag("TAG_BODY");
        page.binding.actionButton.performClick();
        // Running is already true straight after the click, before any main-looper work runs.
        assertTrue(page.viewModel.getRunningLiveData().getValue());
        // At most 200 rounds of about 50 ms, roughly ten seconds, ending early once running turns
        // false; each round runs main-looper work posted by the download.
        for (int i = 0; i < 200 && page.viewModel.getRunningLiveData().getValue(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Exactly one test-file request, to the host the page names.
        assertEquals(Arrays.asList("speedtest.fremont.linode.com/100MB-fremont.bin"), asked);
        assertEquals(Integer.valueOf(100), page.viewModel.getProgressLiveData().getValue());
        // The speed string is passed as the failure message so a wrong value shows in the report.
        assertTrue(page.viewModel.getAvgSpeedLiveData().getValue(), !page.viewModel.getAvgSpeedLiveData().getValue().startsWith("0KB"));
        // After the run, the button label returns to the start text.
        assertEquals(settings.getString(SettingsStringResources.velocity_start), page.binding.actionButton.getText().toString());
    }

    @Test
    public void downloadReportsProgressAndSpeedUntilComplete() throws Exception {
        List<Integer> progress = new ArrayList<>();
        double[] speed = {0};
        boolean[] done = {false};
        run(200, new byte[300 * 1024], progress, speed, done);
        assertTrue(done[0]);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(speed[0] > 0);
    }

    @Test
    public void failedDownloadStillCompletesWithoutProgress() throws Exception {
        List<Integer> progress = new ArrayList<>();
        boolean[] done = {false};
        // A 404 with no body; completion must still fire with no progress reported.
        run(404, new byte[0], progress, new double[1], done);
        assertTrue(done[0]);
        assertTrue(progress.isEmpty());
    }

    /** A test file sent in chunks, with no length, is timed over its first 10 MB. */
    @Test
    public void downloadWithoutLengthRunsToTheTenMegabyteCap() throws Exception {
        chunked = true;
        List<Integer> progress = new ArrayList<>();
        boolean[] done = {false};
        run(200, new byte[11 * 1024 * 1024], progress, new double[1], done);
        assertTrue(done[0]);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    private void run(int status, byte[] file, List<Integer> progress, double[] speed, boolean[] done)
            throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/test.bin", exchange -> {
            // -1 means no body, 0 means chunked, otherwise the exact length.
            exchange.sendResponseHeaders(status, file.length == 0 ? -1 : chunked ? 0 : file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
        // The listener is replaced on the shared singleton each run, so only this run's callbacks
        // are recorded.
        SpeedTestManager.getInstance().setListener(new SpeedTest.SpeedTestListener() {
            @Override
            public void onProgress(SpeedTest.SpeedTestResult result) {
                progress.add(result.getProgress());
                speed[0] = result.getDownloadSpeed();
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        SpeedTestManager.getInstance().start("http://127.0.0.1:" + server.getAddress().getPort() + "/test.bin");
        // If done never turns true, the loop just times out and the caller's assertTrue(done[0])
        // fails.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
