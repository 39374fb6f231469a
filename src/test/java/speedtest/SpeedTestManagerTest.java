package speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import speedtest.engine.SpeedTest;

/** The settings screen's download speed test, against a loopback test file. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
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
        run(404, new byte[0], progress, new double[1], done);
        assertTrue(done[0]);
        assertTrue(progress.isEmpty());
    }

    private void run(int status, byte[] file, List<Integer> progress, double[] speed, boolean[] done)
            throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/test.bin", exchange -> {
            exchange.sendResponseHeaders(status, file.length == 0 ? -1 : file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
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
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
