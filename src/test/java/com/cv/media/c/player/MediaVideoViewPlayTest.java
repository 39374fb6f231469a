package com.cv.media.c.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The VOD player view plays an MP4 a loopback server sends in two parts (as the program's local
 * proxies serve it): the length comes from the file's mvhd box, the position runs only as far as
 * the bytes have come, a stall is reported as buffering and its end as buffering end, the end of
 * the file completes playback, and a url that answers "not found" reaches the error listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoViewPlayTest {
    private static final int DURATION = 8000;
    private static final byte[] MOVIE = mp4(DURATION, 200_000);
    /** The bytes sent before the stall. */
    private static final int FIRST = 100_000;

    private HttpServer server;
    private final CountDownLatch rest = new CountDownLatch(1);

    @After
    public void tearDown() {
        rest.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void playsAsTheBytesArriveAndCompletesAtTheEnd() throws Exception {
        serve();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MediaVideoView view = new MediaVideoView(activity, null);
        activity.setContentView(view);
        final List<Integer> infos = new CopyOnWriteArrayList<>();
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        final boolean[] completed = new boolean[1];
        view.setOnInfoListener((mp, what, extra) -> infos.add(what));
        view.setOnCompletionListener(mp -> completed[0] = true);
        view.setOnErrorListener((mp, what, extra) -> errors.add(what));
        // the device's compositor makes the render view's surface available
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextureView) {
                ((TextureView) child).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1280, 720);
            }
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        view.setDataSource(Uri.parse(base + "/movie.mp4"), null);
        view.start();

        waitFor(() -> view.isPlaying());
        assertEquals(DURATION, view.getDuration());
        // the first part covers this much of the film; playback stops there and buffers
        final int reached = (int) ((long) DURATION * FIRST / MOVIE.length);
        waitFor(() -> view.getCurrentPosition() == reached && infos.contains(701));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(reached, view.getCurrentPosition());
        assertEquals(701, (int) infos.get(infos.size() - 1));
        assertFalse(completed[0]);

        rest.countDown();
        waitFor(() -> completed[0]);
        assertTrue(infos.contains(702));
        assertEquals(DURATION, view.getCurrentPosition());
        assertTrue(errors.isEmpty());

        view.setDataSource(Uri.parse(base + "/missing.mp4"), null);
        waitFor(() -> !errors.isEmpty());
    }

    @Test
    public void aPictureTurnedAQuarterFitsTheScreenOnceTurned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaVideoView view = new MediaVideoView(activity, null);
        activity.setContentView(view);
        View render = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextureView) {
                render = view.getChildAt(i);
            }
        }
        // a 1920x1080 picture that the file says to show turned a quarter, on a 1920x1080 screen
        ((IRenderView) render).setVideoSize(1920, 1080);
        view.setPlayerRotation(90);
        render.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        // the view, turned with the picture, is 1080 high on screen and keeps the 16:9 shape
        assertEquals(1080, render.getMeasuredWidth());
        assertEquals(607, render.getMeasuredHeight());
    }

    /** Idles the main looper a second at a time until the condition holds (at most 100 rounds). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/movie.mp4")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, MOVIE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(MOVIE, 0, FIRST);
                out.flush();
                rest.await(60, TimeUnit.SECONDS);
                out.write(MOVIE, FIRST, MOVIE.length - FIRST);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
    }

    /** ftyp, a moov holding an mvhd (timescale 1000) and an mdat of the given size. */
    private static byte[] mp4(int durationMs, int mdat) {
        ByteBuffer b = ByteBuffer.allocate(20 + 8 + 108 + 8 + mdat);
        b.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs);
        b.position(b.position() + 80);
        b.putInt(8 + mdat).put("mdat".getBytes());
        return b.array();
    }
}
