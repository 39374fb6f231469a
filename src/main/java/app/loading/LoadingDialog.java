/*
 * A cancelable dialog showing an optional text line above a progress spinner, inflated from one
 * layout. Callers build it, then use setMessage and setSpinnerResource to change its content.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.animation.AppState;
import app.animation.GroupCache;
import app.animation.MrtConnection;

public class LoadingDialog extends Dialog {
    private TextView loadingText;
    private ProgressBar loadingProgress;

    public LoadingDialog(Context context) {
        // Uses AppState.Exitdialog as the theme for the two-argument constructor.
        this(context, AppState.Exitdialog);
    }

    public void setMessage(String message) {
        // A null or empty message hides the text view entirely, so the dialog shows only the
        // spinner; the text is still set either way.
        if (TextUtils.isEmpty(message)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
        }
        loadingText.setText(message);
    }

    public void setSpinnerResource(@DrawableRes int resId) {
        // Zero or negative ids are skipped, and a failed drawable lookup is caught, so the current
        // spinner drawable stays in place.
        if (resId > 0) {
            try {
                loadingProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), resId));
            } catch (Exception exception) {

            }
        }
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The view is inflated with no parent, and both views are looked up before setContentView,
        // so the setters can run right after construction.
        View root = LayoutInflater.from(context).inflate(GroupCache.live_loading_dialog, null);
        loadingText = (TextView) root.findViewById(MrtConnection.live_loading_tv);
        loadingProgress = (ProgressBar) root.findViewById(MrtConnection.live_loading_pb);
        setCancelable(true);
        setContentView(root);
    }

}
