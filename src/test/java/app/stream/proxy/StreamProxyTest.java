/*
 * Writes a 6144-byte patterned file into the app's cache directory and has PlayProxyManager
 * resolve its path into a local URL. The test then fetches that URL twice over HTTP: once whole,
 * expecting 200 and every byte, and once from offset 1000, expecting 206, a Content-Range header
 * and the file's tail. tearDown shuts the manager's stream proxy so its listener does not outlive
 * the test.
 */
package app.stream.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cv.media.player.play.service.PlayProxyManager;
import com.cv.media.server.model.PlayInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The per-socket StreamProxy as the player runs it for a file already on the device:
 * PlayProxyManager.resolvePlayUrl starts a LocalProxyConnection whose sessions are StreamProxy
 * (FileContentConnection) and hands back its local url.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamProxyTest {
    /**
     * 6 * 1024 = 6144 bytes, so the last index is 6143, as the expected Content-Range shows.
     */
    private static final byte[] FILE = new byte[6 * 1024];

    static {
        for (int i = 0; i < FILE.length; i++) {
            // The pattern varies from byte to byte, so an offset slip shows up in the array
            // comparison. For example, i = 1 gives 20, and i = 15 gives 258, which wraps to 2 as a
            // byte.
            FILE[i] = (byte) (i * 17 + 3);
        }
    }

    private PlayProxyManager manager;

    @After
    public void tearDown() {
        // The guard covers a test that failed before the manager was created, and a manager whose
        // stream proxy was never started.
        if (manager != null && manager.getStreamProxy() != null) {
            manager.getStreamProxy().shutdown();
        }
    }

    @Test
    public void servesLocalFileAndRange() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "movie.mp4");
        Files.write(file.toPath(), FILE);
        manager = new PlayProxyManager();
        manager.init();
        PlayInfo playInfo = new PlayInfo();
        playInfo.setUrl(file.getPath());
        // blockingFirst waits on the test thread for the first URL the resolve emits.
        String local = manager.resolvePlayUrl(null, playInfo).blockingFirst();

        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(FILE, read(whole.getInputStream()));

        HttpURLConnection part = (HttpURLConnection) new URL(local).openConnection();
        // The open-ended range asks for everything from offset 1000 to the end.
        part.setRequestProperty("Range", "bytes=1000-");
        assertEquals(206, part.getResponseCode());
        // The end is inclusive, at length - 1 = 6143, and the total after the slash is the full
        // length of 6144.
        assertEquals("bytes 1000-6143/6144", part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(FILE, 1000, FILE.length), read(part.getInputStream()));
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops once read returns -1 at end of stream; with a non-empty buffer, read
        // never returns 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
