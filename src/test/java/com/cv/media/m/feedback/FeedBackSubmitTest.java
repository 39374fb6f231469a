package com.cv.media.m.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.ConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.feedback.FeedbackViewIds;
import com.cv.media.feedback.StringResources;
import com.cv.media.feedback.databinding.FeedBackFragmentBinding;
import com.cv.media.m.feedback.activity.FeedBackActivity;
import com.cv.media.m.feedback.fragment.FeedBackFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sending feedback: the issues the config server lists are offered on the feedback screen (opened
 * through its route, as the settings page opens it); the user ticks one and submits, and the logs
 * go to the feedback server as a zip archive, with the ticked issue in the query, and the screen
 * shows that it was sent. The JVM's HTTP proxy setting points the config and feedback hosts at a
 * loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackSubmitTest {
    private static final String ISSUES = "[{\"code_url\":\"code.png\",\"code_explain\":\"Scan it\","
            + "\"report_options\":[{\"seq\":1,\"issueId\":3,\"issueDesc\":\"No sound\"},"
            + "{\"seq\":2,\"issueId\":7,\"issueDesc\":\"Buffering\"}]}]";

    private HttpServer server;
    private final BlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();
    /** The feedback server answers uploads with this HTTP status. */
    private volatile int uploadStatus = 200;

    /** One request that reached the feedback path. */
    private static final class Upload {
        String host;
        String query;
        String contentType;
        byte[] body;
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void tickedIssueIsSentWithALogArchiveAndTheScreenShowsItWasSent() throws Exception {
        serve();
        FeedBackActivity screen = openAndSubmitSecondIssue();
        Upload upload = nextUpload();
        assertEquals("feedback.primary.example:2082", upload.host);
        assertTrue(upload.query, upload.query.contains("issueId=7,"));
        assertTrue(upload.query, upload.query.contains("type=0"));
        assertTrue(upload.contentType, upload.contentType.startsWith("multipart/form-data"));
        // the one part is the log archive: a zip holding the device info the screen wrote
        List<String> entries = zipEntries(upload.body);
        assertTrue(entries.toString(), entries.stream().anyMatch(n -> n.contains("_device_") && n.endsWith(".json")));

        // the screen shows the sent state: the status and full progress instead of the list
        FeedBackFragment fragment = waitForState(screen, 2);
        FeedBackFragmentBinding binding = fragment.binding;
        assertEquals(View.GONE, binding.tipsList.getVisibility());
        assertEquals(View.VISIBLE, binding.linearLayout1.getVisibility());
        assertEquals(10000, binding.progressBar1.getProgress());
        assertEquals(screen.getString(StringResources.feedback_submitted), binding.textView7.getText().toString());
        assertEquals(screen.getString(StringResources.feedback_ok),
                ((TextView) screen.findViewById(FeedbackViewIds.btn_submit)).getText().toString());
    }

    @Test
    public void refusedUploadShowsTheFailureAndOffersToSubmitAgain() throws Exception {
        uploadStatus = 500;
        serve();
        FeedBackActivity screen = openAndSubmitSecondIssue();
        nextUpload();
        FeedBackFragment fragment = waitForState(screen, 3);
        FeedBackFragmentBinding binding = fragment.binding;
        assertEquals(View.VISIBLE, binding.button1.getVisibility());
        assertEquals(View.GONE, binding.progressBar1.getVisibility());
        assertEquals(screen.getString(StringResources.feedback_submit_failed), binding.textView7.getText().toString());
        assertEquals(screen.getString(StringResources.feedback_submit_again),
                ((TextView) screen.findViewById(FeedbackViewIds.btn_submit)).getText().toString());
        // submitting again sends the issue again
        screen.findViewById(FeedbackViewIds.btn_submit).performClick();
        assertTrue(nextUpload().query.contains("issueId=7,"));
    }

    /**
     * Waits for the start tasks to fetch the issues, opens the screen through its route as the
     * settings page does, ticks the second issue ("Buffering") and presses submit.
     */
    private FeedBackActivity openAndSubmitSecondIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && ConfigManager.getInstance().getFeedbackIssues() == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertNotNull("the issues reached the config manager", ConfigManager.getInstance().getFeedbackIssues());

        ARouter.getInstance().build("/feedback/p_feedback").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), started.getComponent().getClassName());
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView issues = fragment(screen).binding.tipsList;
        assertEquals(2, issues.getAdapter().getItemCount());
        View second = issues.getChildAt(1);
        assertEquals("Buffering", ((TextView) second.findViewById(FeedbackViewIds.tv_content)).getText().toString());
        second.findViewById(FeedbackViewIds.checkbox).performClick();
        screen.findViewById(FeedbackViewIds.btn_submit).performClick();
        return screen;
    }

    private static FeedBackFragment fragment(FeedBackActivity screen) {
        return (FeedBackFragment) screen.getSupportFragmentManager().findFragmentById(FeedbackViewIds.fragment_container);
    }

    private Upload nextUpload() throws InterruptedException {
        Upload upload = null;
        for (int i = 0; i < 100 && upload == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            upload = uploads.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the upload reached the feedback server", upload);
        return upload;
    }

    private static FeedBackFragment waitForState(FeedBackActivity screen, int state) throws InterruptedException {
        FeedBackFragment fragment = fragment(screen);
        for (int i = 0; i < 100 && fragment.viewModel.getSubmitState().getValue() != state; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(state, (int) fragment.viewModel.getSubmitState().getValue());
        return fragment;
    }

    /** The names of the entries of the zip file that the multipart body carries. */
    private static List<String> zipEntries(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("PK\u0003\u0004");
        assertTrue("the body carries a zip archive", start >= 0);
        assertTrue(text, text.contains("name=\"logFile\"; filename=\"") && text.contains(".zip\""));
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, start, body.length - start))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                names.add(e.getName());
            }
        }
        return names;
    }

    /** Answers the feedback issues and records every upload; other start-up traffic gets a 404. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = new byte[0];
            if (path.endsWith("/feedback/issue_all.txt") || path.endsWith("/feedback/issues.json")) {
                bytes = ISSUES.getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api/feedback/v1")) {
                Upload upload = new Upload();
                upload.host = exchange.getRequestHeaders().getFirst("Host");
                upload.query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
                upload.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                upload.body = readAll(exchange.getRequestBody());
                uploads.add(upload);
                bytes = "{\"retCode\":0,\"errCode\":0}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            int status = bytes.length == 0 ? 404 : path.equals("/api/feedback/v1") ? uploadStatus : 200;
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
