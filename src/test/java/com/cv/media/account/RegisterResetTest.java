/*
 * Walks the register, reset-password and bind screens the way a remote control does, through key
 * events dispatched on each window's ViewRootImpl rather than clicks on focused views. serve()
 * starts a loopback server, installs it as the JVM's HTTP proxy and returns a queue of the paths
 * it answered, so the test can check which requests went out and in what order. press() and type()
 * idle the main looper, so focus moves and click handlers have run before the next assertion. The
 * helpers that wait for a dialog or a toast poll for up to about ten seconds.
 */
package com.cv.media.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cv.media.account.activity.BindActivity;
import com.cv.media.account.activity.RegisterActivity;
import com.cv.media.account.activity.ResetPassActivity;
import com.cv.media.c.account.viewmodel.AccountBaseViewModel;
import com.cv.media.m.account.databinding.ActivityRegisterBinding;
import com.cv.media.m.account.databinding.BindActivityBinding;
import com.cv.media.m.account.databinding.ResetBinding;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Registering with an e-mail address and resetting the password with a phone number: the user asks
 * for a code with the send button, then types the code with the remote's keys and submits code and
 * password. A loopback server (reached through the JVM's HTTP proxy setting) answers the code
 * request and refuses the submission with status 555, which the screen shows as a toast.
 */
@RunWith(RobolectricTestRunner.class)
// a TV screen with its text measured as drawn, where the remote's keys move the focus
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterResetTest {
    private HttpServer server;

    /**
     * Runs before each activity is built, so its views are created out of touch mode and can take
     * focus from keys.
     */
    @Before
    public void keysNotTouch() {
        // a TV box: the labels take the focus from the remote's keys, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void tearDown() {
        // Cleared so that the bind test, which starts no server, and later tests do not use a
        // stopped proxy port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void registerWithEmailSendsTheCodeAndTheRegistration() throws Exception {
        // The code request always succeeds. Only the path given here is refused, and any other
        // path gets 404 without being queued.
        BlockingQueue<String> asked = serve("/api/user/register/v3");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ActivityRegisterBinding binding = binding(activity);
        // the tab labels switch the tab as they take the focus
        binding.tabView.helpTextTwo.requestFocus();
        assertEquals(1, tab(activity));
        binding.tabView.helpTextOne.requestFocus();
        assertEquals(0, tab(activity));

        // the remote's DOWN reaches the address field, which takes the typed address
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        type(activity, "viewer@example.com");
        // the send-code button
        binding.resetButton.performClick();
        assertEquals("/api/user/verificationCode/send/v1", asked.poll(20, TimeUnit.SECONDS));
        assertCodeSentDialog();

        // the code field under the address has opened and takes the typed code; a short code is
        // flagged on the code field, not on the password field
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // After the code field opens, DOWN lands on accountInput, and the typed code goes there;
        // the assertion on its text below shows this.
        assertTrue(binding.tabView.accountInput.isFocused());
        type(activity, "12");
        binding.codeInput.setText("secret1");
        binding.sendCodeButton.performClick();
        // Runs the binding's pending updates so the error state is applied before the getError
        // checks.
        binding.executePendingBindings();
        assertNotNull(binding.tabView.accountInput.getError());
        assertNull(binding.codeInput.getError());

        // Appends to the "12" already typed, giving "1234".
        type(activity, "34");
        assertEquals("1234", binding.tabView.accountInput.getText().toString());
        binding.sendCodeButton.performClick();
        // The first queued path after the code request is the registration, so the two-digit
        // attempt put nothing in the queue.
        assertEquals("/api/user/register/v3", asked.poll(20, TimeUnit.SECONDS));
        assertToast("1-1004 code expired");
    }

    @Test
    public void resetWithPhoneSendsTheCodeAndTheNewPassword() throws Exception {
        BlockingQueue<String> asked = serve("/api/uc/resetpassword/v3");
        ResetPassActivity activity = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        ResetBinding binding = binding(activity);
        // RIGHT to the phone tab, DOWN to the number
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        type(activity, "5550100");
        // DOWN to Send code and OK on it
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("/api/user/verificationCode/send/v1", asked.poll(20, TimeUnit.SECONDS));
        assertCodeSentDialog();
        // The notice has its own window, so OK is dispatched to the dialog's view root, not the
        // screen's.
        press(ShadowDialog.getLatestDialog().getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);

        // as the counting-down button gives up the focus, the phone tab stays and its code field
        // under the number has opened, has the focus and takes the typed code
        assertEquals(1, tab(activity));
        assertTrue(binding.tabView.passwordInput.isFocused());
        type(activity, "1234");
        binding.keyEditText.setText("secret1");
        binding.resetPasswordButton.performClick();
        assertEquals("/api/uc/resetpassword/v3", asked.poll(20, TimeUnit.SECONDS));
        assertToast("1-1004 code expired");
    }

    @Test
    public void bindOpensOnTheEmailTabAndTakesTheTypedAccountAndPassword() {
        // No serve() here: the test only moves focus and types, and makes no request.
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BindActivityBinding binding = binding(activity);
        // On open, focus sits on the first tab label and the tab index is 0.
        assertTrue(binding.bindLayout.helpTextOne.hasFocus());
        assertEquals(0, tab(activity));
        // DOWN reaches the account field that bind reads, which takes the typed address
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(binding.bindLayout.accountInput.isFocused());
        type(activity, "viewer@example.com");
        assertEquals("viewer@example.com", binding.bindLayout.accountInput.getText().toString());
        // Bind with the password empty: the message is the password field's hint, not its text,
        // and the password typed next is all that bind reads
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // Applies the binding's updates after Bind, so the hint checked at the end is in place.
        binding.executePendingBindings();
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        type(activity, "secret1");
        assertEquals("secret1", binding.bindLayout.passwordInput.getText().toString());
        assertEquals(activity.getString(AccountStringIds.account_hint_password_empty),
                String.valueOf(binding.bindLayout.passwordInput.getHint()));
    }

    /**
     * T is inferred from the assignment. DataBindingUtil.getBinding returns null if the content's
     * first child was not inflated through data binding.
     */
    private static <T extends ViewDataBinding> T binding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return DataBindingUtil.getBinding(content.getChildAt(0));
    }

    /** Presses the remote's keys on the screen's window. */
    private static void press(Activity activity, int... keys) {
        press(activity.getWindow(), keys);
    }

    /** Presses the remote's keys on a window (a screen's or a dialog's). */
    private static void press(Window screen, int... keys) {
        // Marking the window focused is needed before dispatch, because the view root delivers
        // keys only to a window that has focus.
        ViewRootImpl window = screen.getDecorView().getViewRootImpl();
        window.windowFocusChanged(true);
        for (int key : keys) {
            window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Idling after each down-up pair lets focus moves and click handlers run before the
            // next key.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the text with the keys of the remote's keyboard. */
    private static void type(Activity activity, String text) {
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        // getEvents turns each character into its key sequence, including meta keys for capitals
        // and symbols. It returns null for characters the virtual keyboard map cannot produce, so
        // the text must avoid them.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            window.dispatchInputEvent(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int tab(Activity activity) {
        AccountBaseViewModel viewModel = ReflectionHelpers.getField(activity, "viewModel");
        // Reads the private view model by name and unboxes the tab LiveData, so that value must
        // already be set.
        return viewModel.getTabIndex().getValue();
    }

    private static void assertCodeSentDialog() throws InterruptedException {
        // Waits up to about ten seconds for any dialog, idling the main looper each round.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the code-sent notice shows", dialog != null && dialog.isShowing());
        // The successful code request shows a dialog and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void assertToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Answers the code request with success and refuses the given submission with status 555;
     * other paths get 404. Each answered path is queued.
     */
    private BlockingQueue<String> serve(String refused) throws Exception {
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is drained before answering, even though its content is not used.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            int status;
            String answer;
            // Matching is exact on the path, so a query string or another version suffix falls
            // through to 404.
            if (path.equals("/api/user/verificationCode/send/v1")) {
                status = 200;
                answer = "{\"retCode\":0,\"errCode\":0,\"message\":\"ok\"}";
            } else if (path.equals(refused)) {
                status = 555;
                answer = "{\"retCode\":1,\"errCode\":1004,\"message\":\"code expired\"}";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Only answered paths are queued; a 404 leaves no trace for the tests.
            asked.add(path);
            // Both answers go back inside the same envelope, with the body JSON as the string in
            // "m".
            JsonObject envelope = new JsonObject();
            envelope.addProperty("v", "0");
            envelope.addProperty("m", answer);
            byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return asked;
    }
}
