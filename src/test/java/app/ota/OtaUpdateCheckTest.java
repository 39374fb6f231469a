package app.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.m.ota.ui.UpgradeDownloadFragment;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.fragment.SettingGenericUpdate;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.media.core.module.ota.GroupCache;
import app.ota.model.ChannelConfig;
import app.prefs.PreferenceStore;
import standin.StandInServer;

/**
 * The update check the program starts through the OTA service found with ARouter. The JVM's HTTP
 * proxy setting points the service's two plain-HTTP update hosts at a loopback server that answers
 * as the update server would.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateCheckTest {
    private static final String PRIMARY = "ota.streamhost.example:2082";
    private static final String BACKUP = "ota.streambackup.example:2082";
    private static final String ANSWER = "{\"success\":true,\"errCode\":0,\"result\":{\"id\":\"7\","
            + "\"updateType\":\"HOTTVBOX\",\"updateVersion\":20517,\"url\":\"http://dl.example/hot.apk\","
            + "\"md5\":\"0123456789abcdef0123456789abcdef\",\"description\":[{\"languge\":\"en\","
            + "\"description\":\"fixes\"}]}}";

    private HttpServer server;
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /** The package requests answered. */
    private final BlockingQueue<String> apkSent = new LinkedBlockingQueue<>();
    private static final byte[] APK = new byte[64 * 1024];
    private volatile String answer = ANSWER;
    /** Requests for this host have their connection cut before any answer. */
    private volatile String cutHost = "";

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void checkReportsTheUpdateAndFailsOverToTheNextHost() throws Exception {
        serve();
        IOtaService ota = ARouter.getInstance().navigation(IOtaService.class);

        OtaEvent have = check(ota);
        String first = asked.poll(1, TimeUnit.SECONDS);
        assertTrue(first, first.startsWith(PRIMARY + "/api/ota/update/v1?"));
        assertTrue(first, first.contains("did=00:11:22:33:44:55") && first.contains("updateType=HOTTVBOX"));
        assertEquals(20517, have.getUpdateVersion());
        ChannelConfig info = ota.getOtaInfo();
        assertEquals("http://dl.example/hot.apk", info.getUrl());
        assertEquals("fixes", info.getDescription().get(0).getDescription());

        // the first host drops the connection: the same request goes to the next host
        cutHost = PRIMARY;
        asked.clear();
        have = check(ota);
        List<String> hosts = new ArrayList<>();
        for (String a : asked) {
            hosts.add(a.substring(0, a.indexOf('/')));
        }
        assertEquals(PRIMARY, hosts.get(0));
        assertEquals(BACKUP, hosts.get(hosts.size() - 1));
        assertTrue(asked.toString(), asked.toString().contains(BACKUP + "/api/ota/update/v1?"));
        assertEquals(20517, have.getUpdateVersion());
    }

    /**
     * Settings > update (reached from Home, stopped under it): "no update" shows its toast; an
     * update found shows its own and is downloaded, the finished download opens one dialog (the
     * "/ota/root" route) from the settings page, and the dialog hands the package to the system
     * installer.
     */
    @Test
    public void settingsUpdatePageChecksAndTheUpdateDialogDownloadsAndInstalls() throws Exception {
        serve();
        // the device creates the download engine's provider that the manifest declares
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(OkDownloadProvider.class).create(app.getPackageManager()
                .resolveContentProvider(app.getPackageName() + ".com.liulishuo.okdownload", 0));
        answer = "{\"success\":true,\"errCode\":0,\"result\":null}";
        // the user comes from Home, which stays stopped under Settings and hears the same events
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // the update page is the menu's first entry, open from the start
        SettingGenericUpdate page = (SettingGenericUpdate) settings.getSupportFragmentManager().findFragmentByTag("TAG_BODY");
        page.binding.checkButton.performClick();
        String upToDate = settings.getString(SettingsStringResources.system_update_up_to_date);
        for (int i = 0; i < 100 && !upToDate.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            idle();
        }
        assertEquals(upToDate, String.valueOf(ShadowToast.getTextOfLatestToast()));

        answer = ANSWER.replace("0123456789abcdef0123456789abcdef", md5(APK));
        page.binding.checkButton.performClick();
        // the check and the download run off the main thread: the page hears of them once the
        // download has ended
        assertNotNull("the package is fetched", apkSent.poll(20, TimeUnit.SECONDS));
        Thread.sleep(500);
        String released = settings.getString(SettingsStringResources.upgrade_new_version_released, "2.5.17");
        for (int i = 0; i < 100 && !released.equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            idle();
        }
        assertEquals(released, String.valueOf(ShadowToast.getTextOfLatestToast()));
        // the check goes on to download the version found
        for (int i = 0; i < 100 && settings.getSupportFragmentManager().findFragmentByTag("/ota/root") == null; i++) {
            idle();
        }
        assertTrue("the settings page opens the dialog of the finished download",
                settings.getSupportFragmentManager().findFragmentByTag("/ota/root") instanceof UpgradeDownloadFragment);
        // a further dialog of the same download would open meanwhile
        for (int i = 0; i < 10; i++) {
            idle();
        }
        int dialogs = 0;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            dialogs += f instanceof UpgradeDownloadFragment ? 1 : 0;
        }
        assertEquals("one upgrade dialog", 1, dialogs);
        // the progress ends at the package's size
        assertEquals("100 %", page.binding.downloadPercent.getText().toString());
        OtaEvent have = page.viewModel.getOtaLiveData().getValue();

        // the update dialog, opened by its route with the check's event; its button installs
        DialogFragment dialog = (DialogFragment) ARouter.getInstance().build("/ota/root")
                .withSerializable("KEY_OTA_TASK_EVENT", have).navigation(settings);
        dialog.show(settings.getSupportFragmentManager(), "update");
        idle();
        SystemClock.sleep(1000);
        dialog.getDialog().findViewById(GroupCache.btn_download_background).performClick();
        SystemClock.sleep(1000);
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            idle();
            install = shadowOf(settings).getNextStartedActivity();
        }
        assertNotNull("the downloaded package goes to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString()
                .startsWith("content://com.cv.media.app.OtaFileProvider/"));
    }

    /**
     * Home's periodic check (the start task the OTA module adds) finds the stand-in's newer
     * version, downloads it and opens the upgrade dialog on Home; its install button hands the
     * package to the installer.
     */
    @Test
    // a sandbox of its own (with the stand-in instrumented): the program's start tasks, the
    // periodic check among them, run in a sandbox's first start only, and the stand-in's kept-alive
    // connections stay out of the other tests' sandbox
    @Config(instrumentedPackages = "standin")
    public void homePeriodicCheckDownloadsTheNewVersionAndOpensTheUpgradeDialog() throws Exception {
        StandInServer.start();
        LoginState.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(OkDownloadProvider.class).create(app.getPackageManager()
                .resolveContentProvider(app.getPackageName() + ".com.liulishuo.okdownload", 0));
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1024, 1024, 1024);
        // the check interval the box keeps, in seconds; the periodic check first runs one interval
        // after it is set up
        PreferenceStore.getInstance().putLong("generic_upgrade_check_interval", 1);
        // the account service reports the login: the start tasks waiting for an account run
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        Fragment dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
            dialog = home.getSupportFragmentManager().findFragmentByTag("/ota/root");
        }
        assertTrue("the upgrade dialog opens on Home", dialog instanceof UpgradeDownloadFragment);
        idle();
        SystemClock.sleep(1000);
        ((DialogFragment) dialog).getDialog().findViewById(GroupCache.btn_download_background).performClick();
        idle();
        Intent install = shadowOf(home).getNextStartedActivity();
        assertNotNull("the downloaded package goes to the installer", install);
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the dismissed dialog gives the task back its own listener: with Home gone, the task's
        // next completed download reaches the app bus, where the login screen hears it
        homeScreen.pause().stop().destroy();
        OtaEvent shown = (OtaEvent) dialog.getArguments().getSerializable("KEY_OTA_TASK_EVENT");
        OtaManager.getInstance().getTask(shown.getTaskUuid()).download();
        LiveData<OtaEvent> bus = LiveDataBus.get().getLiveData("start_app_check_update");
        for (int i = 0; i < 100 && bus.getValue() == null; i++) {
            idle();
        }
        assertNotNull("the next completed download reaches the app bus", bus.getValue());
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Runs one check and returns the event that ends it. */
    private static OtaEvent check(IOtaService ota) throws InterruptedException {
        BlockingQueue<OtaEvent> events = new LinkedBlockingQueue<>();
        ota.checkUpgrade("00:11:22:33:44:55", events::add);
        for (OtaEvent e = events.poll(20, TimeUnit.SECONDS); e != null; e = events.poll(20, TimeUnit.SECONDS)) {
            if (e.getEvent() == OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_HAVE) {
                return e;
            }
            assertTrue(e.getEvent() + " " + e.getExtra(), e.getEvent() != OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_FAILED
                    && e.getEvent() != OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_NULL);
        }
        throw new AssertionError("no answer to the check");
    }

    /** Records host, path and query of every proxied update check; answers it or cuts it. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (uri.getPath().equals("/hot.apk")) {
                exchange.sendResponseHeaders(200, APK.length);
                exchange.getResponseBody().write(APK);
                exchange.close();
                apkSent.add(uri.getPath());
                return;
            }
            if (!uri.getPath().startsWith("/api/ota/")) {
                // other start-up traffic of the program
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            asked.add(host + uri.getPath() + "?" + uri.getQuery());
            if (host.equals(cutHost)) {
                exchange.close();
                return;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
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
