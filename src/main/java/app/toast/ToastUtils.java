/*
 * Shows toasts on the main thread from any thread, through one static Toast. Public methods
 * resolve text and pass it to showOnUiThread, which runs showToastNow directly on the main thread,
 * through an Activity's runOnUiThread, or through a one-item RxJava stream observed on the main
 * thread. showToastNow drops null contexts, empty text and finishing or destroyed activities, then
 * reuses or rebuilds the cached toast depending on the Android version.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import app.toast2.ToastCompat;

public class ToastUtils {
    /**
     * Shared by all calls; on versions before P the same instance is reused for each message.
     */
    private static Toast toast;

    public static void showToast(Context context, int messageResource) {
        // A null context returns before getString is called.
        if (context == null) {
            return;
        }
        String content = context.getString(messageResource);
        showOnUiThread(context, content, -1);
    }

    public static void showToastWithDuration(Context context, int messageResource, int duration) {
        try {
            // A null context or a missing resource id ends in the catch, and no toast is shown.
            String content = context.getResources().getString(messageResource);
            showOnUiThread(context, content, duration);
        } catch (Exception e) {

        }
    }

    public static void showText(Context context, String message) {
        showOnUiThread(context, message, -1);
    }

    public static void showTextWithDuration(Context context, String message, int duration) {
        showOnUiThread(context, message, duration);
    }

    /**
     * Runs showToastNow on the main thread. If the caller is not on it, an Activity's
     * runOnUiThread is used, or else a one-item stream delivered on the scheduler from AndroidSchedulers.mainThread().
     */
    @SuppressLint("CheckResult")
    private static void showOnUiThread(Context context, String message, int duration){
        // The current thread is the main thread when its Looper is the main Looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastNow(context, message, duration);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    showToastNow(context, message, duration);
                }
            });
        } else {
            // The stream emits one item on the main thread; errors from it go to an empty handler.
            Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer> () {
                public void accept(Integer i) {
                    showToastNow(context, message, duration);
                }
            }, new Consumer<Throwable>() {
                public void accept(Throwable throwable) {
                }
            });
        }
    }

    private static void showToastNow(Context context, String message,int duration) {
        if(context==null||TextUtils.isEmpty(message)){
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Toasts for an Activity that is finishing or destroyed are dropped.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        try {
            // Below Android P the toast is made once and reused; from P on, the old toast is
            // cancelled and a new one is made for each message.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (toast == null) {
                    // Built on the application context, not the Context passed in.
                    toast = ToastCompat.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
                }
            } else {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = ToastCompat.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
            }
            // Needed for the reused toast: after "A" then "B" below P, the second call makes no
            // new toast, and setText switches its text from "A" to "B".
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            // A failure while making or showing the toast is printed, not thrown, so callers never
            // see it.
            e.printStackTrace();
        }
    }
}
