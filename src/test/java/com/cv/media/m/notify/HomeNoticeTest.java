package com.cv.media.m.notify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.app.R;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.dao.notice.Notice;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.ui.view.MarqueeView;
import com.cv.media.lib.ui.view.MarqueeViewEX;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home's notice marquee: once an account has signed in, the start task waiting for an account
 * has the notice manager ask the notification server for its list, and the home screen's notice
 * polling shows the running notice's text; the play ads of the list are kept for the player. The JVM's HTTP proxy setting points the notification
 * host at a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeTest {
    private HttpServer server;
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AccountManager.getInstance().logout();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void signedInHomeShowsTheRunningNoticeInItsMarqueeAndKeepsPlayAdsForThePlayer() throws Exception {
        long now = System.currentTimeMillis();
        String list = "{\"retCode\":0,\"errCode\":0,\"result\":["
                // already ended: left out
                + notice(21, "Old news", now - 200000, now - 100000) + ","
                + notice(22, "Maintenance tonight at ten", now - 100000, now + 86400000) + ","
                // an ad the player shows: not a marquee notice
                + notice(23, "Ad", now - 100000, now + 86400000).replace("\"NOTICE\"", "\"PLAY_ADVERTISEMENT\"")
                        .replace("}", ",\"image\":\"ads/pause.png\"}") + "]}";
        serve(list);
        LoginState.signIn();
        // the account service reports a login: the start tasks waiting for an account run
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        String request = poll();
        assertEquals("auth.streamhost.example:2086/api/notification/list/v1", request);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View marquee = home.findViewById(R.id.mqv_notice);
        String shown = texts(marquee).toString();
        for (int i = 0; i < 100 && !shown.contains("Maintenance tonight at ten"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown = texts(marquee).toString();
        }
        // the marquee numbers its notices; only the running one is shown
        assertEquals("[1.Maintenance tonight at ten]", texts(marquee).toString().replaceAll("\\s+]", "]"));
        // the play ads are kept for the player, which asks the notify service for them
        List<Notice> ads = ARouter.getInstance().navigation(INotifyService.class).getPlayAdNotices();
        assertEquals(1, ads.size());
        assertEquals("ads/pause.png", ads.get(0).getImage());
    }

    @Test
    public void aNoticeKeepsItsMarkupWhenTheMarqueeIsLaidOutAnew() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeViewEX marquee = new MarqueeViewEX(activity, null);
        activity.setContentView(marquee, new FrameLayout.LayoutParams(800, 60));
        ShadowLooper.idleMainLooper();
        MarqueeView.MarqueeItem item = new MarqueeView.MarqueeItem();
        item.id = "22";
        item.text = "<b>Maintenance</b> tonight";
        marquee.setNotices(Arrays.asList(item));
        // the marquee is laid out anew (here: made wider) while the notice runs
        marquee.setLayoutParams(new FrameLayout.LayoutParams(900, 60));
        for (int i = 0; i < 120; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // after the passes the text is built again from the notice: still bold
        TextView text = (TextView) ((ViewGroup) marquee.marqueeView.getChildAt(0)).getChildAt(0);
        Spanned shown = (Spanned) text.getText();
        assertEquals("1.Maintenance tonight", shown.toString().trim());
        assertEquals(1, shown.getSpans(0, shown.length(), StyleSpan.class).length);
    }

    private static String notice(long id, String message, long start, long end) {
        return "{\"noticeId\":" + id + ",\"noticeType\":\"NOTICE\",\"frequency\":\"ALWAYS\",\"title\":\"t" + id
                + "\",\"message\":\"" + message + "\",\"status\":\"NORMAL\",\"startTime\":\"" + start
                + "\",\"endTime\":\"" + end + "\",\"updateTime\":\"2026-12-01 10:00:00\"}";
    }

    /** The texts the notice view shows. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            DensityUtils.traverseViews((ViewGroup) root, new Callback<View>() {
                @Override
                public void call(View v) {
                    if (v instanceof TextView) {
                        texts.add(((TextView) v).getText().toString());
                    }
                }
            });
        }
        return texts;
    }

    private String poll() throws InterruptedException {
        String request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            request = asked.poll(200, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    /** Records host and path of every notification request and answers the list. */
    private void serve(String list) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/notification/")) {
                // other start-up traffic of the program
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            asked.add(exchange.getRequestHeaders().getFirst("Host") + path);
            byte[] bytes = list.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
