/*
 * Robolectric tests that drive the message module against a loopback HttpServer. The JVM's
 * http.proxyHost and http.proxyPort send the module's plain-HTTP requests to that server. serve
 * records each /api/sysMsg/ request as its Host header plus its path in the asked queue, and poll
 * reads those entries back in order while pumping the main looper. A test can change listStatus
 * and refusedReads while it runs to alter later replies. tearDown clears the proxy and stops the
 * server, so the next test gets a fresh port.
 */
package com.cv.media.m.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.home.DrawableResources;
import com.cv.media.lib.mvx.mvvm.BaseRecyclerAdapter;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.message.activity.MessageActivity;
import com.cv.media.m.message.activity.MessageDetailActivity;
import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.message.R;
import com.sun.net.httpserver.HttpServer;

import app.core.sdk.service.message.AppSession;
import app.net.message.MessageRepository;

import io.reactivex.Observable;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The message center: once an account has signed in, the message module's start task sets the
 * session up with its two plain-HTTP message hosts, and the screen behind the "/message/message"
 * route lists what the message server answers. The JVM's HTTP proxy setting points those hosts at
 * a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
// the message module's start task runs once in this JVM: the first test sees its status request
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageListTest {
    /**
     * Reply to the detail path; its msgId 11 and title match the first row of LIST.
     */
    private static final String DETAIL = "{\"success\":true,\"errCode\":0,\"result\":{\"msgId\":11,\"msgType\":0,"
            + "\"title\":\"Maintenance tonight\",\"msgBody\":\"Down from 2 to 3.\"}}";
    /**
     * Reply to the list path. Message 11 has status 0 and message 12 has status 1; the badge test
     * marks 11 as read.
     */
    private static final String LIST = "{\"success\":true,\"errCode\":0,\"result\":{\"list\":["
            + "{\"msgId\":11,\"msgType\":1,\"title\":\"Maintenance tonight\",\"digest\":\"d1\",\"status\":0,\"bizType\":2},"
            + "{\"msgId\":12,\"msgType\":1,\"title\":\"New films\",\"digest\":\"d2\",\"status\":1,\"bizType\":2}]}}";

    /**
     * Created by serve in each test. It stays null if a test fails before serve runs, which is why
     * tearDown checks it.
     */
    private HttpServer server;
    /**
     * Server threads fill this queue and the test thread drains it with a timed poll. Entries keep
     * the order in which the requests arrived.
     */
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /** The list request is answered with this HTTP status. */
    private volatile int listStatus = 200;
    /** This many read marks are answered 500 before the next one is taken. */
    private volatile int refusedReads = 0;

    /**
     * Runs after every test, including a failed one, so no proxy setting carries over to a later
     * test.
     */
    @After
    public void tearDown() {
        // With the server stopped, a leftover proxy port would send later traffic in this JVM to a
        // closed socket.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            // A delay of 0 closes the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void signedInAccountSeesTheServerMessagesAndAFailedRefreshEmptiesTheList() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        // the account service reports a login: the start tasks waiting for an account run
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        // Only the first test sees this request, because the start task runs once per JVM and
        // "signedIn…" sorts before both "unread…" names under NAME_ASCENDING.
        assertEquals("msg.alpha.example/api/sysMsg/dataStatus/v1", poll());

        // Under Robolectric, navigation only records the started intent. The activity is then
        // built from that intent by hand.
        ARouter.getInstance().build("/message/message").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume; the screen's first load sends the list request
        // polled next.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, started).setup();
        assertEquals("msg.alpha.example/api/sysMsg/list/v1", poll());
        RecyclerView list = screen.get().findViewById(R.id.lv_message_list);
        // LIST has two entries, so the adapter must reach two items before any rows are read.
        waitForCount(list, 2);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertNotNull("the list shows its rows", row);
        // Index 1 of the row's children is the title view in the row layout.
        assertEquals("Maintenance tonight", ((TextView) row.getChildAt(1)).getText().toString());

        // the screen brought forward again reloads; the server fails: the list empties, a toast tells
        listStatus = 500;
        // Delivering a new intent is the "brought forward again" step. The second list poll proves
        // that it reloads.
        screen.newIntent(new Intent());
        assertEquals("msg.alpha.example/api/sysMsg/list/v1", poll());
        // The 500 reply must clear the rows already shown, leaving zero items.
        waitForCount(list, 0);
        // The first argument is the message shown on failure, so a mismatch reports the actual
        // toast text.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
    }

    /**
     * Home's message icon shows the unread badge; reading the unread message (its detail marks it
     * read) takes the badge off once Home is back.
     */
    @Test
    public void unreadBadgeGoesOffHomeOnceTheMessageIsRead() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        // Signs in again for this test. The start task does not rerun, but Home still queries the
        // data status.
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ImageView badge = home.get().findViewById(com.cv.media.app.R.id.vMessage);
        // The default body, answering both the status and read paths, reports unreadCount 1. The
        // loop waits at most 100 rounds for the badge to switch to the new-message icon.
        for (int i = 0; i < 100 && badgeOf(badge) != DrawableResources.home_bottom_icon_message_newmsg; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertEquals(DrawableResources.home_bottom_icon_message_newmsg, badgeOf(badge));

        // Pausing and stopping Home means that resuming it later runs its refresh, which must
        // clear the badge.
        home.pause().stop();
        ARouter.getInstance().build("/message/message").navigation();
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.lv_message_list);
        waitForCount(list, 2);
        // a device writes the started screen's extras to a parcel as it starts it, before the list
        // marks the row read; the host here keeps the row itself, so its copy is taken first
        Parcel parcel = Parcel.obtain();
        // Item 0 is message 11, whose status is 0, the unread one.
        parcel.writeSerializable((Serializable) ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getItems().get(0));
        // Rewinds the parcel so the read that follows starts at the written object.
        parcel.setDataPosition(0);
        // The click starts the detail screen and, through the list, marks the row's own object as
        // read.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        // The copy read back still has status 0, so the detail screen sees the message as unread
        // and sends the read mark.
        started.putExtra("message", parcel.readSerializable());
        Robolectric.buildActivity(MessageDetailActivity.class, started).setup();
        String request;
        // Skips other requests, such as detail or list, until the read mark. A null means poll
        // timed out, and the assertion then fails.
        do {
            request = poll();
        } while (request != null && !request.endsWith("/api/sysMsg/readUpdate/v1"));
        assertEquals("msg.alpha.example/api/sysMsg/readUpdate/v1", request);

        home.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once the read mark succeeds, resuming Home restores the plain message icon.
        assertEquals(DrawableResources.home_bottom_icon_message, badgeOf(badge));
    }

    /** The server refuses a read mark once; the mark is sent again and the message counts as read. */
    @Test
    public void unreadMessageMarkRefusedOnceIsSentAgain() throws Exception {
        serve();
        // The first read mark gets a 500 and the second gets a 200.
        refusedReads = 1;
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        // the message module's start task gives the session its hosts
        for (int i = 0; i < 100 && AppSession.getInstance().getUserInfo().getHost().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        MessageEntity message = new MessageEntity();
        message.setMsgId(11L);
        message.setBizType(2);
        message.setStatus(0);
        MessageRepository.getInstance().markAsRead(message);
        int marks = 0;
        // Counts read marks until there are two, ignoring other paths. A null from poll ends the
        // loop early, and the count assertion then fails.
        for (String request; marks < 2 && (request = poll()) != null; ) {
            if (request.endsWith("/api/sysMsg/readUpdate/v1")) {
                marks++;
            }
        }
        assertEquals(2, marks);
        // The status changes to 1 only after a read mark succeeds, which may happen after the
        // request was recorded, so the loop polls for up to five seconds.
        for (int i = 0; i < 50 && !Integer.valueOf(1).equals(message.getStatus()); i++) {
            Thread.sleep(100);
        }
        assertEquals(Integer.valueOf(1), message.getStatus());
    }

    /**
     * Returns the resource id the current drawable was built from, so it can be compared with the
     * DrawableResources ids.
     */
    private static int badgeOf(ImageView badge) {
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each round advances the main looper by one second and then waits 200 ms for a request. After
     * 100 empty rounds, roughly 20 s, it returns null.
     */
    private String poll() throws InterruptedException {
        String request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            request = asked.poll(200, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    /**
     * Waits until the adapter reports the expected count. The final idle lets layout bind the
     * rows, so getChildAt finds them.
     */
    private static void waitForCount(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        // Reaching the count does not mean the rows are laid out; this idle makes them children of
        // the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** Records host and path of every message request; answers the list and the data status. */
    private void serve() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path, because the proxy routes all of the program's
        // plain-HTTP traffic here.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/sysMsg/")) {
                // other start-up traffic of the program
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // A proxied request names its target in the Host header, so an entry reads like
            // msg.alpha.example/api/sysMsg/list/v1.
            asked.add(exchange.getRequestHeaders().getFirst("Host") + path);
            boolean isList = path.equals("/api/sysMsg/list/v1");
            // The && means only read marks use up refusedReads. Starting from 1, the first mark
            // sees 1 > 0 and is refused, leaving 0; the second sees 0 and gets a 200.
            boolean refused = path.equals("/api/sysMsg/readUpdate/v1") && refusedReads-- > 0;
            // The list and detail paths get their own bodies; every other message path, including
            // the status and read paths, gets the unreadCount body.
            byte[] bytes = (isList ? LIST : path.equals("/api/sysMsg/detail/v1") ? DETAIL
                    : "{\"success\":true,\"errCode\":0,\"result\":{\"unreadCount\":1}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A 500 still carries the body; the code only changes the status line.
            exchange.sendResponseHeaders(isList ? listStatus : refused ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // http.proxyHost covers plain HTTP only, which is the only scheme the message hosts use.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
